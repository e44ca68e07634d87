/*
 * Checks that NoSpeeder never blocks: 100000 single permits plus one maximal batch must finish
 * within 500 ms.
 */
package com.galmetec.speed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoSpeederTest {

	@Test
	public void neverWaits() {
		ISpeeder speeder = new NoSpeeder();
		long start = System.currentTimeMillis();
		for (int i = 0; i < 100000; i++) {
			speeder.limitSpeed();
		}
		speeder.limitSpeed(Integer.MAX_VALUE);
		assertTrue(System.currentTimeMillis() - start < 500);
	}
}
