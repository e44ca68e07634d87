/*
 * Times EquidistributionSpeeder with the wall clock. It checks that permits and batches are spaced
 * evenly, that a late caller or a non-positive speed does not wait, and that a speed set before
 * init replaces the constructor's.
 */
package com.galmetec.speed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EquidistributionSpeederTest {

	@Test
	public void spacesPermitsAndBatchesEvenly() {
		long start = System.currentTimeMillis();
		ISpeeder speeder = new EquidistributionSpeeder(100);
		for (int i = 0; i < 10; i++) {
			speeder.limitSpeed();
		}
		speeder.limitSpeed(5);
		// 15 gaps of 10 ms.
		assertTrue(System.currentTimeMillis() - start >= 145);
	}

	@Test
	public void lateCallerAndNonPositiveSpeedDoNotWait() throws InterruptedException {
		ISpeeder speeder = new EquidistributionSpeeder(2);
		Thread.sleep(600);
		long start = System.currentTimeMillis();
		speeder.limitSpeed();
		new EquidistributionSpeeder(0).limitSpeed(1000);
		assertTrue(System.currentTimeMillis() - start < 400);
	}

	@Test
	public void setSpeedThenInitChangesGap() {
		long start = System.currentTimeMillis();
		ISpeeder speeder = new EquidistributionSpeeder(1000);
		speeder.setSpeed(20);
		speeder.init();
		for (int i = 0; i < 5; i++) {
			speeder.limitSpeed();
		}
		// At 20 per second, five permits span about 250 ms; the 245 bound leaves slack for clock
		// granularity.
		assertTrue(System.currentTimeMillis() - start >= 245);
	}
}
