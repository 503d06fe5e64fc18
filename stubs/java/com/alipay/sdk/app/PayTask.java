// Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service no registry serves. No
// payment can be made here: payV2 answers through PayTask.answer, whose default answers unpaid,
// resultStatus "6001" (the payer left without paying), an empty result and a memo saying that no
// payment was made. The stand-in has no way to become paid; only a test may replace answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** How payV2 answers an order. */
    public interface Answer {
        Map<String, String> pay(String orderInfo);
    }

    /** The unpaid answer; the default. */
    public static final Answer UNPAID = new Answer() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "no payment was made: no payment service is available");
            return result;
        }
    };

    /** Set by tests only. */
    public static Answer answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Answers the signed order at once, on the calling thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer.pay(orderInfo);
    }
}
