/*
 * Receives WeChat's callback intent, both at launch and when it is delivered again to a running
 * instance, and passes it to the SDK, which calls onResp. Only pay responses are acted on: success
 * shows a toast and sends the action broadcast, while cancel and other errors only show a toast.
 * The activity finishes after any response, or at once when the SDK doesn't handle the intent.
 */
package com.selvebex.ylm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selvebex.ylm.wxpay.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页(微信 SDK 要求的类名和包名)。支付成功时发出 action 广播，报名页和订单列表收到后
 * 显示成功或刷新；然后关闭自己。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信支付成功的广播
     */
    public static String action = "com.selvebex.ylm.wxpaysucess";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads Constants.APP_ID when created, so a value set later isn't seen by this instance.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // 不是微信发来的结果时没有要处理的，直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent(action));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付未成功", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
