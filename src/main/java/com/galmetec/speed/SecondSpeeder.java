/*
 * Allows speed units per one-second window: callers add to a shared atomic counter and, while it
 * is full, wait on limitMonitor in 10 ms steps. A background thread zeroes the counter each
 * second, wakes one waiter, and runs until destroy clears running.
 */
package com.galmetec.speed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * {@link SecondSpeeder} <br>
 * Description : 秒速度控制类</p>
 */
public class SecondSpeeder implements ISpeeder {
	private boolean running = true;
	private int speed = 100;
	private AtomicInteger secondCount = new AtomicInteger();
	private AtomicLong time = new AtomicLong(System.currentTimeMillis());
	private Object limitMonitor = new Object();
	private Object clearMonitor = new Object();
	private Thread clearThread;

	public SecondSpeeder(int speed) {
		this.speed = speed;
		secondCount.set(0);
		clearThread = new SendCountClearThread();
		clearThread.start();
	}

	public synchronized void limitSpeed() {
		while (true) {
			if (secondCount.get() < speed) {
				break;
			} else {
				try {
					synchronized (limitMonitor) {
						limitMonitor.wait(10);
					}
				} catch (InterruptedException e) {

				}
			}
		}
		secondCount.incrementAndGet();
	}

	@Override
	public synchronized void limitSpeed(int size) {
		int needAddCount = size;
		while (needAddCount > 0) {
			if (secondCount.get() < speed) {
				int newCount = secondCount.addAndGet(needAddCount);
				// Only the overshoot past speed waits for the next second. With speed 500 and size
				// 3678, 500 pass at once, then 500 more per reset, finishing after seven resets.
				needAddCount = (newCount > speed) ? (newCount - speed) : 0;
			} else {
				try {
					synchronized (limitMonitor) {
						limitMonitor.wait(10);
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void destroy(){
		running = false;
	}
	
	private class SendCountClearThread extends Thread {
		public void run() {
			time.set(System.currentTimeMillis());
			while (running) {
				try {
					// Measured from the scheduled second start, so seconds stay a fixed 1000 ms
					// apart.
					long waitTime = 1000 - System.currentTimeMillis() + time.get();
					if (waitTime > 0) {
						synchronized(clearMonitor){
							clearMonitor.wait(waitTime);
						}
					}
					time.addAndGet(1000);
					secondCount.getAndSet(0);
					synchronized (limitMonitor) {
						// Waking the waiter right after the reset saves it up to 10 ms of polling.
						limitMonitor.notify();
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public static void main(String[] args) {
		ISpeeder speeder = new SecondSpeeder(500);
		int size = 3678;
		System.out.println("start time: " + System.currentTimeMillis());
		speeder.limitSpeed(size);
		System.out.println("end time: " + System.currentTimeMillis());
		speeder.destroy();
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void init() {
		this.secondCount.set(0);
		// Starts a reset thread only where the last one has ended.
		if (!clearThread.isAlive()) {
			clearThread = new SendCountClearThread();
			clearThread.start();
		}
	}
}
