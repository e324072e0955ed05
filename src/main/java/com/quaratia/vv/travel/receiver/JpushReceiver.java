/*
 * Handling runs inside one try block whose catch discards every exception, so a broadcast that
 * fails partway simply stops with nothing reported. A custom message is delivered as its raw
 * String to the observers, synchronously inside onReceive, which by default runs on the main
 * thread, so slow observers delay the receiver. The other actions only produce log lines: the
 * registration id, a notification's text and id, an opened notification, rich-push extra data and
 * connection state changes. Extras are flattened into readable lines by bundleToString before the
 * action is checked.
 */
package com.quaratia.vv.travel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs each JPush broadcast by action. Only custom messages are passed on, to EventDispatcher
 * observers under the getPushMessageEvent type.
 */
public class JpushReceiver extends BroadcastReceiver {
    private boolean registered = false;
    private MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras can return null. bundleToString would then throw and the catch would drop
            // the intent before anything is logged.
            Bundle bundle = intent.getExtras();
            LogUtils.error("HELP_MSG", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                LogUtils.error("HELP_MSG", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.error("HELP_MSG", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                EventDispatcher.getInstance().notifyObservers(AppConfig.INSTANCE.getPushMessageEvent(), bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.error("HELP_MSG", "[MyReceiver] 接收到推送下来的通知 " + bundle.getString("cn.jpush.android.ALERT"));
                // getInt yields 0 when the id is missing.
                LogUtils.error("HELP_MSG", "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.error("HELP_MSG", "[MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.error("HELP_MSG", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.warn("HELP_MSG", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.error("HELP_MSG", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one line per bundle key. The notification id and the connection flag are read with
     * their real types, because Bundle.getString returns null for a non-String value. An empty
     * extra is skipped with an info log, and extra JSON that fails to parse logs an error and adds
     * no lines.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.info("HELP_MSG", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON field is listed under the outer key. For example, an extra of
                        // {"a":1} gives "key:cn.jpush.android.EXTRA, value: [a - 1]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.error("HELP_MSG", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
