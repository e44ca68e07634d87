/*
 * Checks IntervalSecondSpeeder, which hands out a quota each interval. A batch larger than the
 * quota spreads over several resets, and init after the two-argument constructor keeps its speed
 * and starts no second reset thread. A low rate lengthens the interval, and non-positive values
 * start no thread. Each test that builds a working speeder calls destroy in a finally block.
 */
package com.galmetec.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class IntervalSecondSpeederTest {

	@Test
	public void setUpThroughSettersCarriesBatchOverQuota() {
		IntervalSecondSpeeder speeder = new IntervalSecondSpeeder();
		try {
			speeder.setSpeed(100);
			speeder.setIntervalInMillis(100);
			speeder.init();
			long start = System.currentTimeMillis();
			// 10 per 100 ms: 35 need three resets.
			speeder.limitSpeed(35);
			assertTrue(System.currentTimeMillis() - start >= 290);
		} finally {
			speeder.destroy();
		}
	}

	@Test
	public void constructorSpeedHoldsThroughInit() {
		IntervalSecondSpeeder speeder = new IntervalSecondSpeeder(100, 100);
		try {
			long start = System.currentTimeMillis();
			for (int i = 0; i < 25; i++) {
				speeder.limitSpeed();
			}
			assertTrue(System.currentTimeMillis() - start >= 190);
			Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
			speeder.init();
			// The constructor's reset thread goes on alone.
			assertNoResetThreadStartedSince(IntervalSecondSpeeder.class, before);
			assertEquals(100, speeder.getSpeed());
			start = System.currentTimeMillis();
			// 31 need three resets; the first may come at once, the others 100 ms apart.
			for (int i = 0; i < 31; i++) {
				speeder.limitSpeed();
			}
			assertTrue(System.currentTimeMillis() - start >= 190);
		} finally {
			speeder.destroy();
		}
	}

	@Test
	public void lowRateStretchesInterval() {
		IntervalSecondSpeeder speeder = new IntervalSecondSpeeder(100);
		try {
			speeder.setSpeed(5);
			speeder.init();
			// Five per second is half a permit per 100 ms, so the test expects the interval
			// stretched to 200 ms, one permit each.
			assertEquals(200, speeder.getIntervalInMillis());
			long start = System.currentTimeMillis();
			for (int i = 0; i < 3; i++) {
				speeder.limitSpeed();
			}
			// Three permits at one per 200 ms need two waits, so about 400 ms less slack.
			assertTrue(System.currentTimeMillis() - start >= 390);
		} finally {
			speeder.destroy();
		}
	}

	@Test
	public void initWithNonPositiveValuesStartsNoThread() {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		IntervalSecondSpeeder speeder = new IntervalSecondSpeeder(0);
		speeder.init();
		speeder.setSpeed(0);
		speeder.setIntervalInMillis(100);
		speeder.init();
		assertNoResetThreadStartedSince(IntervalSecondSpeeder.class, before);
	}

	/**
	 * Fails if any thread alive now, and absent from the earlier snapshot, has a class name
	 * starting with the speeder's class name; this also matches nested or anonymous thread classes
	 * declared inside it. Threads that already ended are not seen.
	 */
	static void assertNoResetThreadStartedSince(Class<? extends ISpeeder> speederClass, Set<Thread> before) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertTrue(before.contains(thread) || !thread.getClass().getName().startsWith(speederClass.getName()));
		}
	}
}
