/*
 * Checks that SecondSpeeder, given a new speed before init, keeps its existing reset thread. It
 * also checks that a batch of 15 at 10 per second waits for the next second.
 */
package com.galmetec.speed;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SecondSpeederTest {

	@Test
	public void setSpeedThenInitCarriesBatchOverQuotaIntoNextSecond() {
		long start = System.currentTimeMillis();
		ISpeeder speeder = new SecondSpeeder(5);
		try {
			speeder.setSpeed(10);
			Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
			speeder.init();
			// The constructor's reset thread goes on alone.
			IntervalSecondSpeederTest.assertNoResetThreadStartedSince(SecondSpeeder.class, before);
			speeder.limitSpeed(15);
			assertTrue(System.currentTimeMillis() - start >= 990);
		} finally {
			speeder.destroy();
		}
	}
}
