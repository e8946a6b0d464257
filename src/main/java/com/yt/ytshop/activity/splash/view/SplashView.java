/*
 * Casts the context to BaseActivity and inflates splash_layout into RootView without a parent,
 * since the root argument is null. onLayout positions nothing, so this group places no children.
 */
package com.yt.ytshop.activity.splash.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;

public class SplashView extends ViewGroup {
	private		BaseActivity	context	;
	private		View			RootView;	//   ViewGroup的View
	/**
	 *   重载构造方法
	 */
	public SplashView(Context context)
	{
		super(context)										;
		this.context		=	(BaseActivity)context			;
		RootView			=	inflate(context,R.layout.splash_layout,null)	;	//   获取纯粹根视图
	}
	
	/**************************************************************
	 *   VarDesc: 布置子元素
	 *************************************************************/
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		
	}
}
