/*
 * Stand-in for the WeChat open SDK (not served by any registry; WeChat itself is a host app that
 * is not here). Only the members this app calls. Nothing is ever paid or shared for real.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * A request that IWXAPI.sendReq hands to WeChat: it writes its fields into the Intent's extras.
 */
public abstract class BaseReq {
	public abstract void toBundle(Bundle bundle);
}
