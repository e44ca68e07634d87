package com.galmetec.speed;

/**
 * 
 * {@link ISpeeder} <br>
 * Description : 速度控制接口</p>
 */
public interface ISpeeder {
	/**
	 * Waits as needed before one unit of work.
	 */
	void limitSpeed();
	/**
	 * Waits as needed before size units of work.
	 */
	void limitSpeed(int size);
	void setSpeed(int speed);
	void init();
	void destroy();
}
