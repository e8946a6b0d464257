/*
 * Builds a guide screen from BaseActivity's viewport size. It inflates guide_layout at that size,
 * then adds one full-size picture per entry in GuideImageIds to the image container and one
 * common_point image per picture to the point container. Finally it adds the inflated root as this
 * LinearLayout's first child. The one- and two-argument constructors must run initParams before
 * InitGuideView, because InitGuideView uses the sizes and containers that initParams sets; the
 * three-argument constructor runs neither.
 */
package com.yt.ytshop.activity.splash.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;
import com.yt.ytshop.moudle.log.AppLog;

public class GuideView extends LinearLayout {
	
	//   上下文, 窗体的高和宽
	private		BaseActivity	context	;
	/**
	 * Viewport width and height, copied from BaseActivity and used as the pixel size of the root
	 * and of every picture and point.
	 */
	private		int				ViewW	;
	private		int				ViewH	;
	private		View			RootView;
	
	//   图片视图容器和点容器
	private		LinearLayout	GuideImageContainer	;
	private		LinearLayout	GuidePointContainer	;	
	//   引导视图图片ID
	private		int[]			GuideImageIds =
			{
				R.drawable.guide_img_fir
			,	R.drawable.guide_img_sec
			,	R.drawable.guide_img_thi
			}								;
	
	/**
	 *   重载构造方法
	 */
	public GuideView(Context context)
	{
		super(context)										;
		// The cast throws ClassCastException when the view is created with a context that is not a
		// BaseActivity.
		this.context		=	(BaseActivity)context				;
		initParams()										;
		InitGuideView()										;
		this.setBackgroundColor(Color.RED)					;
		// Index 0 places the root ahead of any child already in this layout.
		this.addView(RootView,0)							;	//   将根视图添加到本视图上
	}
	public GuideView(Context context,AttributeSet attrs)
	{
		super(context, attrs)								;
		this.context		=	(BaseActivity)context				;
		initParams()										;
		InitGuideView()										;
		this.setBackgroundColor(Color.RED)					;
		this.addView(RootView,0)							;	//   将根视图添加到本视图上
	}
	public GuideView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle)						;
	}
	
	/**
	 *   初始化参数: 根据Activities传过来的视口尺寸进行调整
	 */
	private void initParams()
	{
		ViewW		=	context.getViewWidth()	;	//   获取视口宽带
		ViewH		=	context.getViewHeight()	;	//   获取视口高度
		RootView	=	inflate(context,R.layout.guide_layout,null)	;	//   获取纯粹根视图
		RootView.setLayoutParams
		(
			new LinearLayout.LayoutParams
			(
				ViewW
			,	ViewH
			)
		);	//   根据窗口大小调整
		RootView.setBackgroundColor(Color.GREEN)	;
		GuideImageContainer		=	(LinearLayout) RootView.findViewById(R.id.guide_image_container)	;	//   获取图片容器
		GuidePointContainer		=	(LinearLayout) RootView.findViewById(R.id.guide_point_container)	;	//   获取点容器
	}
	
	
	
	/**
	 *   初始化引导画面
	 */
	private void InitGuideView()
	{
		ImageView	img	=	null;	//   Image视图
		ImageView	pnt	=	null;	//   Point视图
		// Three ids give three pictures and three points, and each point also gets the full ViewW
		// by ViewH size.
		for(int i=0;i<GuideImageIds.length;i++)
		{
			img			=	new ImageView(context)		;	//   创建图像视图对象
			img.setLayoutParams				//   设置视图参数
			(
				new LinearLayout.LayoutParams			//   属性
				(
					ViewW
				,	ViewH
				)
			);	//   更新画面尺寸
			img.setScaleType(ImageView.ScaleType.FIT_XY)			;	//   填充模式
			img.setImageResource(GuideImageIds[i])		;	//   设置图片ID
			GuideImageContainer.addView(img)			;	//   将图片添加到容器中
			pnt			=	new ImageView(context)		;	//   创建图像视图对象
			pnt.setLayoutParams				//   设置视图参数
			(
				new LinearLayout.LayoutParams			//   属性
				(
					ViewW
				,	ViewH
				)
			);	//   更新画面尺寸
			pnt.setScaleType(ImageView.ScaleType.FIT_XY)			;	//   填充模式
			pnt.setImageResource(R.drawable.common_point)	;	//   设置图片ID
			GuidePointContainer.addView(pnt)			;	//   将图片添加到容器中
		}
		// Logs the picture count at error level through AppLog; with the three ids this is 3.
		int ChildCount	=	GuideImageContainer.getChildCount()	;
		AppLog.ErrLog(ChildCount)										;
	}

	/**
	 * Lays the children out as a LinearLayout does.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b)					;
	}
}
