/*
 * Lets units through in one-second windows without spacing them, then sleeps the caller until the
 * window ends once the count passes speed.
 */
package com.galmetec.speed;

/**
 * 
 * {@link NonumiformSpeeder} <br>
 * Description : 非匀速类</p>
 */
public class NonumiformSpeeder implements ISpeeder {
	int count = 1;
	private int speed = 0;

	public NonumiformSpeeder(int speed) {
		this.speed = speed;
	}

	public int getSpead() {
		return speed;
	}

	public void setSpead(int speed) {
		this.speed = speed;
	}

	public long submitStartTime = System.currentTimeMillis();

	public synchronized void limitSpeed() {
		limitSpeed(1);
	}

	@Override
	public synchronized void limitSpeed(int size) {
		long time;
		if (submitStartTime == 0)
			submitStartTime = System.currentTimeMillis();
		while (true) {
			time = System.currentTimeMillis() - submitStartTime;
			// Blocks only once count exceeds speed inside the window. With speed 3 and size 1,
			// count goes 1→2→3→4 over three calls, so the fourth call sleeps.
			if (count > speed && time < 1000) {
				try {
					Thread.sleep(1000 - time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {

				break;
			}
		}

		// A window older than a second restarts, counting from 1.
		if (time >= 1000) {
			count = 1;
			submitStartTime = System.currentTimeMillis();
		}
		count += size;
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void destroy() {
		
	}

}
