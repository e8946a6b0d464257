/*
 * Stand-in for the WeChat open SDK (not served by any registry; WeChat itself is a host app that
 * is not here). Only the members this app calls. Nothing is ever paid or shared for real.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}
