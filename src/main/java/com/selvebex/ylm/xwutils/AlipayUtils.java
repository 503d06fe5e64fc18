/*
 * Signs and submits an Alipay app-payment order, then reacts on the main thread. alipay() feeds
 * the constructor values into buildOrderInfo, hands the result to pay, and on success broadcasts
 * ACTION_ALIPAY_SUCESS and shows a dialog with mbNum. The static activitykey is shared by every
 * instance and is read only when the dialog button is pressed. pay and buildOrderInfo are
 * package-private statics, so AlipayUtils2 uses the same path.
 */
package com.selvebex.ylm.xwutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.ActivityDetailsActivity;
import com.selvebex.ylm.xwrequest.BaseRequest;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝支付(活动报名，LineItemActivity)。
 * 用服务器给的订单号、私钥和时间戳拼出订单信息，交给支付宝 SDK 支付；支付成功后发出 "alipaysucess"
 * 广播，弹出获得萌币的对话框，关闭对话框后打开活动详情并关闭当前页面。
 */
public class AlipayUtils {

    public static final String ACTION_ALIPAY_SUCESS = "alipaysucess";
    /**
     * 支付宝的"支付成功"状态码
     */
    public static final String RESULT_STATUS_SUCESS = "9000";

    /**
     * Shared across instances; a null or empty value makes the dialog button close the screen
     * without opening details.
     */
    private static String activitykey;

    private String privateKey;
    private String price;
    private String timestamp;
    private String taocan;
    private String title;
    private String orderId;
    /**
     * Stays 0 unless setMbNum is called first, so the dialog would then read 萌币+0.
     */
    private int mbNum;

    public AlipayUtils(String privateKey, String price, String timestamp, String taocan, String title, String orderId) {
        this.privateKey = privateKey;
        this.price = price;
        this.timestamp = timestamp;
        this.taocan = taocan;
        this.title = title;
        this.orderId = orderId;
    }

    /**
     * 支付成功后获得的萌币数
     */
    public void setMbNum(int mbNum) {
        this.mbNum = mbNum;
    }

    /**
     * 支付成功后要打开的活动详情的 key
     */
    public static void setActivitykey(String key) {
        activitykey = key;
    }

    public void alipay(final Activity activity) {
        // The order info, including the RSA signing, is built on the calling thread before the
        // payment thread starts.
        pay(activity, buildOrderInfo(privateKey, price, timestamp, taocan, title, orderId), new Runnable() {
            @Override
            public void run() {
                // Sent before the dialog appears, so receivers learn of the payment even if the
                // dialog is never closed.
                activity.sendBroadcast(new Intent(ACTION_ALIPAY_SUCESS));
                showSucessDialog(activity);
            }
        });
    }

    /**
     * 在后台线程交给支付宝 SDK 支付; 回到主线程后, 支付成功运行 paid, 否则提示未成功
     */
    static void pay(final Activity activity, final String orderInfo, final Runnable paid) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread, one per
        // call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // The result is handled through runOnUiThread because the toast, the dialog and
                // the paid Runnable touch the UI.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only "9000" counts as paid; any other status, or a missing resultStatus
                        // key, shows the toast. Calling equals on the constant keeps a null status
                        // from throwing.
                        if (RESULT_STATUS_SUCESS.equals(result.get("resultStatus"))) {
                            paid.run();
                        } else {
                            Toast.makeText(activity, "支付未成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void showSucessDialog(final Activity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_alipay_sucess, null);
        Button btnClose = (Button) dialogView.findViewById(R.id.btn_back);
        TextView mbNumber = (TextView) dialogView.findViewById(R.id.alipay_mb);
        mbNumber.setText("萌币+" + mbNum);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Translucent_NoTitle).create();
        dialog.setView(dialogView);
        dialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish() so the dialog's window is not left attached to a
                // finishing activity.
                dialog.dismiss();
                //跳转到活动详情界面
                if (!TextUtils.isEmpty(activitykey)) {
                    Intent intent = new Intent(activity, ActivityDetailsActivity.class);
                    intent.putExtra("activityKey", activitykey);
                    activity.startActivity(intent);
                }
                // Runs whether or not a details screen was opened.
                activity.finish();
            }
        });
    }

    /**
     * 订单信息：url 编码的 key=value 用 '&' 连接，最后是用私钥(RSA2)对排好序的参数的签名。
     */
    static String buildOrderInfo(String privateKey, String price, String timestamp, String body,
                                 String subject, String orderId) {
        // TreeMap iterates keys in ascending order, giving the sorted string that is signed: body,
        // charset, method, notify_url, and so on up to version.
        Map<String, String> params = new TreeMap<>();
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("sign_type", "RSA2");
        params.put("version", "1.0");
        params.put("timestamp", timestamp);
        params.put("notify_url", BaseRequest.UrlBase + "ylm-client/order/order-form!alipayNotify.do");
        params.put("out_trade_no", orderId);
        params.put("total_amount", price);
        params.put("subject", subject);
        params.put("body", body);

        // content keeps raw values for the signature; encoded carries the same pairs with
        // Uri.encode applied for sending.
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // '&' goes before every pair but the first, so neither string starts or ends with it.
            if (content.length() > 0) {
                content.append('&');
                encoded.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
            encoded.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
        }
        String sign = sign(content.toString(), privateKey);
        if (sign != null) {
            // Base64 output may contain '+', '/' and '=', which Uri.encode escapes.
            encoded.append("&sign=").append(Uri.encode(sign));
        }
        return encoded.toString();
    }

    /**
     * SHA256withRSA 签名，私钥是 base64 的 PKCS8。
     *
     * @return the base64 signature, or null when the key cannot sign (the payment then goes without
     * a signature and Alipay refuses it)
     */
    private static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps line breaks out of the signature.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("AlipayUtils", "sign failed", e);
            return null;
        }
    }
}
