/*
 * Slides a view between the four given offsets in a fixed 500 ms.
 */
package com.lornetor.anim;

import android.view.animation.TranslateAnimation;

public class WebViewAnim extends TranslateAnimation{

	public WebViewAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
		this.setDuration(500);
	}
}
