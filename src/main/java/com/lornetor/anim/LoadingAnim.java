/*
 * Spins a view endlessly about its own centre at constant speed, one turn (0 to 361 degrees) every
 * 1500 ms.
 */
package com.lornetor.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class LoadingAnim extends RotateAnimation{
	
	public LoadingAnim(Context context){
		super(0.0f, 361.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		setDuration(1500);
		this.setInterpolator(new LinearInterpolator());
		this.setRepeatCount(Animation.INFINITE);
	}
}
