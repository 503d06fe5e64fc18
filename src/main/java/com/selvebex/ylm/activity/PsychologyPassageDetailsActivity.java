/*
 * Shows one item's description as HTML. onCreate opens a loading dialog, reads the "pclassKey"
 * extra, binds the WebView and back button, then getData requests that item along with the stored
 * phone. Either callback closes the dialog. On a "200" state code, the first record's desc goes
 * through HtmlFormat.getNewContent and is loaded into the WebView.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.PsychologyClassResponseJson;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.HtmlFormat;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class PsychologyPassageDetailsActivity extends BaseActivity{

    private RelativeLayout mBack;
    private WebView mWebView;
    private String mKey;
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psypassagedetails);

        LoadingDailog.Builder builder=new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true);
      dialog = builder.create();
        // Shown before the request starts; both network callbacks dismiss it.
        dialog.show();
        mKey=getIntent().getStringExtra("pclassKey");
        Log.e("msg","mKey===="+mKey);
        // Has to run before getData, since the response callback writes into mWebView.
        getView();
        getData();

    }
    /**
     * On API 21 and up, content is laid out behind the status bar and the bar is painted
     * child_age_backgroud_color. On API 19 and 20 only the translucent status flag is set, and
     * below 19 nothing changes.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.child_age_backgroud_color));
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    private void getView() {
        mWebView = (WebView) findViewById(R.id.web_psypassagedetails);
        mBack = (RelativeLayout) findViewById(R.id.psypassagedetails_back);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        // Empty string when no phone is stored; the value is sent as is in regiMobile.
        String userPhone = Pref_Utils.getString(PsychologyPassageDetailsActivity.this, "phone", "");

        OkHttpUtils.get()
                .url("https://www.service.example:8881/ylm-client/bs/bs-product!view.do?key="+mKey+"&regiMobile="+userPhone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(PsychologyPassageDetailsActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so the dialog closes whatever the state code
                        // turns out to be.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        PsychologyClassResponseJson responseJson = GsonUtil.gsonToBean(response, PsychologyClassResponseJson.class);
                        List<PsychologyClassResponseJson.PsychologyClassInfo> psychologyClassData = responseJson.getDataList();
                        String stateCode = responseJson.getStateCode();
                        if (stateCode.equals("200")) {
                            // Only the first record's desc is used, so a non-200 code or an empty
                            // list leaves the WebView blank.
                            String desc = psychologyClassData.get(0).getDesc();

                            // With a null base URL, relative links inside the HTML have no base to
                            // resolve against.
                            mWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(desc), "text/html", "utf-8", null);
                        }
                    }
                });
    }


}
