package com.lornetor.anim;

import android.view.animation.AlphaAnimation;

/**
 * Fades from begin to to over time milliseconds, e.g. 0 to 1 over 1000 for a fade-in.
 */
public class SplashAnim extends AlphaAnimation{
	
	/**
	 * 
	 * @param begin start alpha value
	 * @param to end alpha value
	 * @param time duration (ms)
	 */
	public SplashAnim(float begin, float to, long time){
		super(begin, to);
		this.setDuration(time);
	}
}
