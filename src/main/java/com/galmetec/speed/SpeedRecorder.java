package com.galmetec.speed;

/**
 * Counts add calls and, on each run, converts them to units per second since the previous run,
 * then resets the count.
 */
public class SpeedRecorder implements Runnable {

	int speed = 0;
	int index = 0;
	int waitTime = 1000;
	long starttime = System.currentTimeMillis();

	@Override
	public void run() {
		speed = index / waitTime;
		long currentTimeMillis = System.currentTimeMillis();
		// For example, 500 adds over 250 ms give 2000.
		speed = (index * 1000)/ (((int)(currentTimeMillis - starttime) > 0) ? (int)(currentTimeMillis - starttime):waitTime );
		index = 0;
		starttime = currentTimeMillis;
	}

	public int getSpeed() {
		return speed;
	}
	
	public void add(){
		index++;
	}
	
	public static void main(String[] args) {
		System.out.println(1/0);
	}

}
