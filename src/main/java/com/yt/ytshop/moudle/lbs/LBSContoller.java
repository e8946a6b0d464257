package com.yt.ytshop.moudle.lbs;

import android.content.Context;

import com.yt.ytshop.moudle.lbs.baidu.Location;
import com.lornetor.webbrowser.jsinterface.LBS;

/**
 * Bridges JS callers to the Baidu Location wrapper; which constructor is used decides which fields
 * are set.
 */
public class LBSContoller {
	private	Context	context		;
	private String	UserLatLon	;
	private String	CallBackF	; //回调的JS函数
	
	//FlagL   设置经纬度
	public LBSContoller(Context context,String LatLon,String CallBackF){
		this.UserLatLon	=	LatLon	;
		this.context	=	context	;
		this.CallBackF	=	CallBackF	;
	}
	
	//FlagA   异步回调函数
	public LBSContoller(Context context,String CallBackF) {
		this.CallBackF	=	CallBackF	;
		this.context	=	context	;
	}
	
	//FlagS   同步获取经纬度和地址
	public LBSContoller(Context context){
		this.context	=	context	;
	}
	
	//===============Get User Latitude And Longitude Sync===============
	public String getUserLatLon_Sync(){
		Location	Baidu_L	=	new Location(context)			;
		return 		Baidu_L.getUserLatLon_S()					;
	}

	//===============Get User Latitude And Longitude Async===============
	public void getUserLatLon_Asyn() {
		Location	Baidu_L	=	new Location(context,CallBackF)	;
		Baidu_L.getUserLatLon_A()								;
		
	}
	
	//===============回调JS==========================================
	public void callBack(){
		LBS cb	=	new LBS(context,UserLatLon,CallBackF)		;
		cb.callBack()											;
	}
	
	//===============Get User Position Name Sync===============
	public String getUserPos_Sync(){
		Location	Baidu_L	=	new Location(context)	;
		return Baidu_L.getUserPos_S()	;
	}
	
	//===============Get User Position Name Async===============
	public void getUserPos_Asyn() {
		Location	Baidu_L	=	new Location(context,CallBackF)	;
		Baidu_L.getUserPos_A()									;
		
	}
}
