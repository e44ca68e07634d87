/*
 * Declares the limiting, speed-setting and init methods of ISpeeder abstract, leaving destroy to
 * concrete subclasses.
 */
package com.galmetec.speed;

public abstract class AbstractSpeeder implements ISpeeder {
	@Override
	public abstract void limitSpeed();

	@Override
	public abstract void limitSpeed(int size);
	
	@Override
	public abstract void setSpeed(int speed);
	
	@Override
	public abstract void init();
}
