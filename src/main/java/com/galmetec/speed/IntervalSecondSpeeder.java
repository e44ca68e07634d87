/*
 * Allows intervalMaxCount units per interval of intervalInMillis: callers add to a shared counter
 * and poll every millisecond while it is full, and a background thread zeroes the counter at each
 * interval boundary. The counter and the interval start time are atomics shared with that thread,
 * and running lets destroy end its loop. The two-argument constructor starts the thread itself;
 * the other constructors leave that to init, which needs speed and intervalInMillis above zero.
 */
package com.galmetec.speed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * {@link IntervalSecondSpeeder} <br>
 * Description : 间隔时间毫秒数的速度控制类</p>
 */
public class IntervalSecondSpeeder implements ISpeeder {
	private final Logger logger = LoggerFactory.getLogger(IntervalSecondSpeeder.class);
	private boolean running = true;
	private int intervalMaxCount = 100;
	private int intervalInMillis = 1000;// 间隔时间毫秒数
	private AtomicInteger secondCount = new AtomicInteger();
	private AtomicLong time = new AtomicLong(System.currentTimeMillis());
	private Object limitMonitor = new Object();
	private Object clearMonitor = new Object();
	private int speed = 2000;
	private Thread clearThread;

	public IntervalSecondSpeeder(int speed, int intervalInMillis) {
		this.speed = speed;
		this.intervalInMillis = intervalInMillis;
		// Units per interval are scaled from the per-second speed, so speed 2000 over 50 ms gives
		// 100. When this rounds to 0, one unit per 1000 / speed ms is used instead; speed 4 over
		// 100 ms gives one unit per 250 ms.
		this.intervalMaxCount = (speed * intervalInMillis) / 1000;
		if (intervalMaxCount == 0) {
			intervalMaxCount = 1;
			this.intervalInMillis = 1000 / speed;
		}
		secondCount = new AtomicInteger();
		time = new AtomicLong(System.currentTimeMillis());
		running = true;
		clearThread = new SendCountClearThread();
		clearThread.start();
	}

	public IntervalSecondSpeeder(){
		
	}
	
	public IntervalSecondSpeeder(int intervalInMillis) {
		this.intervalInMillis = intervalInMillis;
	}
	
	@Override
	public void init(){
		if(this.speed <= 0 || this.intervalInMillis <= 0){
			logger.error("speed or intervalInMillis is null.IntervalSecondSpeeder init error.");
			return;
		}
		this.intervalMaxCount = (speed * intervalInMillis) / 1000;
		if (intervalMaxCount == 0) {
			intervalMaxCount = 1;
			this.intervalInMillis = 1000 / speed;
		}
		secondCount = new AtomicInteger();
		time = new AtomicLong(System.currentTimeMillis());
		running = true;
		// Starts a reset thread only where none runs yet; a running one takes the new values.
		if (clearThread == null || !clearThread.isAlive()) {
			clearThread = new SendCountClearThread();
			clearThread.start();
		}
	}

	@Override
	public synchronized void limitSpeed() {
		while (true) {
			if (secondCount.get() < intervalMaxCount) {
				break;
			} else {
				try {
					synchronized (limitMonitor) {
						limitMonitor.wait(1);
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
			if (secondCount.get() < intervalMaxCount) {
				int newCount = secondCount.addAndGet(needAddCount);
				// addAndGet may overshoot the cap, and only the overshoot carries over to the next
				// interval. With cap 100, count 95 and size 20, the counter reaches 115, so 15 are
				// added after the next reset.
				needAddCount = (newCount > intervalMaxCount) ? (newCount - intervalMaxCount) : 0;
			} else {
				try {
					synchronized (limitMonitor) {
						limitMonitor.wait(1);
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
					// Time left to the next boundary is counted from the scheduled interval start
					// rather than from when the wait returned, so intervals do not drift.
					long waitTime = intervalInMillis - System.currentTimeMillis() + time.get();
					if (waitTime > 0) {
						synchronized(clearMonitor){
							clearMonitor.wait(waitTime);
						}
					}
					time.addAndGet(intervalInMillis);
					secondCount.getAndSet(0);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public int getIntervalInMillis() {
		return intervalInMillis;
	}

	public void setIntervalInMillis(int intervalInMillis) {
		this.intervalInMillis = intervalInMillis;
	}

	public int getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}
}
