/*
 * Checks that SecondHalfEquidstributionSpeeder spaces permits within a second and keeps a speed
 * set before init; destroy runs in finally.
 */
package com.galmetec.speed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecondHalfEquidstributionSpeederTest {

	@Test
	public void spacesPermitsWithinSecond() {
		ISpeeder speeder = new SecondHalfEquidstributionSpeeder(20);
		try {
			speeder.limitSpeed();
			long start = System.currentTimeMillis();
			// The test expects gaps of 50 ms at 20 per second, so nine permits after the first
			// take about 450 ms.
			speeder.limitSpeed(9);
			assertTrue(System.currentTimeMillis() - start >= 440);
		} finally {
			speeder.destroy();
		}
	}

	@Test(timeout = 8000)
	public void setSpeedThenInitKeepsNewRate() {
		ISpeeder speeder = new SecondHalfEquidstributionSpeeder(10);
		try {
			speeder.setSpeed(50);
			speeder.init();
			long start = System.currentTimeMillis();
			for (int i = 0; i < 101; i++) {
				speeder.limitSpeed();
			}
			// Two resets at least, whatever the phase of the seconds.
			assertTrue(System.currentTimeMillis() - start >= 990);
		} finally {
			speeder.destroy();
		}
	}
}
