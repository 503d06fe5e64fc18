// Stand-in for the OkHttpUtils library (com.zhy.http.okhttp): the callback that receives a
// request's answer as text. Both methods are called on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** The request failed, or the server answered with a code outside 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a 2xx answer. */
    public abstract void onResponse(String response, int id);
}
