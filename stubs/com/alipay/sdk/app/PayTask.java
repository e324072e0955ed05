// Stands in for com.alipay.sdk.app.PayTask (the Alipay SDK, not served). There is no Alipay here, so a payment
// answers unpaid: resultStatus "6001" (the user left without paying). Only a test's own call (payNextForTest) makes
// the next payment succeed ("9000"); it then tells the backend through onPaid, as Alipay's server notifies the
// merchant's.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    public interface PaidListener {
        /** The order (the orderInfo string given to payV2) was paid. */
        void onPaid(String orderInfo);
    }

    /** Filled by the backend stand-in to hear of paid orders. */
    public static volatile PaidListener onPaid;
    private static final AtomicBoolean payNext = new AtomicBoolean();

    /** Test hook: the next payV2 call with an order pays it. */
    public static void payNextForTest() {
        payNext.set(true);
    }

    public PayTask(Activity activity) {
    }

    /** Runs on a worker thread, as Alipay's does; answers resultStatus and result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Only resultStatus and result are set, while the Alipay SDK's answer also holds a memo
        // entry, so reading memo from this map gives null.
        Map<String, String> answer = new HashMap<>();
        answer.put("result", "");
        if (payNext.getAndSet(false)) {
            PaidListener listener = onPaid;
            if (listener != null) listener.onPaid(orderInfo);
            answer.put("resultStatus", "9000");
        } else {
            answer.put("resultStatus", "6001");
        }
        return answer;
    }
}
