/*
 * Loads the details of one merchant, sending the user's coordinates so the server has them with
 * the request. The raw response text goes to the listener. If the network check fails it only
 * shows a toast.
 */
package com.selvebex.ylm.xwrequest;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwutils.IsNetworkConnected;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 *  功能：商户详情
 */

public class CourseIntrodutionRequest extends BaseRequest {

    public void requestBestData(Activity mContext, String key, double userLng, double userLat, String regiMobile, final RequestListern listen){
        // The doubles are turned into text by string concatenation, e.g. userLng 116.4 gives
        // "116.4" and 0 gives "0.0". Very small values use exponent form, e.g. 0.0001 becomes
        // "1.0E-4".
        String url = UrlBase + "ylm-client/bs/bs-merchant!view.do?key=" + key + "&userLng=" + userLng + "&userLat=" + userLat + "&regiMobile=" + regiMobile;
        Log.i("====url", ""+url);
        if (IsNetworkConnected.isNetworkAvalible(mContext)){
            // The request completes asynchronously.
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The exception goes to the caller unchanged.
                            listen.OnError(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A null reply produces no callback.
                            if (response != null){
                                listen.OnSucess(response);
                            }
                        }
                    });
        }else {
            Toast.makeText(mContext,"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
        }

    }
}
