/*
 * Holds the app's server address and every page and API address the app uses, each built by string
 * concatenation on SERVER_URL and MOB_URL. The nested classes group addresses by screen or
 * feature, plus a few layout and startup numbers, and isShopUrl decides whether a URL belongs to
 * this server by host name. The fields are not final, but each derived string is computed once
 * when its class is initialized.
 */
package com;

import android.net.Uri;

public class Config {
	public static final boolean DEBUG_MODE = false;
	
	public static String SERVER_URL = "https://www.mall.example";	 
	/**
	 * Assigning SERVER_URL at run time does not update MOB_URL or the addresses below, because
	 * they were concatenated when Config was initialized.
	 */
	public static String MOB_URL = SERVER_URL + "/mobile";
	
	public static String MOB_INDEX = MOB_URL + "/index.php";
	public static String MOB_BUY = MOB_URL + "/search.php?flag=1";
	public static String MOB_SELL = MOB_URL + "/sup_privilege.php?act=login";	
	public static String MOB_CART = MOB_URL + "/cart.php";	
	public static String MOB_ME = MOB_URL + "/user.php?act=user_center";
	
	public static String PAYMENT_URL = MOB_URL + "/payment.php";
	
	public static String APP_VERSION_URL = MOB_URL + "/AppUtil.php?act=getAppVersion";	
	public static String DOWNLOAD_URL = MOB_URL + "/download.html";	
	
	public static String USER_CENTER_URL = MOB_URL + "/user.php?act=user_center";	
	public static String USER_LOGIN_URL = MOB_URL + "/user.php?act=do_login";
	
	
	
	/** 是否本站网址：只有本站网页在带JS接口的网页视图中打开 */
	public static boolean isShopUrl(String url) {
		return Uri.parse(SERVER_URL).getHost().equals(Uri.parse(url).getHost());
	}
	
	/**
	 * The nested classes are initialized on first use and read MOB_URL at that moment. A MOB_URL
	 * changed before then reaches these addresses, but not the top-level ones.
	 */
	public static class MainIndex {		
		public static String MOUDLE_CATEGORY = MOB_URL + "/goodStyle.php";
		public static String MOUDLE_BRAND = MOB_URL + "/brandZone.php";			
		public static String MOUDLE_TEAM_BUY = "";
		public static String MOUDLE_TREASURE = MOB_URL + "/zc_index.php?flag=db";			
		public static String MOUDLE_PRODUCER = MOB_URL + "/ftc_index.php";	
		public static String MOUDLE_CITY = MOB_URL + "/tcindex.php";	
		public static String MOUDLE_EXCHANGE = MOB_URL + "/exchange_index.php";	
		public static String MOUDLE_VOTE = MOB_URL + "/vote_for_center.php";				
		
		public static String SCROLL_IMG_URL = MOB_URL + "/api/main_index.php?req=scroll_img";
		public static String AD_IMG_URL = MOB_URL + "/api/main_index.php?req=ad_img";	
		public static String HOT_SALE_URL = MOB_URL + "/api/main_index.php?req=hot_sale";		
	}
	
	
	public static class MainUserCenter {
		public static String SHARE_URL_NO_INVITE_ID = MOB_URL + "/advertisement.php?act=tuijian&tjrn=";
		
		public static String LOGIN_URL = MOB_URL + "/api/user.php?req=login";		
		public static String LOGOUT_URL = MOB_URL + "/api/user.php?req=logout";					
		public static String REGISTER_URL = MOB_URL + "/user.php?act=register";				
		public static String RESET_PASSWORD_URL = MOB_URL + "/user.php?act=find_password";
		
		public static String CUSTOM_SERVICE_CENTER_URL = MOB_URL + "/kefu.php";
		public static String HELP_CENTER_URL = MOB_URL + "/problemNav.php";
		
		public static String USER_CENTER_DATA_URL = MOB_URL + "/api/user.php?req=ucvdata";
		public static String USER_INFO_DATA_URL = MOB_URL + "/api/user.php?req=uinfo";
		
		public static String PAY_PWD_RESET_URL = MOB_URL + "/api/user.php?req=ppwdset";
		public static String LOGIN_PWD_RESET_URL = MOB_URL + "/api/user.php?req=lpwdset";		
	}
	
	
	
	public static class View {
		public static int TITLE_TEXT_SIZE = 17;
	}
	
	public static class Chat {
		public static String FRI_GRO_LIST_REQ = MOB_URL + "/friendList.php";
	}
	
	public static class MainActivity {
		public static int FIRST_VIEW = 0;
	}

}
