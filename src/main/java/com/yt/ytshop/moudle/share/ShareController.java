/*
 * Lets the user pick where to share the JSON payload. share() opens a dialog in which the 好友
 * button sends it to a chat through Friends and the 朋友圈 button posts it to the timeline through
 * Moments. Each click creates a new sharer from the stored context and JSON, so registration is
 * repeated on every click. The button handlers catch JSON errors and report them through show_err,
 * and the dialog is dismissed afterwards in either case.
 */
package com.yt.ytshop.moudle.share;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lornetor.prompt.ShareDialog;
import com.lornetor.prompt._AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShareController {

    private Context context = null;
    private String[] type = {"Friends" , "Moments"};
    private List<Button> buttons = new ArrayList<Button>();

    private String shareVals;

    public ShareController(Context context , String jsonVal){
        this.context=context;
        this.shareVals = jsonVal;
    }

    public void share() throws ClassNotFoundException {

        ShowShareDialog();

    }

    private void ShowShareDialog() {

        ShareDialog.Builder dialog = new ShareDialog.Builder(context);

        dialog.setMessage("分享");

        dialog.setPositiveButton("好友", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                // The dismiss below runs whether share() succeeded or threw, because the catch
                // does not return.
                try {
                    new Friends(context, shareVals).share();
                }catch(JSONException e){
                    show_err("分享参数错误");
                }

                dialog.dismiss();

            }

        });


        dialog.setNegativeButton("朋友圈",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    new Moments(context, shareVals).share();
                }catch(JSONException e){
                    show_err("分享参数错误");
                }

                dialog.dismiss();

            }
        });

        dialog.create().show();


    }

    /**
     * Offers the same two choices on an _AlertDialog; here JSON errors are only printed as a stack
     * trace, with no message to the user.
     */
    private void ShowDialog() {

        final _AlertDialog sd = new _AlertDialog(context);

        sd.setMessage("分享");

        sd.setButton("好友" , new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    new Friends(context , shareVals).share();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sd.dismiss();

            }
        });


        sd.setButton("朋友圈", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    new Moments(context, shareVals).share();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sd.cancel();


            }
        });


        sd.show();


    }


    /**
     * Shows the message as a long toast and also logs it at error level under the tag
     * ShareContollerError.
     */
    private  void  show_err(String msg){
        Toast.makeText(this.context,msg,Toast.LENGTH_LONG).show();
        Log.e("ShareContollerError",msg);
    }


}
