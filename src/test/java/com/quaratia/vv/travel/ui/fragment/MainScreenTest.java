/*
 * Checks the race screen's four tabs, its menus and its push-message popups. It logs in through
 * the real login screen against the test backend, then opens the race screen the way each role
 * reaches it. openRace sets the fields every helper uses, so each test must call it first. leave()
 * destroys the screen after every test and would throw if no race was opened. The helpers wrap tab
 * switching, list layout, capturing a detail page's arguments, popup lookup and broadcasting a
 * push. After each tap they idle the main looper so posted work has run.
 */
package com.quaratia.vv.travel.ui.fragment;

import static com.quaratia.vv.travel.Helpers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaratia.vv.travel.Helpers;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.RacerListAdapter;
import com.quaratia.vv.travel.adapter.ServiceStaffAdapter;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.ui.ChargeActivity;
import com.quaratia.vv.travel.ui.LoginActivity;
import com.quaratia.vv.travel.ui.MyMsgActivity;
import com.quaratia.vv.travel.ui.RaceDetailActivityKotlin;
import com.quaratia.vv.travel.ui.RaceListActivity;
import com.quaratia.vv.travel.ui.SearchActivity;
import com.quaratia.vv.travel.ui.WebViewActivity;
import com.quaratia.vv.travel.ui.activity.EditInfoActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The race screen's four tabs (racer, map, service, me) and push messages, as staff, hotel and racer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so the logout test can read the password field of the login screen opened at the start.
     */
    private LoginActivity login;
    /**
     * Controller of the race screen, kept so leave() and the push test can drive its lifecycle,
     * and replaced when a test builds a second screen.
     */
    private ActivityController<RaceDetailActivityKotlin> screen;
    private RaceDetailActivityKotlin race;
    private MainFragment4K main;

    @After
    public void leave() {
        // screen is set only by openRace, so a test that never opens a race throws a
        // NullPointerException here.
        screen.pause().stop().destroy();
    }

    /**
     * Logs in with the SMS code in the role; staff and hotels open game 1 from the race list, a racer (past the
     * paid order) comes with game 1 and team 1 chosen.
     */
    private void openRace(String phone, int roleBox) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The role checkbox is clicked before the phone is typed. Requesting the code waits on the
        // backend, so the test waits until a code exists for this phone and types it as the
        // password.
        login.findViewById(roleBox).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_resend_btn).performClick();
        until(() -> TestApplication.backend.codeFor(phone) != null);
        ((EditText) login.findViewById(R.id.et_psd)).setText(TestApplication.backend.codeFor(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Login moves on only after the backend answers. The wait peeks without taking the intent,
        // which started() then reads.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        RaceListActivity list = Robolectric.buildActivity(RaceListActivity.class, started(login, RaceListActivity.class)).setup().get();
        Intent intent = new Intent(list, RaceDetailActivityKotlin.class);
        // A racer does not pick a race from the list. The order is marked paid and the game and
        // part ids are set, then the race screen opens from a bare intent. Other roles wait for
        // the two list rows, tap the first one and use the intent it started.
        if (roleBox == R.id.cb_user_type1) {
            TestApplication.backend.markPaid(TestApplication.backend.orderNo(1, 1));
            AppConfig.INSTANCE.setGameId(1);
            AppConfig.INSTANCE.setGameName("西湖环湖骑行");
            AppConfig.INSTANCE.setPartId(1);
        } else {
            rows(list.findViewById(R.id.rv_race_list), 2).getChildAt(0).performClick();
            intent = started(list, RaceDetailActivityKotlin.class);
        }
        // setup() runs the race screen through to visible, and the main fragment is looked up only
        // after that.
        screen = Robolectric.buildActivity(RaceDetailActivityKotlin.class, intent).setup();
        race = screen.get();
        main = race.findFragment(MainFragment4K.class);
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If no activity was started, getComponent throws a NullPointerException before this
        // comparison rather than failing an assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView rows(View list, int count) {
        RecyclerView rv = (RecyclerView) list;
        until(() -> rv.getAdapter().getItemCount() == count);
        // Measuring the list and laying it out into a 1000 by 4000 pixel box creates the row
        // views. getChildAt(i) is then row i as long as every row fits in that height.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the bottom tab; only its fragment shows. */
    private View tab(int button, Class<? extends Fragment> fragment) {
        main.getView().findViewById(button).performClick();
        idle(0);
        // Every child fragment except the tapped tab's must be hidden. The page is then found
        // under a tag equal to the fragment's class name.
        for (Fragment f : main.getChildFragmentManager().getFragments()) assertEquals(f.getClass() == fragment, !f.isHidden());
        return main.getChildFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    /** Taps the row, returns the arguments of the detail page it opens, and goes back. */
    private Bundle opens(View row, Class<? extends Fragment> detail) {
        row.performClick();
        idle(0);
        // Detail pages are added to the activity's fragment manager under their class name. Their
        // arguments are read before the back press that leaves the page.
        Bundle args = race.getSupportFragmentManager().findFragmentByTag(detail.getName()).getArguments();
        race.onBackPressed();
        idle(0);
        return args;
    }

    private static void idle(int millis) {
        // Moves the main-looper clock by the given time and runs every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if the newest popup has already been dismissed, so a test never reads the views of
        // a closed popup.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** A JPush custom message, broadcast to the app as the push service does. */
    private void push(String json) {
        // The broadcast is limited to the app's package and carries the package as its category,
        // with the JSON in the message extra. The app's push receiver handles it like a real push.
        race.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(race.getPackageName())
                .addCategory(race.getPackageName()).putExtra("cn.jpush.android.MESSAGE", json));
        idle(0);
    }

    @Test
    @Config(qualifiers = "h200dp")  // a short screen: the two racers do not fit
    public void raceScreenAsksPermissionsShowsTheMapFirstSwitchesTabsAndReTapScrollsUp() {
        // Opening the race screen asks for permissions. Robolectric records that request as a
        // started intent that lists the requested permission names.
        openRace("13700000001", R.id.cb_user_type2);
        assertTrue(Arrays.asList(shadowOf(race).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)));
        assertEquals(4, main.getChildFragmentManager().getFragments().size());
        // After opening, the map is the only one of the four tab fragments that is not hidden.
        for (Fragment f : main.getChildFragmentManager().getFragments()) assertEquals(f instanceof MapFragment4K, !f.isHidden());
        tab(R.id.rb_tab_service, ServiceFragment4K.class);
        tab(R.id.rb_tab_me, MeFragment4K.class);
        tab(R.id.rb_tab_map, MapFragment4K.class);
        RecyclerView list = tab(R.id.rb_tab_racer, RacerFragment4K.class).findViewById(R.id.recy);
        until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        // The list is scrolled 20 px down. Tapping the already active racer tab again must bring
        // it back to the top within one second of looper time.
        list.scrollBy(0, 20);
        assertTrue(list.computeVerticalScrollOffset() > 0);
        tab(R.id.rb_tab_racer, RacerFragment4K.class);
        idle(1000);
        assertEquals(0, list.computeVerticalScrollOffset());
    }

    @Test
    public void backOnATabAsksOnceThenLeavesForTheRaceList() {
        openRace("13700000001", R.id.cb_user_type2);
        tab(R.id.rb_tab_racer, RacerFragment4K.class).findViewById(R.id.iv_left).performClick();
        // The first back press only shows the toast and keeps the screen; the second one finishes
        // it.
        assertEquals(race.getString(R.string.press_to_back_race_list), ShadowToast.getTextOfLatestToast());
        assertFalse(race.isFinishing());
        race.onBackPressed();
        assertTrue(race.isFinishing());
    }

    @Test
    public void racerTabListsTheRacersWithStatusPollsAndOpensARacer() {
        openRace("13700000001", R.id.cb_user_type2);
        View page = tab(R.id.rb_tab_racer, RacerFragment4K.class);
        assertEquals("西湖环湖骑行", text(page, R.id.tv_race_name));
        assertEquals(View.GONE, page.findViewById(R.id.iv_search).getVisibility());
        View first = rows(page.findViewById(R.id.recy), 2).getChildAt(0);
        assertEquals("张三(队长)", text(first, R.id.tv_racer_name));
        // A racer with a position is drawn in 0xFF333333. The racer added below, who has none, is
        // drawn in 0xFFA6A6A6 and shows the checkpoint icon.
        assertEquals("1", text(first, R.id.tv_checkpoint));
        assertEquals(0xFF333333, ((TextView) first.findViewById(R.id.tv_racer_name)).getCurrentTextColor());

        Helpers.api().joinTrip(1, 3, 1, "868000000000003").blockingFirst();  // a racer joins, with no position yet
        RecyclerView list = page.findViewById(R.id.recy);
        until(() -> {  // the list polls every 10 s
            // Each pass moves the clock by one second, so the 10 s poll fires within a few passes
            // of the wait.
            idle(1000);
            return list.getAdapter().getItemCount() == 3;
        });
        View joined = rows(list, 3).getChildAt(2);
        assertEquals("王五", text(joined, R.id.tv_racer_name));
        assertEquals(0xFFA6A6A6, ((TextView) joined.findViewById(R.id.tv_racer_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, joined.findViewById(R.id.iv_checkpoint).getVisibility());
        // Opening the new row passes its user id, 3, to the detail page.
        assertEquals(3, opens(joined, TouristDetailFragment.class).getInt("USER_ID"));
        ((RacerFragment4K) main.getChildFragmentManager().findFragmentByTag(RacerFragment4K.class.getName()))
                .showGameUsers(Arrays.asList(((RacerListAdapter) list.getAdapter()).getItem(0)));
        list.getChildAt(0).performClick();  // the poll replaced the rows and layout has not run: ignored
        idle(0);
        // No detail page was added, so the click on the stale row did nothing.
        assertNull(race.getSupportFragmentManager().findFragmentByTag(TouristDetailFragment.class.getName()));
    }

    @Test
    public void racerMenuOpensMyInfoCommunityAndStrategyPages() {
        openRace("13800000001", R.id.cb_user_type1);
        View menu = tab(R.id.rb_tab_racer, RacerFragment4K.class).findViewById(R.id.iv_search);
        // Both web pages get the same query: game 1, target 1 and target type user.
        String query = "?gameId=1&targetId=1&targetType=user";
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        // For a racer the menu's extra entry is gone.
        assertEquals(View.GONE, popup().findViewById(R.id.tv_extra_b).getVisibility());
        popup().findViewById(R.id.tv_my_community).performClick();
        // Each page URL is the configured base URL plus the page path and the shared query.
        assertEquals(AppConfig.INSTANCE.getWechatBaseUrl() + "outweb/bbsPage" + query, started(race, WebViewActivity.class).getStringExtra("url"));
        menu.performClick();
        popup().findViewById(R.id.tv_my_strategy).performClick();
        assertEquals(AppConfig.INSTANCE.getWechatBaseUrl() + "outweb/strategyPage" + query, started(race, WebViewActivity.class).getStringExtra("url"));
        menu.performClick();
        Bundle mine = opens(popup().findViewById(R.id.tv_my_info), TouristDetailFragment.class);
        // My info opens the detail page with the logged-in racer's user id and part id, both 1.
        assertEquals(1, mine.getInt("USER_ID"));
        assertEquals(1, mine.getInt("PART_ID"));
    }

    @Test
    public void serviceTabListsStaffHotelsAndPointsOpensTheirDetailsCallsAndSearches() {
        // CALL_PHONE is granted up front so the phone icon can start its intent during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openRace("13700000001", R.id.cb_user_type2);
        View page = tab(R.id.rb_tab_service, ServiceFragment4K.class);
        RecyclerView list = rows(page.findViewById(R.id.recy), 9);  // 2 staff, 2 hotels, 5 points
        // Rows 0 and 2 are the first staff member and the first hotel. The hotel's phone icon
        // starts a tel: intent with its number.
        assertEquals("赵教练", text(list.getChildAt(0), R.id.tv_staff_type));
        assertEquals("备注：断桥", text(list.getChildAt(0), R.id.tv_staff_backup));
        assertEquals("湖滨酒店", text(list.getChildAt(2), R.id.tv_staff_type));
        assertEquals("孙经理", text(list.getChildAt(2), R.id.tv_staff_name));
        list.getChildAt(2).findViewById(R.id.iv_phone).performClick();
        assertEquals("tel:13600000001", shadowOf(race).getNextStartedActivity().getDataString());

        assertEquals(101, opens(list.getChildAt(0), StaffDetailFragment.class).getInt("USER_ID"));
        // rows() runs again after each detail page, waiting for the nine rows and laying the list
        // out before a child is taken. Row 4, the first point, opens the hotel detail page with
        // POINT_ID instead of HOTEL_ID.
        assertEquals(201, opens(rows(list, 9).getChildAt(2), HotelDetailFragment.class).getInt("HOTEL_ID"));
        assertEquals(10, opens(rows(list, 9).getChildAt(4), HotelDetailFragment.class).getInt("POINT_ID"));
        ((ServiceFragment4K) main.getChildFragmentManager().findFragmentByTag(ServiceFragment4K.class.getName()))
                .showGameStaff(Arrays.asList(((ServiceStaffAdapter) list.getAdapter()).getStaff(0)));
        // Queued intents are cleared first, so the last assertion sees only what the stale taps
        // started.
        shadowOf(race).clearNextStartedActivities();
        list.getChildAt(0).performClick();  // the rows changed and layout has not run: both taps are ignored
        list.getChildAt(0).findViewById(R.id.iv_phone).performClick();
        idle(0);
        assertNull(race.getSupportFragmentManager().findFragmentByTag(StaffDetailFragment.class.getName()));
        assertNull(shadowOf(race).getNextStartedActivity());

        page.findViewById(R.id.iv_search).performClick();
        // The search icon opens SearchActivity, and its cancel button finishes it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(race, SearchActivity.class)).setup().get();
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void meTabShowsTheProfileOpensTheAccountPagesAndLogsOut() throws Exception {
        openRace("13800000001", R.id.cb_user_type1);
        View page = tab(R.id.rb_tab_me, MeFragment4K.class);
        until(() -> "张三".equals(text(page, R.id.tv_name)));
        // The version text is the installed package's versionName with a v prefix.
        assertEquals("v" + race.getPackageManager().getPackageInfo(race.getPackageName(), 0).versionName, text(page, R.id.tv_version));
        // The rows, target pages and expected url extras line up by index; pages without a url
        // extra expect null.
        int[] rows = {R.id.ll_edit_info, R.id.iv_icon, R.id.ll_my_charge, R.id.ll_my_msg, R.id.ll_feedback, R.id.ll_about_us};
        Class<?>[] pages = {EditInfoActivity.class, EditInfoActivity.class, ChargeActivity.class, MyMsgActivity.class, WebViewActivity.class, WebViewActivity.class};
        String[] urls = {null, null, null, null, AppConfig.INSTANCE.getMeiqiaUrl(), AppConfig.INSTANCE.getReadmeUrl()};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, page.findViewById(rows[i]).getVisibility());
            page.findViewById(rows[i]).performClick();
            assertEquals(urls[i], started(race, pages[i]).getStringExtra("url"));
        }

        page.findViewById(R.id.tv_exit).performClick();
        assertEquals("是否退出当前账号?", text(popup(), R.id.tv_custom_dialog_race));
        popup().findViewById(R.id.tv_custom_dialog_confirm_positive_button).performClick();
        // Logging out clears the token and stores -1 as the user id in the LOGIN preferences. The
        // default of 0 makes a missing key fail.
        assertNull(race.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("USER_TOKEN_STRING", null));
        assertEquals(-1, race.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getInt("USER_ID_STRING", 0));
        // The password field is empty both on the login screen from the start of the test and on
        // the new login screen the race screen starts.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.et_psd));
        assertTrue(race.isFinishing());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, started(race, LoginActivity.class)).setup().get();
        assertEquals("", text(again.getWindow().getDecorView(), R.id.et_psd));
    }

    @Test
    public void hotelSeesItsOwnProfileWithoutEditOrCharge() {
        openRace("13600000001", R.id.cb_user_type3);
        View page = tab(R.id.rb_tab_me, MeFragment4K.class);
        // A hotel's profile shows its own name and remark. It hides the edit and charge rows, and
        // tapping the avatar starts nothing.
        until(() -> "湖滨酒店".equals(text(page, R.id.tv_name)));
        assertEquals("湖滨步行街旁", text(page, R.id.tv_mark));
        assertEquals(View.GONE, page.findViewById(R.id.ll_edit_info).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_my_charge).getVisibility());
        shadowOf(race).clearNextStartedActivities();
        page.findViewById(R.id.iv_icon).performClick();
        assertNull(shadowOf(race).getNextStartedActivity());
    }

    @Test
    public void pushedHelpCallReachesTheTabsAsAPopup() {
        openRace("13700000001", R.id.cb_user_type2);
        tab(R.id.rb_tab_racer, RacerFragment4K.class);
        tab(R.id.rb_tab_service, ServiceFragment4K.class);
        tab(R.id.rb_tab_me, MeFragment4K.class);
        // A push with status 11 and a position becomes the medical help message. It is shown as a
        // popup with the sender's name and closed by tapping its main layout.
        push("{\"partId\":1,\"phone\":\"13800000002\",\"name\":\"李四\",\"userId\":2,\"status\":11,\"time\":1700000000000,"
                + "\"lat\":30.2552,\"lng\":120.1447}");
        // The popup is kept before the tap, because after it the popup() helper would fail on the
        // closed window.
        PopupWindow sos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("李四发出了医疗救援请求请尽快联系工作人员提供支援", text(popup(), R.id.tv_msg_info));
        popup().findViewById(R.id.ll_main).performClick();
        assertFalse(sos.isShowing());
    }

    @Test
    public void pushWithoutItsFieldsIsDroppedAndTheNextRaceScreenStillGetsPushes() {
        openRace("13700000001", R.id.cb_user_type2);
        tab(R.id.rb_tab_racer, RacerFragment4K.class);
        tab(R.id.rb_tab_me, MeFragment4K.class);
        screen.pause().stop().destroy();  // back to the race list, and the race again
        // The second race screen is built without an intent, and the pushes below go to it.
        screen = Robolectric.buildActivity(RaceDetailActivityKotlin.class).setup();
        race = screen.get();
        // A push that has only a name is dropped, and no popup has been shown at all.
        push("{\"name\":\"李四\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // A complete push with status 10 gives the repair message on the new screen.
        push("{\"partId\":1,\"phone\":\"13800000002\",\"name\":\"李四\",\"userId\":2,\"status\":10,\"time\":1700000000000}");
        assertEquals("李四发出了车辆维修请求请尽快联系工作人员提供支援", text(popup(), R.id.tv_msg_info));
    }
}
