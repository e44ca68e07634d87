package com.galmetec.speed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecondSpeederTest {

	@Test
	public void carriesBatchOverQuotaIntoNextSecond() {
		long start = System.currentTimeMillis();
		ISpeeder speeder = new SecondSpeeder(10);
		try {
			speeder.limitSpeed(15);
			assertTrue(System.currentTimeMillis() - start >= 990);
		} finally {
			speeder.destroy();
		}
	}
}
