/*
 * Stand-in for the WeChat open SDK (not served by any registry; WeChat itself is a host app that
 * is not here). Only the members this app calls. Nothing is ever paid or shared for real.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** A chat with one friend. */
		public static final int WXSceneSession = 0;
		/** The Moments timeline. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public String transaction;
		public int scene;

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putString("transaction", transaction);
			bundle.putInt("scene", scene);
			bundle.putString("title", message.title);
			bundle.putString("description", message.description);
			bundle.putByteArray("thumbData", message.thumbData);
			bundle.putString("webpageUrl", message.mediaObject.webpageUrl);
		}
	}
}
