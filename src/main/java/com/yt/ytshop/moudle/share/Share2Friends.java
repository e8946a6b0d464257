/*
 * Shares a webpage to a WeChat chat session as soon as an instance is constructed: the constructor
 * stores the context and JSON text and immediately runs InitAndStartShare. That method creates the
 * API client, registers the app id, checks that WeChat is installed, builds the message from the
 * keys named in Params, and sends it. Problems are reported through ToastContent instead of
 * exceptions, so callers get no return signal.
 */
package com.yt.ytshop.moudle.share;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yt.ytshop.R;
import com.lornetor.prompt.ToastContent;

import org.json.JSONException;
import org.json.JSONObject;

public class Share2Friends {

    private Context context;
    private String  shareValsJson;
    private String APPID = "YOUR_WX_APP_ID";
    private IWXAPI WXApi;

    public  Share2Friends(Context context,String shareVal){
        this.context=context;
        this.shareValsJson=shareVal;
        InitAndStartShare();
    }


    private void InitAndStartShare(){

        WXApi= WXAPIFactory.createWXAPI(this.context,APPID);

        // A failed registration only reports a message; execution still continues to the install
        // check and may go on to send the request.
        if(!WXApi.registerApp(APPID)){
            new ToastContent(this.context,"分享帐号错误");
        }

        if( !WXApi.isWXAppInstalled() ){

            new ToastContent(this.context,"请安装微信");
        }else
        {
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // Catching here turns bad or incomplete JSON into a message, and the return keeps the
            // half-built request from being sent.
            try {
                request.message = createMessageObj();
            } catch (JSONException e) {
                new ToastContent(this.context,"分享参数错误");
                return;
            }
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.scene = SendMessageToWX.Req.WXSceneSession;
            WXApi.sendReq(request);
        }
    }


    private WXMediaMessage createMessageObj() throws JSONException{

        WXMediaMessage msgToShare = new WXMediaMessage();
        msgToShare.setThumbImage(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo));

        msgToShare.title=genValsFromJson(Params.TITLE);
        msgToShare.description=genValsFromJson(Params.DESC);
        msgToShare.mediaObject=new WXWebpageObject( genValsFromJson(Params.URL) );

        return msgToShare;

    }

    private String genValsFromJson(String keyString) throws JSONException{
        JSONObject jsonObject=new JSONObject(this.shareValsJson);
        return jsonObject.getString(keyString);
    }


    /**
     * JSON key names read by genValsFromJson for the title, the description and the page url.
     */
    public static class Params{
        public static String URL = "url";
        public static String TITLE = "title";
        public static String DESC = "desc";
    }

}
