/*
 * Turns a JSON string of order values into the request string that APPayAssistEx.startPay takes,
 * then starts the payment from the context, which must be an Activity. The constructor parses the
 * JSON; StartPayment builds the request with CreatePaymentJsonString, logs it and calls startPay.
 * Fixed fields are constants, while order_no, order_amount, order_data_time, product_name and
 * sign_msg come from the parsed input.
 */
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
			// On malformed input the JSONException is dropped and PaymentParams stays null.
			this.PaymentParams	=	new JSONObject(PaymentVals)	;	
		}catch(JSONException e){
		}
	}

	@Override
	public void StartPayment() {
		try {
			// If any of the five input keys is missing, getString throws JSONException before
			// startPay, and the catch below drops it without a message.
			String PayJsonStr	=	CreatePaymentJsonString()	;
			AppLog.ErrLog(PayJsonStr)						;
			APPayAssistEx.startPay((Activity)context,PayJsonStr,"00");
		}catch(UnsupportedEncodingException e){
		}catch(JSONException e){
		}
		
	}
	
	
	private String CreatePaymentJsonString() throws JSONException,UnsupportedEncodingException
	{
		JSONObject	payJsonObject	=	new JSONObject()	;
		payJsonObject.put("inputCharset", "1")									;
		payJsonObject.put("receiveUrl", Config.MOB_URL+"/respond.php?code=xingwang")	;
		payJsonObject.put("version", "v1.0")									;
		payJsonObject.put("signType", "1")										;
		payJsonObject.put("merchantId", "ALLINPAY_MERCHANT_ID")               		;
		payJsonObject.put("orderNo", PaymentParams.getString("order_no"))						;
		payJsonObject.put("orderAmount",PaymentParams.getString("order_amount"))           ;
		payJsonObject.put("orderCurrency", "0")                               	;
		payJsonObject.put("orderDatetime", PaymentParams.getString("order_data_time"))   		;
		payJsonObject.put("productName", PaymentParams.getString("product_name"))      		;
		payJsonObject.put("payType", "27")                              		;
		payJsonObject.put("signMsg", PaymentParams.getString("sign_msg"))    ; 
		return payJsonObject.toString()											;
	}
}
