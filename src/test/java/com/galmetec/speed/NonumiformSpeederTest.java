/*
 * Checks that NonumiformSpeeder lets a whole per-second quota through at once, then makes the next
 * caller wait until the second has passed.
 */
package com.galmetec.speed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NonumiformSpeederTest {

	@Test
	public void letsQuotaThroughAtOnceThenWaitsOutTheSecond() {
		long start = System.currentTimeMillis();
		ISpeeder speeder = new NonumiformSpeeder(5);
		for (int i = 0; i < 5; i++) {
			speeder.limitSpeed();
		}
		assertTrue(System.currentTimeMillis() - start < 500);
		speeder.limitSpeed();
		assertTrue(System.currentTimeMillis() - start >= 990);
	}
}
