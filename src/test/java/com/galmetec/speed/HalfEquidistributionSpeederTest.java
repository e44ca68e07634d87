package com.galmetec.speed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HalfEquidistributionSpeederTest {

	@Test
	public void spreadsQuotaOverWindowAndSleepsOutTheRest() {
		long start = System.currentTimeMillis();
		// At 20 per second the permits are 50 ms apart; 1240 is 1250 less timer slack.
		ISpeeder speeder = new HalfEquidistributionSpeeder(20);
		for (int i = 0; i < 25; i++) {
			speeder.limitSpeed();
		}
		// A full window for the first 20, then 5 permits 50 ms apart in the next one.
		assertTrue(System.currentTimeMillis() - start >= 1240);
	}
}
