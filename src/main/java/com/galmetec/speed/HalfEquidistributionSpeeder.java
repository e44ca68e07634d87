/*
 * Limits units to speed per one-second window and spaces them within it: unit n of a window waits
 * until n * waitTime nanoseconds after begin, and reaching speed sleeps out the rest of the
 * window. begin marks the open window (0 for none), currtime the second boundary it belongs to,
 * and waitSecond its remaining length.
 */
package com.galmetec.speed;

/**
 * 
 * {@link HalfEquidistributionSpeeder} <br>
 * Description : 匀速类</p>
 */
public class HalfEquidistributionSpeeder implements ISpeeder {
	private int speed = 0;
	private long begin = 0;
	private int count = 0;
	private long waitTime = 1000000000;
	private long currtime = System.nanoTime() - 1000000000;
	private long waitSecond = 0;

	public HalfEquidistributionSpeeder(int speed) {
		this.speed = speed;
		if (speed <= 0) {
			waitTime = 1000000000;
		} else {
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
		if (begin == 0) {
			begin = System.nanoTime();
			// After a gap of over two seconds the second restarts now; otherwise it follows the
			// last boundary by one second.
			currtime = (begin - currtime) > 2000000000L ? begin
					: (currtime + 1000000000);
			waitSecond = 1000000000 - begin + currtime;
		}
		count += size;
		long time = System.nanoTime() - begin;
		// A call arriving once the window has run out closes it without any wait.
		if (time < 0 || time >= waitSecond) {
			begin = 0;
			count = 0;
		} else {
			if (count < speed) {
				if (time < waitTime * count) {
					long nanos = waitTime * count - time;
					try {
						// With speed 500, the third unit arriving 3 ms in sleeps 6 - 3 = 3 ms;
						// sleep drops any sub-millisecond part.
						Thread.sleep(nanos / 1000000);
					} catch (InterruptedException e) {
					}
				}
			} else {
				try {
					Thread.sleep((waitSecond - time) / 1000000);
				} catch (InterruptedException e) {
				}
				begin = 0;
				count = 0;
			}
		}
	}

	public static void main(String[] args) {
		ISpeeder speeder = new HalfEquidistributionSpeeder(500);
		long i = 0;
		System.err.println(System.currentTimeMillis());
		while (i++ < 5000) {
			speeder.limitSpeed(1);
		}
		System.err.println(System.currentTimeMillis());
		System.err.println("ok");
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void init() {
		if (speed <= 0) {
			waitTime = 1000000000L;
		} else {
			waitTime = 1000000000 / speed;
		}
	}

	@Override
	public void destroy() {
		
	}
}
