package com.yt.ytshop.moudle.payment;

import android.app.Activity;
import android.content.Context;

import com.Config;
import com.allinpay.appayassistex.APPayAssistEx;
import com.yt.ytshop.moudle.log.AppLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Allinpay implements PaymentInterface {
	private	Context			context			;
	private JSONObject		PaymentParams	;		
	
	public Allinpay(Context context,String PaymentVals) {
		this.context	=	context	;
		try
		{
			// If parsing fails, PaymentParams stays null and StartPayment later throws a
			// NullPointerException.
			this.PaymentParams	=	new JSONObject(PaymentVals)	;	
		}catch(JSONException e){
		}
	}

	@Override
	public void StartPayment() {
		try {
			String PayJsonStr	=	CreatePaymentJsonString()	;
			AppLog.ErrLog(PayJsonStr)						;
			// context must be an Activity, or the cast fails.
			APPayAssistEx.startPay((Activity)context,PayJsonStr,"00");
		}catch(UnsupportedEncodingException e){
		}catch(JSONException e){
		}
		
	}
	
	
	private String CreatePaymentJsonString() throws JSONException,UnsupportedEncodingException
	{
		JSONObject	payJosnObject	=	new JSONObject()	;
		payJosnObject.put("inputCharset", "1")									;
		payJosnObject.put("receiveUrl", Config.MOB_URL+"/respond.php?code=xingwang")	;
		payJosnObject.put("version", "v1.0")									;
		payJosnObject.put("signType", "1")										;
		payJosnObject.put("merchantId", "ALLINPAY_MERCHANT_ID")               		;
		// A key missing from the JSON throws JSONException, so the payment is not started.
		payJosnObject.put("orderNo", PaymentParams.getString("order_no"))						;
		payJosnObject.put("orderAmount",PaymentParams.getString("order_amount"))           ;
		payJosnObject.put("orderCurrency", "0")                               	;
		payJosnObject.put("orderDatetime", PaymentParams.getString("order_data_time"))   		;
		payJosnObject.put("productName", PaymentParams.getString("product_name"))      		;
		payJosnObject.put("payType", "27")                              		;
		payJosnObject.put("signMsg", PaymentParams.getString("sign_msg"))    ; 
		return payJosnObject.toString()											;
	}
}
