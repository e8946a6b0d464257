/*
 * Subclasses ProgressBar unchanged; the constructor only forwards the context.
 */
package com.lornetor.prompt;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingBar extends ProgressBar {

	public LoadingBar(Context context) {
		super(context);
	}	
	
}
