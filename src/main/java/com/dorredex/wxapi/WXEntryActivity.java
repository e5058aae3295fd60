/*
 * On creation, the activity builds a WeChat API handle and lets it handle the launching intent.
 * Otherwise it registers the app and sends a webpage share to the timeline scene, with a 100x100
 * PNG thumbnail, a title and a description. WeChat's answer reaches onResp, which shows a toast
 * chosen by the error code and closes the activity. The share path also calls finish(), so the
 * activity shows no screen of its own.
 */
package com.dorredex.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sentill.traincrisis.mm.wxapi.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate before handleIntent runs; goWXShare depends on it being set.
     */
    private IWXAPI wxApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        wxApi = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WX_APP_ID",true);
        // Routes the launching intent so that onReq or onResp on this activity fires for it;
        // an intent that carries WeChat's answer shares nothing again.
        if (wxApi.handleIntent(getIntent(), this)) return;
        // Registration comes before goWXShare so that sendReq goes out under this app id.
        wxApi.registerApp("YOUR_WX_APP_ID");
        
        goWXShare();
    }
    private void goWXShare() {
        try {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = "http://share.example:8090/game/";
            
            WXMediaMessage msg = new WXMediaMessage(webObj);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            // Only the scaled copy is kept, so the full-size decode is recycled right away; the
            // copy itself is recycled inside bmpToByteArray because needRecycle is true.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            
            msg.title = "\u706b\u8f66\u5371\u673a3D";
            msg.description = "\u300a\u706b\u8f66\u5371\u673a3D\u300b\u662f\u4e00\u6b3e\u7279\u522b\u8003\u9a8c\u968f\u673a\u5e94\u53d8\u80fd\u529b\u7684\u76ca\u667a\u6e38\u620f! \u8fd9\u6b3e\u6e38\u620f\u4e2d\u4f60\u9700\u8981\u626e\u6f14\u7684\u662f\u4e00\u540d\u706b\u8f66\u8c03\u5ea6\u5458\uff0c\u8ba9\u706b\u8f66\u5b89\u5168\u5230\u8fbe\u76ee\u7684\u5730\u3002";
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "img" followed by the millisecond clock, so a clock of 1234 gives
            // "img1234", which keeps requests from separate calls apart.
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // A false return means WeChat did not take the request; the activity finishes either
            // way, and only the false case shows the warning toast.
            boolean isSendRep = wxApi.sendReq(req);
            finish();
            if(!isSendRep) {
                showToast("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\u3002");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            showToast("分享失败");
        }
    }

    public String getMyString(int resId) {
        return getResources().getString(resId);
    }
    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println("---------onReq----------");
        Log.e("JIN", "onReq.....");
    }
    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("---------onResp----------");
        // Only ERR_OK counts as success; every other code falls to the failure toast.
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            showToast("分享成功");
            Log.e("JIN", " share success.....");
            break;
        default:
            showToast("分享失败");
            Log.e("JIN", " share failed.....");
            break;
        }
        finish();
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }
    private String buildTransaction(String type) {
        return type + System.currentTimeMillis();
    }
    /**
     * The bitmap is PNG-encoded (the quality argument does not change PNG output), and it must not
     * be used afterwards when needRecycle is true; a failed close is only logged.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        System.out.println("==============bmpToByteArray(Util)================");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
