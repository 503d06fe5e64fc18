// Stand-in for the OkHttpUtils library (com.zhy.http.okhttp): a built request. execute() runs it
// asynchronously through okhttp3 and delivers the answer on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /**
     * Every callback gets id 0 here, and these builders have no id(). OkHttpUtils instead passes
     * on the id set on the request builder, which is 0 when none is set.
     */
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, ID);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                final boolean ok = response.isSuccessful();
                String text;
                try {
                    text = response.body().string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onResponse(body, ID);
                        } else {
                            callback.onError(call, new IOException("request failed, response code " + code), ID);
                        }
                    }
                });
            }
        });
    }
}
