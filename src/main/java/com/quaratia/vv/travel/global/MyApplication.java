/*
 * Sets up the process-wide state the app relies on: it loads multidex, opens the login
 * preferences, starts the third-party SDKs and builds one shared Retrofit client. Other code
 * reaches this object through the static instance, which is assigned only in onCreate, so
 * getInstance returns null, and getAppContext throws, if either is called before then. Activities
 * put themselves in a list, which finishAllActivities and onTerminate walk to close them. Login
 * data lives in a private preferences file named by the configured login key. clearLoginInfo
 * resets that data, getSavedPhone reads it, and createOkHttpClient seeds the request token from
 * it.
 */
package com.quaratia.vv.travel.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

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
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication {
    public static MyApplication instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private Retrofit retrofit;

    private List<Activity> activities = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so classes outside the main dex can
        // be found.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(AppConfig.INSTANCE.getLoginKey(), MODE_PRIVATE);
        // A single editor is created here and reused by clearLoginInfo.
        prefsEditor = prefs.edit();

        // From this point on, getInstance and getAppContext return this object.
        instance = this;

        MobSDK.init(this);

        // Must run after prefs is assigned, because createOkHttpClient reads the stored token from
        // it.
        initRetrofit();

        //初始化jpush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }


    /**
     * Finishes each registered activity but leaves the list unchanged, so entries stay until
     * removeActivity is called. Null entries are skipped.
     */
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

        // The login data is wiped before the process exits, so the next start begins signed out.
        clearLoginInfo();

        System.exit(0);
        //杀死该应用进程
        Process.killProcess(Process.myPid());
    }

    /**
     * Returns null before onCreate and after onTerminate.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    private void initRetrofit() {
        // Service methods can return RxJava2 types, and bodies are converted with Gson against the
        // configured base URL.
        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppConfig.INSTANCE.getWechatBaseUrl())
                .client(createOkHttpClient())
                .build();
    }

    public void clearLoginInfo() {
        prefsEditor.putString(AppConfig.INSTANCE.getUserTokenKey(), null);
        prefsEditor.putString(AppConfig.INSTANCE.getUserTypeKey(), null);
        // A user id of -1 marks that no user is stored, and the token and type are removed by
        // storing null. commit writes synchronously and blocks the caller until the write
        // finishes.
        prefsEditor.putInt(AppConfig.INSTANCE.getUserIdKey(),  -1);
        prefsEditor.commit();
    }

    public String getSavedPhone() {
        // Returns "" when no phone is stored or when the stored value is only whitespace.
        return StringUtils.nullToEmpty(prefs.getString(AppConfig.INSTANCE.getLoginPhoneKey(), null));
    }

    private OkHttpClient createOkHttpClient() {
        // Read once when the client is built. addHeaders sends this stored value until
        // setToken is called again.
        AppConfig.INSTANCE.setToken(prefs.getString(AppConfig.INSTANCE.getUserTokenKey(), ""));

        // The logging interceptor runs before addHeaders, so the headers it logs do not yet
        // include Content-Type or token. The timeouts are 15 s to connect and 20 s each to read
        // and write.
        return new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(chain -> addHeaders(chain))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * addHeader appends, so a header of the same name already on the request is kept alongside the
     * one added here.
     */
    private static Response addHeaders(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AppConfig.INSTANCE.getToken())
                .build());
    }
}
