/*
 * Fetches the details of one scene record by key for a given mobile number, showing a cancelable
 * loading dialog while the GET request runs. The request is sent only when the connectivity check
 * passes. Otherwise a short toast is shown and the listener is never called. The raw response text
 * goes to the caller's listener, and the dialog is dismissed afterwards.
 */
package com.selvebex.ylm.xwrequest;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwutils.IsNetworkConnected;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 *  功能：活动课程详情
 */

public class ActivityDetailsRequest extends BaseRequest {

    public void requestBestData(final Activity mContext,String key, String regiMobile, final RequestListern listen){
        String url = UrlBase + "ylm-client/bs/bs-scene!view.do?key=" + key+"&regiMobile="+regiMobile;
        Log.i("====url", ""+url);
        if (IsNetworkConnected.isNetworkAvalible(mContext)){
            // The dialog is created and shown only on the online path, so the offline branch has
            // nothing to dismiss.
            LoadingDailog.Builder builders = new LoadingDailog.Builder(mContext)
                    .setMessage("加载中...")
                    .setCancelable(true);
            final LoadingDailog dialog = builders.create();
            dialog.show();
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The listener runs before dismiss(), so anything it opens appears
                            // while this dialog is still on screen.
                            listen.OnError(e);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null){
                                listen.OnSucess(response);
                                dialog.dismiss();
                            }else {
                                // A null body shows the dialog again rather than dismissing it,
                                // and the listener is not told.
                                dialog.show();
                            }
                        }
                    });
        }else {
            Toast.makeText(mContext,"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
        }

    }
}
