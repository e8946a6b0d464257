/*
 * Stand-in for the Allinpay payment assistant SDK (not served by any registry; its payment
 * service is not here). It hands the order to the payment screen in an Intent; nothing is ever
 * paid.
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {
	/** The action of the payment screen that takes the order. */
	public static final String ACTION_PAY = "com.allinpay.appayassistex.PAY";
	/** The request code the payment screen answers with. */
	public static final int REQUEST_CODE = 1;

	public static void startPay(Activity activity, String payData, String mode) {
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra("payData", payData);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
