/*
 * Uploads an audio file and a cover image in one multipart POST, with the mobile number, type,
 * title and audio name carried in the query string. fileStr and imgStr supply the file names for
 * the two parts, whose form names are "fileStr" and "imgStr". The response text goes to the
 * listener unchecked, and a failed connectivity check shows a toast instead of uploading.
 */
package com.selvebex.ylm.xwrequest;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwutils.IsNetworkConnected;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/**
 *  功能：录音点评
 */

public class RecordingCommentRequest extends BaseRequest {

    public void requestBestData(Activity mContext, String regiMobile, String type, String title,
                                String audioName, String fileStr, String imgStr,
                                File audioFile, File coverFile,final RequestListern listen){
        String url = UrlBase + "ylm-client/upload?regiMobile="+regiMobile+"&type="+type+
                "&title="+title+"&audioName="+audioName;
        Log.i("====url", ""+url);
        if (IsNetworkConnected.isNetworkAvalible(mContext)){
            OkHttpUtils.post()
                    .url(url)
                    .addFile("fileStr",fileStr,audioFile)
                    .addFile("imgStr",imgStr,coverFile)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            listen.OnError(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // No null check, so the listener receives whatever body the callback
                            // delivers.
                            listen.OnSucess(response);
                        }
                    });
        }else {
            Toast.makeText(mContext,"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
        }

    }
}
