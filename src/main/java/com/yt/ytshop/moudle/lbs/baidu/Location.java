package com.yt.ytshop.moudle.lbs.baidu;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yt.ytshop.moudle.lbs.LBSContoller;

/**
 * opt tells onReceiveLocation which request is pending; each method sets it before starting the
 * client.
 */
public class Location implements BDLocationListener{
	public LocationClient locationClient;
	public TextView trigger, exit;
	public TextView logMsg;
	public TextView mLocationResult;
	private Context	context	;
	private volatile String	UserLatLon	;	//   监听器写入, 同步方法读取
	private static final int SYNC_WAIT_MS = 10000	;	//   同步方法最多等待的时间
	private String	CallBackF	;
	private int		opt			;  //0:停用	1:同步经纬	2:异步经纬	3:同步坐标	4:异步坐标
	
	public Location(Context context,String CallBackF) {
		this.context	=	context	;
		this.CallBackF	=	CallBackF	;
		initLocationParams()	;
	}
	
	public Location(Context context) {
		this.context	=	context	;
		initLocationParams()	;
	}

	private void initLocationParams(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回的定位结果是国测局经纬度坐标
		// A span of 0 asks for a single fix rather than periodic updates.
		option.setScanSpan(0);// 间隔为0表示只定位一次
		option.setIsNeedAddress(false);// 返回的定位结果不包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);// 设置是否当GPS有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 退出程序后是否进程被杀死,不需要传true;如果需要传false
		this.locationClient = new LocationClient(this.context);
		locationClient.registerLocationListener(this); // 注册事件监听
		locationClient.setLocOption(option);
	}
	
	//===============Get User Latitude And Longitude Sync===============
	public String getUserLatLon_S() {
		opt			=	1						;	//   选择用户获取经纬度的方式
		locationClient.start()					;	//   启动定位服务
		locationClient.requestLocation()		;
		// Waits for the field the listener writes, every 100 ms, for SYNC_WAIT_MS at the most: with
		// no fix it returns null.
		for(int waited = 0; UserLatLon == null && waited < SYNC_WAIT_MS; waited += 100)
		{
			SystemClock.sleep(100)	;
		}	//   阻塞等待
		locationClient.stop()					;
		opt			=	0						;	//   关闭用户获取经纬度的方式
		return UserLatLon						;
	}

	//===============Get User Latitude And Longitude Async===============
	public void getUserLatLon_A() {
		opt			=	2						;	//   选择用户获取经纬度的方式
		locationClient.start()					;	//   启动定位服务
		locationClient.requestLocation()		;
	}
	
	//===============Get User Position Name Sync===============
	public String getUserPos_S() {
		// Same as opt 1: stores latitude#longitude, and no address is returned.
		opt			=	3						;	//   选择用户获取经纬度的方式
		locationClient.start()					;	//   启动定位服务
		locationClient.requestLocation()		;
		for(int waited = 0; UserLatLon == null && waited < SYNC_WAIT_MS; waited += 100)
		{
			SystemClock.sleep(100)	;
		}	//   阻塞等待
		locationClient.stop()					;
		opt			=	0						;	//   关闭用户获取经纬度的方式
		return UserLatLon						;
	}
	
	//===============Get User Position Name Async===============
	public void getUserPos_A() {
		opt			=	4						;	//   选择用户获取经纬度的方式
		locationClient.start()					;	//   启动定位服务
		locationClient.requestLocation()		;
		
	}
	
	
	@Override
	public void onReceiveLocation(BDLocation location)
	{
		switch(opt)
		{
			case 1:
				/********** Listen ByUser ************/
				UserLatLon	=	(location.getLatitude())+"#"+(location.getLongitude()) 	;	//   同步的
				break;
			case 2:
			case 4:
				/********** Listen ByUser ************/
				UserLatLon	=	(location.getLatitude())+"#"+(location.getLongitude()) 	;	//   异步的
				Log.e("case 2://异步", UserLatLon)											;
				LBSContoller lbscon	=	new LBSContoller(this.context,UserLatLon,CallBackF)	;
				lbscon.callBack()											;
				this.locationClient.stop()	;
				this.opt	=	0	;
				break;
			case 3:
				/********** Listen ByUser ************/
				UserLatLon	=	(location.getLatitude())+"#"+(location.getLongitude()) 	;	//   同步的
				break;
			default:
				break	;
		}
	}
}
