/*
 * Caps units at speed per second and spreads them within the second: the next unit is admitted
 * only once more than count * waitTime ms have passed since the second began. A background thread
 * advances time by 1000 ms and zeroes the shared counter, and destroy clears running to end it.
 */
package com.galmetec.speed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * {@link SecondHalfEquidstributionSpeeder} <br>
 * Description : 秒半匀速类</p>
 */
public class SecondHalfEquidstributionSpeeder implements ISpeeder {
	private boolean running = true;
	private int speed = 100;
	private AtomicInteger secondCount = new AtomicInteger();
	private long waitTime = 10;
	private AtomicLong time = new AtomicLong(System.currentTimeMillis());
	private Object clearMonitor = new Object();

	public SecondHalfEquidstributionSpeeder(int speed) {
		this.speed = speed;
		// Integer milliseconds per unit; speed 100 gives 10, and any speed above 1000 gives 0, so
		// spacing no longer applies.
		waitTime = 1000 / speed;
		secondCount.set(0);
		Thread clearThread = new SendCountClearThread();
		clearThread.start();
	}

	public synchronized void limitSpeed() {
		limitSpeed(1);
	}

	@Override
	public synchronized void limitSpeed(int size) {
		int needAddCount = size;
		while (needAddCount > 0) {
			int count = secondCount.get();
			// The loop re-checks without sleeping until both conditions hold. At speed 100, the
			// fourth unit (count 3) needs more than 30 ms elapsed.
			if (count < speed && count * waitTime < (System.currentTimeMillis() - time.get())) {
				secondCount.incrementAndGet();
				needAddCount--;
			}
		}
	}

	@Override
	public void destroy(){
		running = false;
	}
	
	private class SendCountClearThread extends Thread {
		public void run() {
			while (running) {
				try {
					long currentTime = time.get();
					synchronized (clearMonitor) {
						// Waits until the current second ends; a late thread waits 1 ms, as wait(0)
						// never returns.
						clearMonitor.wait(Math.max(1, 1000 - System.currentTimeMillis() + currentTime));
					}
					time.addAndGet(1000);
					secondCount.set(0);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public static void main(String[] args) {
		SecondHalfEquidstributionSpeeder speeder = new SecondHalfEquidstributionSpeeder(
				100);
		for (long i = 0; i < 1000; i++) {
			speeder.limitSpeed(1);
		}
		System.err.println("ok");
		speeder.destroy();
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void init() {
		// Recomputes the spacing after setSpeed; the constructor's reset thread goes on.
		waitTime = 1000 / speed;
		secondCount.set(0);
	}
}
