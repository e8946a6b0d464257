/*
 * Builds a title-less dialog from the share_dialog layout, showing a message and two buttons. The
 * Builder collects the message, two button labels and their listeners, and create() reads them all
 * at once. create() inflates the layout, fills the message view, wires both buttons through
 * bindButton and sets the layout as the dialog's content. A click hands the dialog and its
 * DialogInterface button constant to that button's listener. A null listener makes the click do
 * nothing, and nothing here dismisses the dialog.
 */
package com.lornetor.prompt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.yt.ytshop.R;

/**
 * Share choice dialog from layout share_dialog: a message and two buttons, each handing the
 * dialog and its DialogInterface button constant to its listener.
 */
public class ShareDialog extends Dialog {

	public ShareDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Reads the builder's fields only now, so setters called after create() do not reach the
		 * returned dialog. An unset message or label is handed to setText as null.
		 */
		public ShareDialog create() {
			final ShareDialog dialog = new ShareDialog(context);
			// Must run before setContentView below, because a window feature can no longer be
			// requested once content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, R.layout.share_dialog, null);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * which is fixed when the click listener is made. A listener shared by both buttons can
		 * still tell them apart by BUTTON_POSITIVE or BUTTON_NEGATIVE.
		 */
		private void bindButton(final ShareDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
