/*
 * Bitmap helpers: static scaling by factors, to a target size, or to a target height, plus
 * instance methods that clip a bitmap into a circle. A failed or null source is replaced by a gray
 * placeholder drawable from the app resources. addBitmapFromNetUrlToImageViewAsync fetches an
 * image on a background task, optionally rounds it there, and sets it on the view on the UI
 * thread.
 */
package com.yt.ytshop.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.yt.ytshop.R;
import com.yt.ytshop.moudle.log.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

public class ImageUtil {

	/**
	 * Style codes for addBitmapFromNetUrlToImageViewAsync; only the round style changes the image.
	 */
	public static final int IMAGE_STYLE_ROUND = 0;
	public static final int IMAGE_STYLE_NORMAL = 1;
	
    /**
     * Needed only to decode the placeholder resource and to open a ServerConnection.
     */
    private Context context;

    public ImageUtil(Context context) {
        this.context = context;
    }

    public static Bitmap scaleBitmap(Bitmap bm, float x, float y) {
        Matrix matrix = new Matrix();
        matrix.setScale(x, y);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * Scales each axis on its own, so the aspect ratio may change: a 200×100 bitmap asked for
     * 100×100 gets scale_w 0.5 and scale_h 1.
     */
    public static Bitmap setBitmapNewSize(Bitmap bm, float width, float height) {
        float scale_h = height / bm.getHeight();
        float scale_w = width / bm.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale_w, scale_h);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * One factor for both axes keeps the aspect ratio: 100×200 with height 50 gives a factor of
     * 0.25 and a 25×50 result.
     */
    public static Bitmap setBitmapScaleWithHeight(Bitmap bm, float height) {
        float scale = height / bm.getHeight();
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    public Bitmap createRoundImage(Bitmap source) {
        if (source == null) {
            source = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_loading_rabbit_gray);
        }
        // The shorter side is passed as the radius, so the output is twice that side across: a
        // 300×200 source gives a 400×400 bitmap.
        int radius = source.getWidth() > source.getHeight() ? source.getHeight() : source.getWidth();

        return createRoundImageWithRadius(source, radius);


    }

    /**
     * Draws a filled white circle on a transparent 2r×2r canvas, then draws the source with SRC_IN
     * so its pixels are kept only where the circle is. The source is stretched to 2r×2r on each
     * axis separately, so a non-square source is distorted.
     */
    public Bitmap createRoundImageWithRadius(Bitmap source, int radius) {
        if (source == null) {
            source = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_loading_rabbit_gray);
        }

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);

        Bitmap newBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(newBitmap);

        canvas.drawCircle(radius, radius, radius, paint);

        // Has to be set after the circle is drawn; the circle itself must be drawn in normal mode
        // to form the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Matrix matrix = new Matrix();
        // Scale factors that make the source exactly 2r wide and 2r high, e.g. r = 50 with a
        // 200×100 source gives 0.5 and 1.0.
        matrix.setScale((float) (radius * 2.0 / source.getWidth()), (float) (radius * 2.0 / source.getHeight()));
        canvas.drawBitmap(source, matrix, paint);
        return newBitmap;
    }
    
    public void addBitmapFromNetUrlToImageViewAsync(ImageView imageView, String url, int style){
		// Each call makes a new cached thread pool, so downloads from separate calls run in
		// parallel instead of on AsyncTask's shared serial executor.
		new SetImageViewFromUrlAsync(imageView, url, style).executeOnExecutor(Executors.newCachedThreadPool());
	}

    class SetImageViewFromUrlAsync extends AsyncTask<String, Void, Bitmap>{
    	
    	private int style;
    	private String url;
    	private ImageView imageView;

    	/**
    	 * Values are captured at creation; the varargs to doInBackground are not used.
    	 */
    	private SetImageViewFromUrlAsync(ImageView imageView, String url, int style) {
    		this.url = url;
    		this.imageView = imageView;
    		this.style = style;
    	}

    	@Override
    	protected Bitmap doInBackground(String... params) {
    		Bitmap imageBitmap = null;
    		// A failed request gives a null stream and a null bitmap; the round style then
    		// swaps in the placeholder. The stream is closed once it is decoded.
    		try (InputStream imageStream = (new ServerConnection(context)).getInputStreamFromUrl(url)) {
    			imageBitmap = BitmapFactory.decodeStream(imageStream);
    			// Only IMAGE_STYLE_ROUND transforms; IMAGE_STYLE_NORMAL and any other value keep
    			// the decoded bitmap, which may be null.
    			switch (style) {
				case IMAGE_STYLE_ROUND:
					imageBitmap = createRoundImage(imageBitmap);
					break;

				default:
					break;
				}
    		} catch (IOException e) {
    			AppLog.ErrLog("SetImageViewFromUrlAsync:doInBackground:IOException:"+url);
    		}
    		return imageBitmap;
    	}
    	@Override
    	protected void onPostExecute(Bitmap imageBitmap) {
    		// Runs on the UI thread; a null bitmap leaves the view with no image.
    		imageView.setImageBitmap(imageBitmap);
    	}
    }

}
