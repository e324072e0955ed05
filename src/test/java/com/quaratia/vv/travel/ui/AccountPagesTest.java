/*
 * Drives the screens behind the me tab of the main race screen under Robolectric and checks what
 * they show and what the backend holds afterwards. The @Before method logs racer 1 into game 1
 * through AppConfig, builds the main screen and switches to the me tab. open() then turns a tapped
 * row into the next activity by replaying the intent the main screen started. Results are read
 * from view text, from the latest toast, and from fresh calls through Helpers.api(). The pay URL
 * property that one test sets is cleared after every test.
 */
package com.quaratia.vv.travel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaratia.vv.travel.Helpers;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.bean.kotlin.OrderBean;
import com.quaratia.vv.travel.bean.result.MySelfBean;
import com.quaratia.vv.travel.custom.observer.Broadcaster;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.ui.activity.EditInfoActivity;
import com.quaratia.vv.travel.util.ToastUtils;
import com.quaratia.vv.travel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Charge and payment, WeChat result, edit profile, my messages, web page; reached from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * Controller of the main screen. open() pauses and stops it, and the profile test restarts it
     * to see the edited name.
     */
    private ActivityController<RaceDetailActivityKotlin> main;

    /** Racer 1 logged in (as LoginActivity leaves it), game 1 chosen (RaceListActivity), on the me tab. */
    @Before
    public void meTab() {
        // Set before the activity is built, so its setup already sees the logged-in racer and the
        // chosen game.
        AppConfig.INSTANCE.setUserId(1);
        AppConfig.INSTANCE.setUserType("user");
        AppConfig.INSTANCE.setGameId(1);
        main = Robolectric.buildActivity(RaceDetailActivityKotlin.class).setup();
        main.get().findViewById(R.id.rb_tab_me).performClick();
        // The tab fills tv_name from a request, so a non-empty name means the profile has arrived
        // and later name() reads are current.
        Helpers.until(() -> name().length() > 0);
    }

    @After
    public void defaultPayUrl() {
        // Clearing the property after every test keeps the demo pay URL out of the tests that
        // follow.
        System.clearProperty("travel.payUrl");
    }

    private CharSequence name() {
        return ((TextView) main.get().findViewById(R.id.tv_name)).getText();
    }

    /** Taps a row of the me tab and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int row) throws Exception {
        main.get().findViewById(row).performClick();
        // The click only records the intent in the shadow, and nothing starts until it is built
        // below. A row that starts nothing leaves next null, which ends in a NullPointerException.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is paused and stopped as if covered, which leaves it in the state that
        // main.restart() expects later.
        main.pause().stop();
        // The class is looked up by the name in the intent, and the intent is passed on so the
        // screen gets its extras. If T is not the started screen, the unchecked cast fails with
        // ClassCastException at the caller.
        return (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chargeShowsTheOrderAndTopsUp() throws Exception {
        TestApplication.backend.markPaid(TestApplication.backend.orderNo(1, 1)); // the racer is past the order check
        ChargeActivity c = open(R.id.ll_my_charge);
        // Waiting on the device number means the order answer is shown. The expected balance and
        // days are then fetched from the same API, so they match whatever the backend holds.
        Helpers.until(() -> text(c, R.id.tv_charge_device_no).length() > 0);
        OrderBean order = Helpers.api().getOrderInfo(1, 1).blockingFirst().getObj().getUser();
        assertEquals("868000000000001", text(c, R.id.tv_charge_device_no));
        assertEquals("￥300.0元", text(c, R.id.tv_charge_cash_pledge));
        assertEquals("￥500.0元", text(c, R.id.tv_charge_advance));
        assertEquals("￥" + order.getLeavePrice() + "元", text(c, R.id.tv_charge_balance));
        assertEquals(order.getCanUseDay() + "天", text(c, R.id.tv_charge_left));
        assertEquals("充值50元", text(c, R.id.btn_charge_type1));
        // The web view URL is the WeChat base URL plus the chargePage path with this racer's user
        // and game ids, both 1 here.
        assertEquals(AppConfig.INSTANCE.getWechatBaseUrl() + "outweb/chargePage?userId=1&gameId=1",
                shadowOf((WebView) c.findViewById(R.id.webview)).getLastLoadedUrl());

        c.findViewById(R.id.btn_charge_type1).performClick(); // Alipay stand-in: unpaid
        Helpers.until(() -> "支付失败".equals(toast()));
        // With no preset amount chosen and the other-amount field empty, confirming is refused on
        // the spot with the empty-amount toast.
        c.findViewById(R.id.btn_sure).performClick();
        assertEquals("充值金额不能为空", toast());

        // After this call the next payment reports success, so the 20 typed is charged. The
        // failing tap above has to come before this call.
        PayTask.payNextForTest();
        ((EditText) c.findViewById(R.id.et_other_money)).setText("20");
        c.findViewById(R.id.btn_sure).performClick();
        Helpers.until(() -> "支付成功".equals(toast()));
        // On success the screen closes, and the backend balance reads 520.0 after the 20 typed. It
        // is compared within 0.001 because it is a double.
        assertTrue(c.isFinishing());
        assertEquals(520.0, Helpers.api().getOrderInfo(1, 1).blockingFirst().getObj().getUser().getBalanceMoney(), 0.001);
    }

    @Test
    public void chargeBeforeTheOrderIsPaidShowsTheServerMessage() throws Exception {
        // No markPaid here, so the backend still refuses the charge and its message becomes the
        // toast.
        ChargeActivity c = open(R.id.ll_my_charge);
        Helpers.until(() -> text(c, R.id.tv_charge_device_no).length() > 0);
        c.findViewById(R.id.btn_charge_type1).performClick();
        // Waiting for any toast first means a wrong message fails the assertEquals instead of
        // timing out the wait.
        Helpers.until(() -> toast() != null);
        assertEquals("请先支付订单", toast());
    }

    @Test
    public void wechatPayFetchesTheDemoOrderAndIsNotSupportedWithoutWechat() throws Exception {
        // The pay URL is derived from the backend base URL by replacing its app-wechat/ segment
        // with the pay script path, so the demo order request reaches the same backend.
        System.setProperty("travel.payUrl", TestApplication.backend.baseUrl().replace("app-wechat/", "pub_v2/app/app_pay.php"));
        ChargeActivity c = open(R.id.ll_my_charge);
        c.findViewById(R.id.to_get).performClick();
        Helpers.until(() -> text(c, R.id.to_info).length() > 0);
        // The fetched order is shown raw in to_info; the assertion message prints it if the
        // package field is missing.
        assertTrue(text(c, R.id.to_info), text(c, R.id.to_info).contains("\"package\":\"Sign=WXPay\""));
        // Tapping pay then ends at the unsupported-version toast, since no WeChat app is present
        // here.
        c.findViewById(R.id.tv_wx).performClick();
        assertEquals("当前版本不支持支付功能", toast());
    }

    @Test
    public void wechatPayResultShowsAToastForEachErrCode() throws Exception {
        // The result comes as the WeChat app sends it: through the SDK's own channel, from WeChat's package.
        ContextWrapper wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // The two arrays are paired by index. 0 gives the success toast, -2 the cancel toast, and
        // both -1 and -3 the failure toast.
        int[] codes = {0, -1, -2, -3};
        String[] toasts = {"支付成功", "支付失败", "支付取消", "支付失败"};
        // Reflection on the private static throttle field of ToastUtils. Zeroing it on each pass
        // keeps a toast within one second of the last from being dropped.
        java.lang.reflect.Field lastToast = ToastUtils.class.getDeclaredField("lastToastTime");
        lastToast.setAccessible(true);
        for (int k = 0; k < codes.length; k++) {
            lastToast.setLong(null, 0); // each result comes a while after the last (the toasts are throttled to 1 s)
            PayResp resp = new PayResp();
            resp.errCode = codes[k];
            MMessageActV2.Args args = new MMessageActV2.Args();
            // The message is addressed to this app's WXPayEntryActivity, the screen the WeChat SDK
            // delivers pay results to.
            args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.bundle = new Bundle();
            // The response is written into the bundle in the form the SDK reads back on the
            // receiving side.
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
            // send must report that it issued the start. The started intent then lands on the
            // application shadow, not on an activity.
            assertTrue(MMessageActV2.send(wechat, args));
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The entry screen is built from that exact intent, so its setup reads the response
            // and the toast and result exist when setup returns.
            WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
            assertEquals(toasts[k], toast());
            assertTrue(w.isFinishing()); // the blank screen closes on every result
            // Only errCode 0 sets RESULT_OK; every other code leaves RESULT_CANCELED.
            assertEquals(codes[k] == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(w).getResultCode());
        }
    }

    @Test
    public void editProfilePicksAvatarAndBirthdayAndSaves() throws Exception {
        EditInfoActivity e = open(R.id.ll_edit_info);
        // The edit screen fills et_name from a request; the wait keeps the next comparison from
        // reading an empty field.
        Helpers.until(() -> text(e, R.id.et_name).length() > 0);
        assertEquals(name().toString(), text(e, R.id.et_name));
        File picture = pickPicture(e);

        // Tapping the birthday field shows the picker fragment under the tag TimePicker once the
        // looper has run.
        e.findViewById(R.id.et_age).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) e.getFragmentManager().findFragmentByTag("TimePicker");
        // The picker counts months from zero, so month 4 is May: 1990, 4, 20 is expected as
        // 1990-05-20.
        picker.onDayOfMonthSelected(1990, 4, 20);
        // The date reaches the field only once OK is pressed on the dialog.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("1990-05-20", text(e, R.id.et_age));

        ((EditText) e.findViewById(R.id.et_name)).setText("张小三");
        // iv_right saves. The backend is read only after the screen has finished, since a failed
        // save leaves it open.
        e.findViewById(R.id.iv_right).performClick();
        Helpers.until(e::isFinishing);
        MySelfBean saved = Helpers.api().getUserInfo(1).blockingFirst().getObj();
        assertEquals("张小三", saved.getName());
        assertEquals("1990-05-20", saved.getBirthday());
        // The stored avatar URL is opened, and its bytes must equal the PNG written by
        // pickPicture, so the picture was uploaded unchanged.
        try (InputStream avatar = new URL(saved.getAvastar()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), avatar.readAllBytes());
        }

        // Restarting and resuming the stopped main screen makes the me tab reload, which shows as
        // the new name appearing.
        main.restart().resume();
        Helpers.until(() -> "张小三".contentEquals(name()));
        EditInfoActivity again = open(R.id.ll_edit_info); // saved again without a new photo: the avatar stays
        Helpers.until(() -> text(again, R.id.et_name).length() > 0);
        again.findViewById(R.id.iv_right).performClick();
        Helpers.until(again::isFinishing);
        // After the second save the avatar URL is the same as after the first.
        assertEquals(saved.getAvastar(), Helpers.api().getUserInfo(1).blockingFirst().getObj().getAvastar());
    }

    /** Picks a picture from the gallery as the avatar. */
    private static File pickPicture(EditInfoActivity e) throws Exception {
        // The avatar tap opens a popup window, and its gallery button starts the pick, which is
        // read from the shadow below.
        e.findViewById(R.id.iv_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photos).performClick();
        Intent pick = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An 8 by 8 PNG in the cache directory is the picked image; its bytes are compared later
        // with the uploaded avatar.
        File picture = new File(e.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes back against the pick intent with a file Uri in its data, as a gallery
        // returns it.
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    @Test
    public void editProfileFailedUploadClosesTheDialogAndTheClosedScreenLeavesTheBroadcaster() throws Exception {
        // Built directly rather than through open(), so this test owns the controller and can
        // destroy the screen at the end.
        ActivityController<EditInfoActivity> screen = Robolectric.buildActivity(EditInfoActivity.class).setup();
        EditInfoActivity e = screen.get();
        Helpers.until(() -> text(e, R.id.et_name).length() > 0);
        pickPicture(e);
        // Read before the override so the finally block can restore the backend base URL for the
        // tests that follow.
        String base = System.getProperty("travel.baseUrl");
        System.setProperty("travel.baseUrl", "http://127.0.0.1:1/"); // the upload cannot connect
        try {
            e.findViewById(R.id.iv_right).performClick();
            // Failure shows as the progress dialog closing while the screen stays open.
            Helpers.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("travel.baseUrl", base);
        }
        assertFalse(e.isFinishing());
        // After destroy, the private observers list of the Broadcaster singleton is read by
        // reflection and must no longer hold this screen.
        screen.pause().stop().destroy();
        java.lang.reflect.Field observers = Broadcaster.class.getDeclaredField("observers");
        observers.setAccessible(true);
        assertFalse(((java.util.List<?>) observers.get(Broadcaster.getInstance())).contains(e));
    }

    @Test
    public void editProfileWithoutANameShowsItsError() throws Exception {
        EditInfoActivity e = open(R.id.ll_edit_info);
        Helpers.until(() -> text(e, R.id.et_name).length() > 0);
        ((EditText) e.findViewById(R.id.et_name)).setText("");
        // With an empty name the save stops at validation. The field shows the hint string as its
        // error, no dialog is showing, and the screen stays open.
        e.findViewById(R.id.iv_right).performClick();
        assertEquals(e.getString(R.string.info_name_hint), ((EditText) e.findViewById(R.id.et_name)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(e.isFinishing());
    }

    @Test
    public void myMessagesListsTheBackendsMessages() throws Exception {
        Helpers.api().callHelp(1, 1, 11, 1).blockingFirst(); // the racer calls for help, staff 101 answers
        Helpers.api().goHelp(0, 101, 1, 1, 1).blockingFirst();
        MyMsgActivity m = open(R.id.ll_my_msg);
        RecyclerView rv = m.findViewById(R.id.rv_msg);
        // The list fills asynchronously; the wait ends once the adapter holds an item.
        Helpers.until(() -> rv.getAdapter().getItemCount() > 0);
        // Robolectric runs no layout pass here, so the list is measured and laid out at 1000 by
        // 2000 for getChildAt(0) to return a row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("赵教练正在前往救援", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_msg_info)).getText().toString());
        m.findViewById(R.id.iv_back).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void webPageLoadsItsUrlAndBackCloses() throws Exception {
        WebViewActivity w = open(R.id.ll_about_us);
        // The page loads AppConfig's readme URL, and iv_search acts as its back button and closes
        // it.
        assertEquals(AppConfig.INSTANCE.getReadmeUrl(), shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        w.findViewById(R.id.iv_search).performClick();
        assertTrue(w.isFinishing());
    }
}
