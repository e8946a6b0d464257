/*
 * Starts a payment through IWXAPI from a JSON string that carries a prepay_id. StartPayment first
 * creates and registers the API object, showing a toast if the app is missing or registration
 * fails, and runs PayWorkerAsync only on success. The worker fills a PayReq off the main thread
 * and fetches its signature from the payment server. onPostExecute then sends the request or shows
 * an error toast. WXApi and payRequestObj are fields shared by these steps, so WXApi must be set
 * before the worker runs.
 */
package com.yt.ytshop.moudle.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.Config;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yt.ytshop.entity.KeyValPair;
import com.yt.ytshop.moudle.log.AppLog;
import com.yt.ytshop.utility.EncryptUtil;
import com.yt.ytshop.utility.ListUtil;
import com.yt.ytshop.utility.ServerConnection;
import com.lornetor.prompt.ToastContent;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Wxpay implements PaymentInterface {
	private	Context			context			;
	private	IWXAPI			WXApi			;
	private String 			APP_ID			=	"WX_APP_ID_PLACEHOLDER"		;
	private String 			MERCHANT_ID		=	"WX_MERCHANT_ID_PLACEHOLDER"	;
	private JSONObject		PaymentParams	;			//签名等支付变量
	private PayReq			payRequestObj	;
	
	public Wxpay(Context context,String PaymentVals) {
		this.context			=	context		;
		try
		{
			// On bad JSON a toast is shown and PaymentParams stays null.
			this.PaymentParams	=	new JSONObject(PaymentVals);
		}catch(JSONException e){
			new ToastContent(context,"支付参数错误")	;
		}
	}

	@Override
	public void StartPayment() throws JSONException {
		if(InitWXApiSuccess())
		{
			new PayWorkerAsync().execute()	;
		}
	}
	
	private boolean InitWXApiSuccess()
	{
		boolean	rst			=	false								;
		// Made again on every StartPayment call; onPostExecute sends through this field.
		WXApi				=	WXAPIFactory.createWXAPI(context,null)	;
		if(!WXApi.isWXAppInstalled()){
			new ToastContent(context,"请先安装微信")	;
		}else if(!WXApi.registerApp(APP_ID))
		{
			new ToastContent(context,"微信支付参数错误")	;
		}else{
			rst				=	true								;
		}
		return rst														;
	}
	
	class PayWorkerAsync extends AsyncTask<Void,Integer,Boolean>
	{
		private	static final	int	OPTION_CREATE_PAY_OBJECT	=	1		;
		private	static final	int	OPTION_CHECK				=	1		;
		private	static final	int	OPTION_START_PAYMENT		=	1		;
		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			/******************** 1.创建支付对象 *********************/
			payRequestObj				=	new PayReq()						;
			payRequestObj.appId			=	APP_ID								;
			payRequestObj.partnerId		=	MERCHANT_ID							;
			try
			{
			// A missing prepay_id makes the worker return false, so onPostExecute shows the
			// check-error toast.
			payRequestObj.prepayId		=	PaymentParams.getString("prepay_id")		;	
			}catch(JSONException e){
				 AppLog.ErrLog("payment json:prepay_id error")							;
				 return false													;
			}
			payRequestObj.packageValue	=	"Sign=WXPay"						;
			// A fresh SecureRandom long, as decimal text, is passed through EncryptUtil.MD5 to
			// give a new nonce for each request.
			payRequestObj.nonceStr		=	EncryptUtil.MD5(String.valueOf((new SecureRandom()).nextLong()).getBytes())	;
			// Milliseconds since the epoch, as a decimal string.
			payRequestObj.timeStamp		=	String.valueOf(System.currentTimeMillis())							;
			/***************** 2.生成签名,签名依赖于前面已有的参数 ****************/
			try
			{
				// The signature is requested last because the request sends the six fields set
				// above; an IOException returns false.
				payRequestObj.sign			=	getSignFromServer()			;
			}catch(IOException e){
				AppLog.ErrLog("payment sign error："+payRequestObj.sign)			;
			    return false		;
			}
			/****************** 3.创建支付对象完成 ************************/
			return true									;
		}
		
		@Override
		protected void onPostExecute(Boolean checkSuccess)
		{
			if(checkSuccess)
			{
				// Runs on the main thread after doInBackground, and sends only when the PayReq was
				// fully built and signed.
				WXApi.sendReq(payRequestObj)	;
			}else{
				new ToastContent(context,"微信支付检查错误")	;
			}
		}
		
		
		
		/**************************************************************
		 *   VarDesc: 获取微信支付签名
		 **************************************************************/
		private String getSignFromServer() throws IOException
		{
			// The request is payment=wxpay&mth=get_sign&params= followed by the six pairs as JSON,
			// in the order appid, noncestr, package, partnerid, prepayid, timestamp. The string
			// httpGet returns becomes the sign.
			List<KeyValPair>	signParams	 =	new LinkedList<KeyValPair>()	;
			signParams.add(new KeyValPair("appid",payRequestObj.appId))			;
			signParams.add(new KeyValPair("noncestr",payRequestObj.nonceStr))	;
			signParams.add(new KeyValPair("package",payRequestObj.packageValue)); 
			signParams.add(new KeyValPair("partnerid",payRequestObj.partnerId)); 
			signParams.add(new KeyValPair("prepayid",payRequestObj.prepayId))	;
			signParams.add(new KeyValPair("timestamp",payRequestObj.timeStamp))	;
			String	requestParams	=	"payment=wxpay&"
			+							"mth=get_sign&"
			+							"params="+ListUtil.list2json(signParams)			;
			return new	ServerConnection(context).httpGet(Config.PAYMENT_URL,requestParams)	;		//   服务器生成对应签名
		}
	}
}
