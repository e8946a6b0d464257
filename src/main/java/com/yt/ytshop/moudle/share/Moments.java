/*
 * Posts a webpage to the WeChat timeline, taking its url, title and desc from a JSON string. The
 * constructor builds the API client, registers the app id and keeps the success flag. Each share()
 * checks installation first and registration second, showing a toast on the first failure. When
 * both pass, it assembles a WXMediaMessage with the logo drawable as thumbnail and sends it. Any
 * JSON parse or missing-key error propagates out of share() as a JSONException.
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

public class Moments {


    private IWXAPI wxAPI;
    private String APPID = "YOUR_WX_APP_ID" ;
    private Context context = null;
    /**
     * Set once in the constructor from registerApp; if it is false, every share() call only shows
     * the app id error toast.
     */
    private boolean LegalAppID = false;
    private String shareValsJson;

    public Moments (Context context,String jStr){
        this.context=context;
        this.wxAPI= WXAPIFactory.createWXAPI(this.context,APPID);
        this.LegalAppID= wxAPI.registerApp(APPID);
        this.shareValsJson=jStr;
    }

    public void share() throws JSONException {


        if(!wxAPI.isWXAppInstalled()){
            Toast.makeText(this.context, "手机没装微信，我怎么分享给别人", Toast.LENGTH_LONG).show();
        }else if(!this.LegalAppID ){
            show_err("APPID 错误");
        }else{
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.message = genMsgObj();
            request.transaction = String.valueOf(System.currentTimeMillis());
            // The timeline scene sends the post to Moments rather than to a single chat.
            request.scene = SendMessageToWX.Req.WXSceneTimeline;

            wxAPI.sendReq(request);
        }

    }

    private WXMediaMessage genMsgObj() throws  JSONException{

        WXMediaMessage msgToShare = new WXMediaMessage();
        String tmp_url = genValsFromJson( "url" );
        msgToShare.mediaObject =new WXWebpageObject(tmp_url);
        msgToShare.title      = genValsFromJson("title");
        msgToShare.setThumbImage(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo));
        msgToShare.description = genValsFromJson("desc");

        return msgToShare;


    }

    /**
     * Builds a fresh JSONObject from the stored text on each call, so a malformed string fails at
     * the first field that is read, which is the url.
     */
    private String genValsFromJson (String keyString) throws JSONException{

        JSONObject jsonObject = new JSONObject(this.shareValsJson);
        return jsonObject.getString(keyString);
    }

    private void show_err(String msg){
        Toast.makeText(this.context,msg,Toast.LENGTH_LONG).show();
    }





}
