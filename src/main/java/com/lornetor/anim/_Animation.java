package com.lornetor.anim;

import android.view.View;

public class _Animation {
	
	/**
	 * interface, which delegate for graphic element can be animated 
	 * @param view animated view
	 */
	public static void setAnim(View view){}
}
