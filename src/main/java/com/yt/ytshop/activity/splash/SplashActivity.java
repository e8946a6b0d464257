/*
 * Opens the app with either a one-time three-image swipe guide or a timed splash, and both lead to
 * OldMainActivity. onCreate sets up the window, reads the screen size into ViewW and ViewH, and
 * then ShowView picks the guide only while the stored first_login value is empty. ShowGuideView
 * stores "1" there, so later launches get the splash instead. The splash builds its views in code
 * and posts a three-second delayed start, which onDestroy cancels. The guide slides a strip three
 * images wide by changing its left margin: touch events set the margin during a drag, and on
 * release AutoMoveImage steps the shared startPos toward endPos off the UI thread, applying each
 * step on the UI thread.
 */
package com.yt.ytshop.activity.splash;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;
import com.yt.ytshop.activity.OldMainActivity;
import com.yt.ytshop.moudle.log.AppLog;
import com.yt.ytshop.utility.ImageUtil;
import com.lornetor.anim.SplashAnim;

public class SplashActivity extends BaseActivity
{
    
    /**
     * Used as the Context for every view and Intent built here.
     */
    private SplashActivity context = SplashActivity.this;
    
    /**
     * Runs the splash's delayed start of the main screen; onDestroy drops it.
     */
    private Handler handler = new Handler();
    
    /**
     * 背景布局
     */
    private View RootView;
    /**
     * Raw screen X of the finger at ACTION_DOWN; each move measures its offset from here.
     */
    private float DownX;
    /**
     * Horizontal drag offset since touch down, positive when the finger moved right;
     * TouchMoveGuideImg zeroes it for a drag past the first or last image.
     */
    private float MoveX;
    /**
     * LinearLayout,存放导航图片的容器
     */
    private LinearLayout GuideImageContainer;
    /**
     * LinearLayout,存放导航点（小圆点）的容器
     */
    private LinearLayout GuidePointContainer;
    /**
     * Button,导航页进入主页的按钮
     */
    private Button GuideEnterBtn;
    
    /** 导航图片数组 */
    private int[] GuideImageIds = { R.drawable.guide_img_fir, R.drawable.guide_img_sec, R.drawable.guide_img_thi };
    
    /** 导航图片的索引 */
    private int GuideImageIndex = 0;
    
    /** 屏幕宽度 */
    private int ViewW;
    /**
     * Screen height from getViewHeight; every splash size and margin is a fraction of it.
     */
    private int ViewH;
    /**
     * Left margins, in pixels, where the strip starts and must end; UpdateGuideImg sets them and
     * AutoMoveImage moves startPos toward endPos.
     */
    int startPos = 0;
    int endPos = 0;
    
    /** 引导图片容器的左边距 */
    int GuideImageContainerLeftMargin = 0;
    
    /**
     * Window features must be requested before any content is set, so SetWindow runs ahead of
     * super.onCreate and of either setContentView call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        /* 设置窗口的显示方式 */
        SetWindow();
        // ViewW and ViewH have to be filled before ShowView, because every view size is derived
        // from them.
        super.onCreate(savedInstanceState);
        /* 初始化窗口参数 */
        initViewParams();
        /* 显示相应的View */
        ShowView();

    }
    
    /**
     * 设置窗口的显示方式
     */
    private void SetWindow()
    {
        
        Window window = getWindow();
        // Fullscreen and no title bar, so the splash and guide images can cover the whole ViewW by
        // ViewH area.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 设置活动背景色，一般主题背景色为白色
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
    }
    
    /**
     * 初始化窗口参数
     */
    private void initViewParams()
    {
        // init screen width;
        ViewW = getViewWidth();
        ViewH = getViewHeight();
    }
    
    /**
     * 显示启动画面
     */
    private void ShowView()
    {
        // ShowGuideView writes "1" under first_login, so the guide is shown only while that value
        // still reads as empty.
        if ("".equals(getShaPreVal("first_login")))
        {
            ShowGuideView();
        }
        else
        {
            ShowSplash();
        }
    }
    
    /**
     * 显示开机欢迎画面
     */
    private void ShowSplash()
    {
        // The root takes exactly ViewW by ViewH, and views added later are drawn on top, so the
        // background goes in first.
        RelativeLayout rl = genRootViewRelativeLayout();
        rl.addView(createBackgroundImageView());
        rl.addView(createLogoImageView());
        rl.addView(createCopyrightTextView());
        // The fade-in animation (2500) is shorter than the 3000 ms delay, so it plays out before
        // the main screen is started.
        rl.setAnimation(new SplashAnim(0, 1, 2500));
        setContentView(rl);
        handler.postDelayed(new Runnable()
        {
            
            @Override
            public void run()
            {
                // finish removes the splash, so Back from the main screen does not return to it.
                startActivity(new Intent(SplashActivity.this, OldMainActivity.class));
                finish();
            }
        }, 3000);
        
    }
    
    @Override
    protected void onDestroy()
    {
        // Back during the splash closes it without the main screen opening later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    /**
     * Sizes are fractions of the screen height, e.g. ViewH 2000 gives text of 39 px and a bottom
     * margin of 23 px. Because this margin is smaller than the logo's, the text sits below the
     * logo at the bottom.
     */
    private View createCopyrightTextView()
    {
        TextView tv = new TextView(context);
        tv.setText(getResources().getString(R.string.copy_right));
        tv.setTextColor(getResources().getColor(R.color._color));
        // COMPLEX_UNIT_PX makes the size literal pixels, not scaled sp, so it tracks screen
        // height.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (ViewH * 0.01953125));
        
        // 通过设置了约束为层叠向下后不用计算坐标了
        RelativeLayout.LayoutParams tv_rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv_rllp.setMargins(0, 0, 0, (int) (ViewH * 0.01171875));
        tv_rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setLayoutParams(tv_rllp);
        return tv;
    }
    
    /**
     * The logo bitmap is scaled to a height of ViewH times ratio and then centered, unscaled, in a
     * full-width box raised from the bottom by ViewH * 0.05859375.
     */
    private View createLogoImageView()
    {
        ImageView iv_fg = new ImageView(context);
        float ratio = 0.27265626F;
        iv_fg.setImageBitmap(ImageUtil.setBitmapScaleWithHeight(
                BitmapFactory.decodeResource(getResources(), R.drawable.splash_fg), ViewH*ratio));
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rllp.setMargins(0, 0, 0, (int) (ViewH * 0.05859375));
        iv_fg.setScaleType(ScaleType.CENTER);
        iv_fg.setLayoutParams(rllp);
        return iv_fg;
    }
    
    private View createBackgroundImageView()
    {
    
        ImageView iv_bg = new ImageView(context);
        // FIT_XY stretches the background to the full screen, whatever the image's aspect ratio.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewW, ViewH);
        iv_bg.setLayoutParams(lp);
        iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.splash_bg));
        iv_bg.setScaleType(ScaleType.FIT_XY);
        
        return iv_bg;
    }
    private RelativeLayout genRootViewRelativeLayout()
    {
        RelativeLayout rl = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewW, ViewH);
        rl.setLayoutParams(lp);
        return rl;
    }
    /**
     * 显示引导工作
     */
    private void ShowGuideView()
    {
        InitGuideViewElement();
        
        // 设置事件
        SetViewEvent();
        setContentView(RootView);
        setShaPreVal("first_login", "1");
    }
    
    /**
     * 设置引导页的滑动和点击事件
     */
    private void SetViewEvent()
    {
        /* 滑动事件 */
        GuideImageContainer.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true for every event keeps this view receiving the rest of the
                // gesture, so MOVE and UP events keep arriving after DOWN.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        DownX = event.getRawX();// 获取触摸点的X坐标
                        break;
                    }
                    
                    case MotionEvent.ACTION_MOVE:
                    {
                        MoveX = (event.getRawX() - DownX);
                        TouchMoveGuideImg();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        UpdateGuideImg();// 更新引导图片
                        break;
                    }
                }
                return true;
            }

            // Worked example with ViewW 1080, index 1 and a left drag of -600: 600 squared is not
            // under 291600, so the index becomes 2 and endPos becomes -2160. The strip then steps
            // left from its drag margin of -1680 until it passes -2160. A drag with MoveX 0
            // matches neither branch and starts no animation.
            private void UpdateGuideImg()
            {


                if (MoveX > 0)
                {
                    // Compares squares so the sign of the drag does not matter: the image snaps
                    // back while the drag is under half a screen width, and otherwise the
                    // previous (dragging right) or next (dragging left) image is the target.
                    if (MoveX * MoveX < ViewW * ViewW / 4)
                    {
                        startPos = GuideImageContainerLeftMargin;
                        endPos = -ViewW * GuideImageIndex;
                        new AutoMoveImage(AutoMoveImage.MOVE_TO_RIGHT).execute();
                    }
                    else
                    {
                        GuideImageIndex--;
                        startPos = GuideImageContainerLeftMargin;
                        endPos = -ViewW * GuideImageIndex;
                        new AutoMoveImage(AutoMoveImage.MOVE_TO_LEFT).execute();
                    }

                }
                else if (MoveX < 0)
                {
                    if (MoveX * MoveX < ViewW * ViewW / 4)
                    {
                        startPos = GuideImageContainerLeftMargin;
                        endPos = -ViewW * GuideImageIndex;
                        new AutoMoveImage(AutoMoveImage.MOVE_TO_RIGHT).execute();
                    }
                    else
                    {
                        GuideImageIndex++;
                        startPos = GuideImageContainerLeftMargin;
                        endPos = -ViewW * GuideImageIndex;
                        new AutoMoveImage(AutoMoveImage.MOVE_TO_LEFT).execute();
                    }
                }
                // The enter button shows on the last image only.
                GuideEnterBtn.setVisibility(GuideImageIndex == GuideImageIds.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        
        // Starts the main screen without calling finish on this activity.
        GuideEnterBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, OldMainActivity.class);
                startActivity(intent);
            }
            
        });
    }
    
    /** 初始化导航页面元素 */
    @SuppressWarnings("deprecation")
    private void InitGuideViewElement()
    {
        // The guide's views come from the guide_aty layout; the images and points are then added
        // in code.
        RootView = View.inflate(context, R.layout.guide_aty, null);
        
        // 参照1080宽度的按钮大小，图片大小，进行调解
        int PointImageSize = 16 * ViewW / 1080;
        int PointImageMargin = 27 * ViewW / 1080;
        int PointImageBottomMargin = 220 * ViewW / 1080;
        /* 指引点容器 */
        {
            GuidePointContainer = (LinearLayout) RootView.findViewById(R.id.guide_point_ll);
            
            LinearLayout.LayoutParams gpclp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PointImageSize);
            gpclp.bottomMargin = PointImageBottomMargin;
            GuidePointContainer.setLayoutParams(gpclp);
            
        }
        
        /* 引导图片容器 */
        {
            GuideImageContainer = (LinearLayout) RootView.findViewById(R.id.guide_img_ll);
            // The strip is three screen widths wide, one per guide image, and a left margin of
            // -index * ViewW brings image index into view.
            GuideImageContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewW * 3, ViewH));
            for (int i = 0; i < GuideImageIds.length; i++)
            {
                ImageView image = new ImageView(context);
                image.setLayoutParams(new LayoutParams(ViewW, ViewH));
                image.setScaleType(ScaleType.FIT_XY);
                image.setImageResource(GuideImageIds[i]);
                GuideImageContainer.addView(image);
                
                ImageView point = new ImageView(context);
                LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(PointImageSize, PointImageSize);
                // Splitting the gap evenly between left and right puts PointImageMargin between
                // neighbouring points.
                plp.rightMargin = plp.leftMargin = PointImageMargin / 2;
                point.setLayoutParams(plp);
                point.setScaleType(ScaleType.FIT_XY);
                point.setImageResource(R.drawable.common_point);
                GuidePointContainer.addView(point);
            }
        }
        /* 全局参数 */
        {
            // Resets the drag margin so the first touch animates from image 0.
            GuideImageContainerLeftMargin = 0;
        }
        
        {
            /* 导航页进入主页的按钮 */
            GuideEnterBtn = (Button) RootView.findViewById(R.id.guide_enter_btn);
            LayoutParams layoutParams = GuideEnterBtn.getLayoutParams();
            // Button width and height are fractions of the screen: ViewW 1080 gives 475 px wide,
            // and ViewH 1920 gives 115 px high with 59 px text.
            layoutParams.width = (int) (0.44 * ViewW);
            layoutParams.height = (int) (0.06 * ViewH);
            GuideEnterBtn.setLayoutParams(layoutParams);
            GuideEnterBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (ViewH * 0.031));
            // The enter button is set up hidden here and shown on the last image.
            GuideEnterBtn.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 在引导页面图片滑动过程中，根据滑动偏移量（MoveX）更新图片坐标
     */
    private void TouchMoveGuideImg()
    {
        // Index 0 with a right drag, or index 2 with a left drag, would pull past the end of the
        // strip. Those moves are ignored and MoveX is zeroed, which keeps GuideImageIndex within 0
        // to 2 on release.
        if (!((GuideImageIndex == 0 && MoveX > 0) || (GuideImageIndex == 2 && MoveX < 0)))
        {

            // Example with ViewW 1080, index 1 and MoveX -200: the left margin is -1280 and the
            // right margin is -1960, so the margins total -3 * ViewW.
            GuideImageContainerLeftMargin = -(GuideImageIndex * ViewW) + (int) MoveX;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewW * 3, ViewH);
            // The negative right margin offsets the left one, so the RelativeLayout does not
            // shrink the strip below three screen widths.
            lp.setMargins(GuideImageContainerLeftMargin, 0, -ViewW * 3 - GuideImageContainerLeftMargin, 0);
            GuideImageContainer.setLayoutParams(lp);
        }

        else
        {
            MoveX = 0;
        }
    }
    
    /**
     * Moves the strip from startPos to endPos 2 px per step off the UI thread. publishProgress
     * hands each step to onProgressUpdate on the UI thread, and startPos is the only value passed
     * between them.
     */
    class AutoMoveImage extends AsyncTask<Void, Integer, Integer>
    {
        /** 移动到左边 */
        private static final int MOVE_TO_LEFT = 0;
        /** 移动到右边 */
        private static final int MOVE_TO_RIGHT = 1;
        /**
         * MOVE_TO_LEFT lowers startPos and MOVE_TO_RIGHT raises it; each stops once startPos
         * passes endPos.
         */
        private int move_direction = MOVE_TO_LEFT;
        
        /**
         * 通过构造方法传递参数
         * 
         * @param direction
         *            移动方向
         */
        public AutoMoveImage(int direction)
        {
            move_direction = direction;
        }
        
        @Override
        protected Integer doInBackground(Void... params)
        {
            switch (move_direction)
            {
                case MOVE_TO_LEFT:
                {
                    // Example: from -1280 toward -2160 this publishes 441 steps, reaching -2162
                    // after the last one.
                    while (startPos >= endPos)
                    {
                        AppLog.ErrLog(startPos + ">=" + endPos);
                        // sleepMilliSeconds(1) paces the steps; publishProgress only queues the UI
                        // update, so the loop does not wait for each redraw.
                        sleepMilliSeconds(1);
                        publishProgress();
                        startPos -= 2;
                    }
                    break;
                }
                case MOVE_TO_RIGHT:
                {
                    while (startPos <= endPos)
                    {
                        sleepMilliSeconds(1);
                        publishProgress();
                        startPos += 2;
                    }
                    break;
                }
                default:
                {
                    break;
                }
            }
            
            // The 2 px steps can overshoot by up to 2 px, so startPos is snapped to endPos and
            // published once more to land exactly on the image boundary.
            startPos = endPos;
            
            publishProgress();
            return null;
        }
        
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewW * 3, ViewH);
            lp.setMargins(startPos, 0, -startPos - ViewW * 2, 0);
            GuideImageContainer.setLayoutParams(lp);
            
        }
    }
    
 
}
