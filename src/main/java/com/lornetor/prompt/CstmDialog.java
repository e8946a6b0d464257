/*
 * AlertDialog subclass whose protected constructor allows creation only from this package or
 * subclasses.
 */
package com.lornetor.prompt;

import android.app.AlertDialog;
import android.content.Context;

public class CstmDialog extends AlertDialog{

	protected CstmDialog(Context context) {
		super(context);
	}
}
