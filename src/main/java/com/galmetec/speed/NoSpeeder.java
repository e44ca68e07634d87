/*
 * Accepts every call and does nothing, so callers using it run with no rate limit and no
 * background thread.
 */
package com.galmetec.speed;

/**
 * 
 * {@link NoSpeeder} <br>
 * Description : 不限速</p>
 */
public class NoSpeeder implements ISpeeder {

	@Override
	public void limitSpeed() {
		
	}

	@Override
	public void limitSpeed(int size) {
		
	}

	@Override
	public void setSpeed(int speed) {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void destroy() {
		
	}

}
