/*
 * Walks the first screens of the app: the splash countdown, the SMS code request, login for each
 * of the three roles, the race list and logout. It checks views, toasts, the LOGIN shared
 * preferences and the AppConfig singleton. Every test starts from freshProcess(), which resets
 * AppConfig and the toast throttle. logIn() chains loginScreen() and enterCode() and keeps the
 * login screen in a field, so later steps can inspect that same instance. Screens are followed by
 * consuming the next started intent from a shadow and building the named activity with it, as
 * next() does.
 */
package com.quaratia.vv.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaratia.vv.travel.Helpers;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.bean.result.GetRaceListInfo;
import com.quaratia.vv.travel.custom.observer.Broadcaster;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.ui.process.TravellerDetailActivity;
import com.quaratia.vv.travel.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Splash, SMS code, login per role, race list, logout, typed and tapped as a user does against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    /**
     * The login screen last built by loginScreen(). enterCode() types into it, and the logout test
     * checks that this earlier instance is cleared.
     */
    private LoginActivity login;

    @Before
    public void freshProcess() throws Exception {
        // AppConfig keeps its values across tests in one JVM; a new process starts with these.
        AppConfig.INSTANCE.setUserType("user");
        // -1 and an empty token mean nobody is logged in, the same state logout leaves behind.
        AppConfig.INSTANCE.setUserId(-1);
        AppConfig.INSTANCE.setToken("");
        secondLater();
    }

    /** ToastUtils.showToastThrottled drops a toast within 1 s (real clock) of the last: let that second pass. */
    private static void secondLater() throws Exception {
        // Zeroing the last toast time makes the throttle treat the next toast as more than a
        // second after the previous one.
        java.lang.reflect.Field last = ToastUtils.class.getDeclaredField("lastToastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle(int millis) {
        // Moves the main looper's clock forward and runs the posted tasks that fall due, such as
        // countdown ticks, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // The preferences file the app keeps the account in; tests read its keys to see what login
        // and logout wrote.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the next started intent, fails if it names another screen, and builds that
        // screen with the intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The login screen as the splash opens it when no token is stored (the splash test checks that route). */
    private LoginActivity loginScreen() {
        return login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Picks the role, asks for a code and logs in with the given code, or else the one the backend sent. */
    private void enterCode(String phone, int roleBox, String code) throws Exception {
        CompoundButton box = login.findViewById(roleBox);
        // performClick toggles a checkbox, so the box is clicked only when it is not yet checked;
        // clicking a checked box would uncheck it.
        if (!box.isChecked()) box.performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_resend_btn).performClick();
        // The resend button stops being clickable once its countdown starts, which marks the code
        // request as answered.
        Helpers.until(() -> !login.findViewById(R.id.tv_resend_btn).isClickable());
        // The code-sent toast was just shown, so the throttle is cleared to keep the login result
        // toast from being dropped.
        secondLater();
        ((EditText) login.findViewById(R.id.et_psd)).setText(code == null ? TestApplication.backend.codeFor(phone) : code);
        // A null code means the one the backend recorded for this phone, read back through
        // codeFor.
        login.findViewById(R.id.btn_login).performClick();
    }

    private RaceListActivity logIn(String phone, int roleBox) throws Exception {
        loginScreen();
        enterCode(phone, roleBox, null);
        // peek leaves the intent in place so next() can consume and check it.
        Helpers.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, RaceListActivity.class);
    }

    private static RecyclerView rows(RaceListActivity list, int count) {
        RecyclerView rv = list.findViewById(R.id.rv_race_list);
        // Waits for exactly count rows, then measures and lays out the list so the rows exist as
        // child views.
        Helpers.until(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    @Test
    public void splashCountsDownToLoginAndLaterSkipsLoginWithTheStoredToken() throws Exception {
        ImageActivity splash = Robolectric.buildActivity(ImageActivity.class).setup().get();
        // The label counts down from 4 s at the start to 3 s after one second of looper time.
        assertEquals("跳过 4s", text(splash.getWindow().getDecorView(), R.id.tv_skip));
        idle(1000);
        assertEquals("跳过 3s", text(splash.getWindow().getDecorView(), R.id.tv_skip));
        idle(2500);  // about 3 s in all
        // After 3.5 s of looper time in all, the splash has started the login screen and is
        // finishing.
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // Logging in as staff stores a token, which a second launch should pick up from the
        // preferences.
        logIn("13700000001", R.id.cb_user_type2);
        String token = prefs().getString("USER_TOKEN_STRING", null);
        // Reset as a new process would be, so AppConfig is back to its defaults and only the
        // preferences remain.
        freshProcess();  // a second start: a new process
        splash = Robolectric.buildActivity(ImageActivity.class).setup().get();
        // Skip goes straight to the race list with the stored token, and AppConfig is refilled
        // from the preferences: type staff, id 101 and the same token.
        splash.findViewById(R.id.tv_skip).performClick();
        RaceListActivity list = next(splash, RaceListActivity.class);
        assertEquals("staff", AppConfig.INSTANCE.getUserType());
        assertEquals(101, AppConfig.INSTANCE.getUserId());
        assertEquals(token, AppConfig.INSTANCE.getToken());
        // The staff account sees two races.
        rows(list, 2);
    }

    @Test
    public void tappingTheImageWithALinkNoAppOpensKeepsTheCountdown() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a device does: no app, no start
        // The empty url extra gives the tap nothing an app could open, and checkActivities(true)
        // makes such a start fail as on a device.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("url", "");
        ImageActivity splash = Robolectric.buildActivity(ImageActivity.class, start).setup().get();
        // The tap must not stop the countdown: 3.5 s later the login screen has still been
        // started.
        splash.findViewById(R.id.iv_pic).performClick();
        idle(3500);
        next(splash, LoginActivity.class);
    }

    @Test
    public void codeRequestChecksThePhoneThenCountsDownToResend() throws Exception {
        LoginActivity l = loginScreen();
        TextView resend = l.findViewById(R.id.tv_resend_btn);
        // Without a phone number the request is refused with the empty_phone string.
        resend.performClick();
        assertEquals(l.getString(R.string.empty_phone), toast());
        secondLater();
        ((EditText) l.findViewById(R.id.et_phone)).setText("2380000000");
        // A number that fails the app's phone check gets the wrong_phone string instead.
        resend.performClick();
        assertEquals(l.getString(R.string.wrong_phone), toast());
        secondLater();
        ((EditText) l.findViewById(R.id.et_phone)).setText("13800000001");
        resend.performClick();
        // Once the button locks, the backend must hold a code for this phone.
        Helpers.until(() -> !resend.isClickable());
        assertNotNull(TestApplication.backend.codeFor("13800000001"));
        assertEquals("验证码已发送", toast());
        // The countdown starts at 60 seconds and reads 30 after 30 s of looper time. After the
        // full 60 s the button shows send_again and is clickable again.
        assertEquals("60秒后重发", resend.getText().toString());
        idle(30_000);
        assertEquals("30秒后重发", resend.getText().toString());
        idle(30_000);
        assertEquals(l.getString(R.string.send_again), resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void loginAsUserStaffAndHotelStoresTheAccountAndOpensTheRaceList() throws Exception {
        // Each row holds a phone, the expected user type and the expected id, matched by index
        // with the role checkbox in boxes.
        String[][] roles = {{"13800000001", "user", "1"}, {"13700000001", "staff", "101"}, {"13600000001", "hotel", "201"}};
        int[] boxes = {R.id.cb_user_type1, R.id.cb_user_type2, R.id.cb_user_type3};
        for (int i = 0; i < roles.length; i++) {
            logIn(roles[i][0], boxes[i]);
            // A successful login finishes the login screen and writes token, phone, type and id to
            // the preferences, the id as an int. AppConfig then holds the same type and id.
            assertTrue(login.isFinishing());
            assertFalse(prefs().getString("USER_TOKEN_STRING", "").isEmpty());
            assertEquals(roles[i][0], prefs().getString("LOGIN_PHONE", null));
            assertEquals(roles[i][1], prefs().getString("USER_TYPE_STRING", null));
            assertEquals(Integer.parseInt(roles[i][2]), prefs().getInt("USER_ID_STRING", -1));
            assertEquals(roles[i][1], AppConfig.INSTANCE.getUserType());
            assertEquals(Integer.parseInt(roles[i][2]), AppConfig.INSTANCE.getUserId());
        }
    }

    @Test
    public void aClosedLoginScreenNoLongerHearsTheLogout() {
        ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class).setup();
        EditText password = closed.get().findViewById(R.id.et_psd);
        password.setText("1234");
        // Once destroyed, the login screen is off the Broadcaster list, so the logout event leaves
        // its password text as typed.
        closed.pause().stop().destroy();
        Broadcaster.getInstance().notifyObservers(AppConfig.INSTANCE.getLogoutEvent());
        assertEquals("1234", password.getText().toString());
    }

    @Test
    public void wrongCodeToastsTheServerMessageAndStaysOnLogin() throws Exception {
        loginScreen();
        // 000 is not the code the backend sent, so the server answers with its error message.
        enterCode("13800000001", R.id.cb_user_type1, "000");
        Helpers.until(() -> "验证码错误".equals(toast()));
        // No screen is started and no token is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("USER_TOKEN_STRING", null));
    }

    @Test
    public void raceListRowsAndCreateByCheckGameAndARaceOpensTheTravellerDetail() throws Exception {
        RaceListActivity list = logIn("13800000001", R.id.cb_user_type1);
        RecyclerView rv = rows(list, 1);
        assertEquals(View.GONE, list.findViewById(R.id.tv_create).getVisibility());  // user 1 is on a trip
        GetRaceListInfo.ObjBean.GameListBean game = Helpers.api().getGameList(1, "user").blockingFirst().getObj().getGameList().get(0);
        // Start and end times arrive as millisecond strings; the row shows both as yyyy-MM-dd in
        // the default time zone, joined by a tilde.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        View row = rv.getChildAt(0);
        assertEquals("西湖环湖骑行", text(row, R.id.tv_title));
        assertEquals(day.format(new Date(Long.valueOf(game.getStartTime()))) + "~" + day.format(new Date(Long.valueOf(game.getEndTime()))),
                text(row, R.id.tv_race_time));
        row.performClick();
        // The row starts TravellerDetailActivity with the race id and name as extras.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(TravellerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("RACE_ID", -1));
        assertEquals("西湖环湖骑行", detail.getStringExtra("RACE_NAME"));
        list.refreshData();  // as on each return: the rows are cleared, and a tap before layout is ignored
        row.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void createShowsWithoutATripAndStaffOpenARaceOnTheMainScreen() throws Exception {
        // This user has no trip, so the create button becomes visible once the list answer
        // arrives.
        RaceListActivity list = logIn("13800000003", R.id.cb_user_type1);
        Helpers.until(() -> list.findViewById(R.id.tv_create).getVisibility() == View.VISIBLE);

        // On the staff account's second row no help-call tip shows; the row opens the main screen
        // and stores game id 2 in AppConfig.
        RaceListActivity staff = logIn("13700000001", R.id.cb_user_type2);
        View race = rows(staff, 2).getChildAt(1);
        assertEquals(View.GONE, race.findViewById(R.id.tv_race_tip).getVisibility()); // no help calls
        race.performClick();
        next(staff, RaceDetailActivityKotlin.class);
        assertEquals(2, AppConfig.INSTANCE.getGameId());
    }

    @Test
    public void logoutAsksThenClearsTheAccountAndReturnsToLoginWithThePasswordEmpty() throws Exception {
        RaceListActivity list = logIn("13800000001", R.id.cb_user_type1);
        // The my-race button opens the logout confirmation as a popup window; its title, text and
        // two button labels are checked.
        list.findViewById(R.id.btn_my_race).performClick();
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View box = dialog.getContentView();
        assertTrue(dialog.isShowing());
        assertEquals("提示", text(box, R.id.tv_custom_dialog_confirm_title));
        assertEquals("是否退出当前账号?", text(box, R.id.tv_custom_dialog_race));
        assertEquals("确定", text(box, R.id.tv_custom_dialog_confirm_positive_button));
        assertEquals("取消", text(box, R.id.tv_custom_dialog_confirm_negative_button));
        // Cancel closes the popup and keeps the stored token.
        box.findViewById(R.id.tv_custom_dialog_confirm_negative_button).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(prefs().getString("USER_TOKEN_STRING", null));

        list.findViewById(R.id.btn_my_race).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_custom_dialog_confirm_positive_button).performClick();
        // Confirm removes token and type but writes -1 as the id. So getInt returns -1, not its
        // default of 0.
        assertNull(prefs().getString("USER_TOKEN_STRING", null));
        assertNull(prefs().getString("USER_TYPE_STRING", null));
        assertEquals(-1, prefs().getInt("USER_ID_STRING", 0));
        assertEquals(-1, AppConfig.INSTANCE.getUserId());
        // The login screen built by logIn() earlier is still alive and hears the logout event,
        // which empties its password field.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.et_psd));
        assertTrue(list.isFinishing());
        // The list finishes, and a new login screen opens with the last phone filled in and the
        // password empty.
        LoginActivity again = next(list, LoginActivity.class);
        assertEquals("13800000001", text(again.getWindow().getDecorView(), R.id.et_phone));
        assertEquals("", text(again.getWindow().getDecorView(), R.id.et_psd));
    }
}
