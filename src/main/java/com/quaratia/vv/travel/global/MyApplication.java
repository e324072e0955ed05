package com.quaratia.vv.travel.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import b.a.a.h;
import b.b.a.a_2;
import b.n;

import cn.jpush.android.api.d;

import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.quaratia.vv.travel.network.logging.LoggingInterceptor;
import com.quaratia.vv.travel.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the process-wide instance, the login preferences and the client built in initRetrofit.
 */
public class MyApplication extends MultiDexApplication {
    public static MyApplication instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private n retrofit;

    private List<Activity> activities = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes from secondary dex files can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initRetrofit, because createOkHttpClient reads prefs.
        prefs = getSharedPreferences(AppConfig.Companion.getLoginKey(), MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Set before the SDK setup and initRetrofit. getAppContext and MapAppChecker's static
        // setup both read it.
        instance = this;

        MobSDK.init(this);

        initRetrofit();

        //初始化jpush
        d.a(true);
        d.a(this);

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static Context getAppContext() {
        // Throws NullPointerException before onCreate or after onTerminate, because instance is
        // null at those times.
        return instance.getApplicationContext();
    }


    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        instance = null;

        retrofit = null;

        for (Activity activity : activities) {
            activity.finish();
        }

        clearLoginInfo();

        System.exit(0);
        //杀死该应用进程
        Process.killProcess(Process.myPid());
    }

    public n getRetrofit() {
        return retrofit;
    }

    private void initRetrofit() {
        retrofit = new n.a_2()
                .a(a_2.a())
                .a(h.a())
                .a(AppConfig.Companion.getWechatBaseUrl())
                .a(createOkHttpClient())
                .a();
    }

    public void clearLoginInfo() {
        // Clears the token and user type. A user id of -1 marks "no user". commit writes
        // synchronously.
        prefsEditor.putString(AppConfig.Companion.getUserTokenKey(), null);
        prefsEditor.putString(AppConfig.Companion.getUserTypeKey(), null);
        prefsEditor.putInt(AppConfig.Companion.getUserIdKey(),  -1);
        prefsEditor.commit();
    }

    public String getSavedToken() {
        // Returns "" for a missing or blank value.
        return StringUtils.nullToEmpty(prefs.getString(AppConfig.Companion.getLoginPhoneKey(), null));
    }

    private OkHttpClient createOkHttpClient() {
        // Read once when the client is built. addHeaders sends this stored value until
        // setSelectedCity is called again.
        AppConfig.Companion.setSelectedCity(prefs.getString(AppConfig.Companion.getUserTokenKey(), ""));

        // LoggingInterceptor is added first, so it runs first and logs the request before the
        // Content-Type and token headers are added.
        return new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(chain -> addHeaders(chain))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    private static Response addHeaders(Interceptor.Chain chain) throws IOException {
        // addHeader appends, so a header of the same name already on the request is kept alongside
        // the new one.
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AppConfig.Companion.getSelectedCity())
                .build());
    }
}
