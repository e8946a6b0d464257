/*
 * Shares a webpage to a WeChat chat session, taking its url, title and desc from a JSON string.
 * The constructor creates the WeChat API client and registers the app id, and it remembers whether
 * registration succeeded. share() first checks that WeChat is installed, then that registration
 * worked, and shows a toast if either check fails. Otherwise it builds the message and sends it.
 * JSON that fails to parse or lacks a key reaches the caller as a JSONException.
 */
package com.yt.ytshop.moudle.share;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yt.ytshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Friends {

    private IWXAPI wxAPI;
    private String APPID = "YOUR_WX_APP_ID" ;
    private Context context = null;
    /**
     * Holds the result of registerApp from the constructor and is never updated afterwards, so a
     * failed registration blocks every later share() on this instance.
     */
    private boolean LegalAppID = false;
    private String shareValsJson;

    public Friends(Context context,String jStr){
        this.context=context;
        this.wxAPI= WXAPIFactory.createWXAPI(this.context,APPID);
        this.LegalAppID= wxAPI.registerApp(APPID);
        this.shareValsJson=jStr;
    }


    public void share () throws JSONException {

        if(!wxAPI.isWXAppInstalled()){
            Toast.makeText(this.context, "手机没装微信，我怎么分享给别人", Toast.LENGTH_LONG).show();
        }else if(!this.LegalAppID){
            show_err("APPID 错误");
        }else{
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.message = genMsgObj();
            // The current time in milliseconds, as text, becomes the request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.scene = SendMessageToWX.Req.WXSceneSession;
            wxAPI.sendReq(request);
        }
    }

    private WXMediaMessage genMsgObj() throws JSONException{

        WXMediaMessage msgToShare = new WXMediaMessage();

        String tmp_url = genValsFromJson( "url" );

        msgToShare.mediaObject =new WXWebpageObject(tmp_url);

        msgToShare.title      = genValsFromJson("title");

        msgToShare.setThumbImage(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo));

        msgToShare.description = genValsFromJson("desc");

        return msgToShare;

    }



    /**
     * Reparses the whole JSON text on every call; getString throws JSONException when the text is
     * invalid or the key is absent.
     */
    private String genValsFromJson(String keyString) throws JSONException{

        JSONObject jsonObject=new JSONObject(this.shareValsJson);

        return jsonObject.getString(keyString);

    }


    private void show_err(String msg){
        Toast.makeText(this.context , msg  , Toast.LENGTH_LONG ).show();
    }


}
