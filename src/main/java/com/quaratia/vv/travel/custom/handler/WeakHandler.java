/*
 * Handler that holds its target only weakly and forwards each message to a separate callback only
 * while that target is still reachable.
 */
package com.quaratia.vv.travel.custom.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    /**
     * A queued message therefore does not keep the target alive.
     */
    private final WeakReference<? extends T> target;
    private MessageCallback callback;

    public WeakHandler(T target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = this.target.get();
        if (null != target) {
            // setCallback must have been called first, and the callback gets only the message, not
            // the target.
            callback.handlerMessage(msg);
        }
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public interface MessageCallback {
        void handlerMessage(Message msg);
    }
}
