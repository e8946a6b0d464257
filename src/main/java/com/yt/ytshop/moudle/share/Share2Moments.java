/*
 * Posts a webpage to the WeChat timeline the moment an instance is constructed, because the
 * constructor ends by calling InitAndStartShare. That method registers the app id, verifies that
 * WeChat is installed, builds the message from the url, title and desc keys given in Params, and
 * sends it. Each failure is reported through ToastContent and ends the share, so no exception
 * reaches the caller.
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

public class Share2Moments {

    private Context context=null;
    private IWXAPI WXApi;
    private String shareValsJson;
    private String APPID="YOUR_WX_APP_ID";

    public Share2Moments(Context context,String jStr){
        this.context=context;
        this.shareValsJson=jStr;

        InitAndStartShare();
    }

    private void InitAndStartShare(){

        WXApi= WXAPIFactory.createWXAPI(context,APPID);

        // Registration, installation and message building are checked in that order, and the first
        // failure ends the share without sending anything.
        if(!WXApi.registerApp( APPID )){
            new ToastContent(this.context,"分享ID错误");
        }else if(!WXApi.isWXAppInstalled()){
            new ToastContent(this.context,"请安装微信");
        }else{
            SendMessageToWX.Req request = new SendMessageToWX.Req();

            // A JSONException from a missing key or malformed text is reported, and the method
            // returns before transaction, scene and sendReq are reached.
            try{
                request.message = createMessageObj();
            }catch(JSONException e){
                new ToastContent(this.context,"分享内容错误");
                return;
            }
            request.transaction=String.valueOf(System.currentTimeMillis());
            request.scene=SendMessageToWX.Req.WXSceneTimeline;
            WXApi.sendReq(request);
        }
    }

    private WXMediaMessage createMessageObj() throws JSONException{

        WXMediaMessage msgToShare=new WXMediaMessage();

        msgToShare.title=genValsFromJson(Params.TITLE);
        msgToShare.setThumbImage(BitmapFactory.decodeResource(this.context.getResources(),R.drawable.logo));
        msgToShare.description=genValsFromJson(Params.DESC);
        msgToShare.mediaObject=new WXWebpageObject(genValsFromJson( Params.URL) );

        return msgToShare;

    }

    private  String genValsFromJson(String keyString)throws JSONException{

        JSONObject jsonObject=new JSONObject(this.shareValsJson);
        return jsonObject.getString(keyString);

    }

    public static class Params{

        public static String URL ="url";
        public static String TITLE = "title";
        public static String DESC = "desc";

    }

}
