/*
 * Shows an agreement page loaded from a fixed web address in a WebView, and closes the screen when
 * the back area is tapped.
 */
package com.selvebex.ylm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.selvebex.ylm.R;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    private WebView mAgreement;//显示协议的WebView
    private RelativeLayout agreement_back;//返回

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        mAgreement = (WebView) findViewById(R.id.webview_agreement);
        mAgreement.loadUrl("http://ti.qq.com/agreement/index.html");
        agreement_back = (RelativeLayout) findViewById(R.id.agreement_back);
        agreement_back.setOnClickListener(this);
    }

    /**
     * Only the back area is registered with this listener, so the single case handles every click
     * it receives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_back:
                //返回
                finish();
                break;
        }
    }

}
