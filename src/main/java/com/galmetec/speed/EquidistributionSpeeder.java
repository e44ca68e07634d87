/*
 * Paces calls evenly: each limitSpeed waits until size gaps of waitTime nanoseconds have passed
 * since the previous call returned. The gap is derived from speed in the constructor and in init,
 * and end carries the last return time between synchronized calls.
 */
package com.galmetec.speed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 
 * {@link EquidistributionSpeeder} <br>
 * Description : 匀速类</p>
 */
public class EquidistributionSpeeder implements ISpeeder {
	private int speed = 0;
	private long begin = System.nanoTime();
	private long end = System.nanoTime();
	private CountDownLatch cdl = new CountDownLatch(1);

	private long waitTime = 1000L;

	public EquidistributionSpeeder(int speed) {
		this.speed = speed;
		if (speed <= 0) {
			waitTime = 1000L;
		} else {
			// Nanoseconds per unit; speed 2000 gives 500,000.
			waitTime = 1000000000 / speed;
		}
	}

	public int getSpead() {
		return speed;
	}

	public void setSpead(int speed) {
		this.speed = speed;
	}

	public synchronized void limitSpeed() {
		limitSpeed(1);
	}

	@Override
	public synchronized void limitSpeed(int size) {
		begin = System.nanoTime();
		// Once past the deadline, the call returns without waiting.
		long waitNanos = end + waitTime * size - begin;
		if (waitNanos < 0) {
			waitNanos = 0;
		}
		try {
			// The latch is never counted down, so this acts as a timed sleep in nanoseconds.
			cdl.await(waitNanos, TimeUnit.NANOSECONDS);
		}
		catch (InterruptedException e) {
		}
		// Taken after the wait so the next deadline starts from the real return time.
		end = System.nanoTime();
	}

	public static void main(String[] args) {
		ISpeeder speeder = new EquidistributionSpeeder(2000);
		long i = 0;
		while (true) {
			speeder.limitSpeed(1);
			if (((++i) % 100) == 0) {
				System.err.println(System.currentTimeMillis() + ":" + i);
			}
		}
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void init() {
		// The wait gap is recomputed from speed here; setSpeed alone does not change it.
		if (speed <= 0) {
			waitTime = 1000L;
		} else {
			waitTime = 1000000000 / speed;
		}
	}

	@Override
	public void destroy() {
		
	}
}
