/*
 * Pop-in animation for a share button: the view grows from nothing to full size about its own
 * centre while fading from transparent to opaque, both over one second. The constructor reads the
 * screen size from the hosting activity before building the set, so the context must be a
 * BaseActivity.
 */
package com.lornetor.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.yt.ytshop.activity.BaseActivity;
import com.lornetor.view.ShareButton;

public class ShareButtonAnim extends AnimationSet {
	
	private Context context = null;
	
	private long AnimTime = 1000;//ms;
	
	
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	
	private ShareButton shareButton = null;
	
	public ShareButtonAnim(Context context, boolean shareInterpolator, ShareButton shareBtn){
		super(shareInterpolator);
		this.context = context;
		shareButton = shareBtn;
		getButtonProperty();
		this.addAnimations();
	}
	
	private void addAnimations(){
		this.addAnimation(genScaleAnim());
		this.addAnimation(genAlphaAnim());
		// Set on the whole set, this duration is pushed down to both child animations.
		this.setDuration(AnimTime);//animation time
	}
	
	private ScaleAnimation genScaleAnim(){
		return new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	}
	
	private AlphaAnimation genAlphaAnim(){
		return new AlphaAnimation(0.0f, 1.0f);
	}
	
	private void getButtonProperty(){
		ScreenHeight = ((BaseActivity)context).getScrnH();
		ScreenWidth = ((BaseActivity)context).getScrnW();
	}
	
	
}
