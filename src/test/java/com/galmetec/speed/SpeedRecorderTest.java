/*
 * Checks that run turns the events added since the previous run into a per-second rate, and that a
 * run with no new events reports zero.
 */
package com.galmetec.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpeedRecorderTest {

	@Test
	public void turnsEventsSinceLastRunIntoRate() throws InterruptedException {
		long start = System.currentTimeMillis();
		SpeedRecorder recorder = new SpeedRecorder();
		for (int i = 0; i < 100; i++) {
			recorder.add();
		}
		Thread.sleep(100);
		recorder.run();
		long elapsed = System.currentTimeMillis() - start;
		// 100 events spread over at least 100 ms cap the rate at 1000 per second.
		assertTrue(recorder.getSpeed() <= 1000);
		assertTrue(recorder.getSpeed() >= 100000 / elapsed);
		recorder.run();
		assertEquals(0, recorder.getSpeed());
	}
}
