/*
 * Shows a web page whose address comes from the intent extra url in a ProgressBarWebView. Link
 * navigation stays inside the view, and http or https downloads are handed to an external viewer.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwcustom.ProgressBarWebView;

/**
 * 活动详情 详情
 */
public class ActivityDetailsInfo extends MyBaseActivity {
    private ProgressBarWebView progressBarWebView;
    /**
     * Address from the launching intent, logged and then loaded once in initProgressBar.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_info);
        url = getIntent().getStringExtra("url");
        Log.i("===url", "" + url);
        initView();
        initProgressBar();


    }

    /**
     * Runs after initView, because it uses progressBarWebView.
     */
    private void initProgressBar() {
        progressBarWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download links open outside; other schemes are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        progressBarWebView.loadUrl(url);
        progressBarWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Each clicked link loads in the same view, and returning true marks the
                // navigation as handled here.
                progressBarWebView.loadUrl(url);
                Log.i("=====webview", "" + url);
                return true;
            }
        });
    }

    private void initView() {
        progressBarWebView = (ProgressBarWebView) findViewById(R.id.activitydetails_progressbar);
    }


    /**
     * Layout click handler that closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
