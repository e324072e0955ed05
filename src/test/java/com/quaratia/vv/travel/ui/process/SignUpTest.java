/*
 * Robolectric tests that take user 3, who is in no team, through the sign-up screens: device,
 * personal form, date and game, team, team detail, order detail and payment. Each test builds one
 * screen in the state that the screen before it leaves behind (stored login, AppConfig ids,
 * backend records set through Helpers.api() or TestApplication.backend), drives its views, and
 * then checks the backend and the next started activity. next() chains the screens by waiting for
 * the started intent, checking its class and building that activity from it. teamsOfGame2() and
 * joinedTeam2() jump straight to states partway through the flow.
 */
package com.quaratia.vv.travel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaratia.vv.travel.Helpers;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.travel.DateTeamAdapter;
import com.quaratia.vv.travel.bean.result.MySelfBean;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.ui.RaceDetailActivityKotlin;
import com.quaratia.vv.travel.ui.RaceListActivity;
import com.quaratia.vv.travel.util.StringUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sign-up process of user 3 (in no team), from the race list's "create" to paying the order. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The device that user 3 signs up with; it must match the device the detail and pay screens
     * show.
     */
    private static final String DEVICE = "868000000000003";

    /**
     * Runs before each test. commit() writes the preferences synchronously, so they are in place
     * before any screen is built.
     */
    @Before
    public void loggedInAsUser3() {
        // What LoginActivity leaves for a user: the stored account and AppConfig's user id and type.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit()
                .putString("LOGIN_PHONE", "13800000003").putString("USER_TYPE_STRING", "user")
                .putInt("USER_ID_STRING", 3).commit();
        AppConfig.INSTANCE.setUserId(3);
        AppConfig.INSTANCE.setUserType("user");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the screen that `from` starts and builds it, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Screens often start the next one only after a backend answer, so this waits with peek,
        // which does not consume, and then takes the intent with get.
        Helpers.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent so that its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The row index is a child index, so it is valid only after the RecyclerView has been laid
     * out.
     */
    private static String cell(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        // Waits for the adapter to hold the expected number of items, then measures and lays out
        // at 1000x2000 so the rows exist as child views.
        Helpers.until(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /** Picks a day in the date picker the screen opened (under its tag) and taps OK. */
    private static void pickDate(Activity a, String tag, Calendar day) {
        // The picker is shown asynchronously under the tag the screen chose, so the test waits for
        // it, sets the day and then confirms with OK.
        Helpers.until(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag(tag);
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    private static String day(int days) {
        // Formatted as yyyy-MM-dd, the same form the date button and the start time show.
        return StringUtils.formatTimestamp(inDays(days).getTimeInMillis(), "yyyy-MM-dd");
    }

    private static Calendar inDays(int days) {
        // Dates are relative to today, so inDays(7) is always a week ahead, whatever day the test
        // runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** As ChoseDateActivity leaves it once game 2 is picked, with AddDeviceActivity's device. */
    private static ChoseTeamActivity teamsOfGame2() {
        // Sets both the sign-up game id and the current game id, because picking a game on the
        // dates screen sets both (see todaysGamesThenAPickedDateListsItsGameWhichOpensTheTeams).
        AppConfig.INSTANCE.setSignUpGameId(2);
        AppConfig.INSTANCE.setGameId(2);
        AppConfig.INSTANCE.setDeviceId(DEVICE);
        return Robolectric.buildActivity(ChoseTeamActivity.class).setup().get();
    }

    /** As the team screens leave it: user 3 has joined team 2 of game 2 with the device (unpaid). */
    private static void joinedTeam2() {
        AppConfig.INSTANCE.setGameId(2);
        // The join is asserted so that a failing setup shows up here and not as a confusing
        // failure later; the order it creates is still unpaid.
        assertTrue(Helpers.api().joinTrip(2, 3, 2, DEVICE).blockingFirst().getSuccess());
    }

    @Test
    public void unknownOrClublessCodeShowsATipAndAScannedDeviceItsClubAndNext() {
        RaceListActivity list = Robolectric.buildActivity(RaceListActivity.class).setup().get();
        click(list, R.id.tv_create);
        AddDeviceActivity add = next(list, AddDeviceActivity.class);
        // "123" is not a known device; the next code is a device that belongs to no club; in
        // neither case does next start a screen.
        type(add, R.id.et_imei, "123");
        click(add, R.id.btn_sure);
        Helpers.until(() -> "设备不存在".equals(text(add, R.id.tv_result)));
        type(add, R.id.et_imei, "868000000000009");
        click(add, R.id.btn_sure);
        Helpers.until(() -> "该设备不属于任何俱乐部，请重新扫描".equals(text(add, R.id.tv_result)));
        click(add, R.id.btn_next);
        assertNull(shadowOf(add).getNextStartedActivity());

        // The camera permission is granted before the scan button is tapped, and the scan screen
        // is then opened from the intent that the tap started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(add, R.id.iv_scan);
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scan screen's content is a box whose first child is the code field and whose second
        // child confirms it.
        ViewGroup box = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(DEVICE);
        box.getChildAt(1).performClick();
        // The scan's result code and intent are handed back to the add-device screen as an
        // activity result, which fills in the IMEI field.
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(DEVICE, text(add, R.id.et_imei));

        click(add, R.id.btn_sure);
        // The next button appears only after a device with a club has been checked.
        Helpers.until(() -> add.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);
        assertEquals("该设备属于：西湖骑行俱乐部", text(add, R.id.tv_result));
        click(add, R.id.btn_next);
        next(add, InputInfoActivity.class);
        // Leaving this screen records the device's club (1) and the device in AppConfig for the
        // later screens.
        assertEquals(1, AppConfig.INSTANCE.getClubId());
        assertEquals(DEVICE, AppConfig.INSTANCE.getDeviceId());
    }

    @Test
    public void formLoadsNamesEachMissingFieldThenSavesAndOpensTheDates() {
        InputInfoActivity form = Robolectric.buildActivity(InputInfoActivity.class).setup().get();
        // The form fills itself from user 3's stored profile, so the test waits for the name
        // before editing.
        Helpers.until(() -> "王五".equals(text(form, R.id.et_name)));
        int[] required = {R.id.et_name, R.id.et_emergency_person, R.id.et_emergency_phone};
        String[] values = {"王五", "王父", "13900000003"};
        String[] errors = {"请输入姓名", "请输入紧急联系人", "请输入紧急联系人电话"};
        // Clears one required field at a time, checks the error set on that field and restores it,
        // so each pass tests exactly one missing field.
        for (int i = 0; i < required.length; i++) {
            type(form, required[i], "");
            click(form, R.id.btn_next);
            assertEquals(errors[i], String.valueOf(((EditText) form.findViewById(required[i])).getError()));
            type(form, required[i], values[i]);
        }
        // The birthday field opens a date picker under the tag "TimePicker".
        click(form, R.id.et_age);
        Calendar birthday = Calendar.getInstance();
        birthday.set(1995, Calendar.MARCH, 4);
        pickDate(form, "TimePicker", birthday);
        assertEquals("1995-03-04", text(form, R.id.et_age));

        click(form, R.id.btn_next);
        next(form, ChoseDateActivity.class);
        // Saving writes to the backend; reading the user back confirms the contact name and
        // birthday.
        MySelfBean saved = Helpers.api().getUserInfo(3).blockingFirst().getObj();
        assertEquals("王父", saved.getGuardian1Name());
        assertEquals("1995-03-04", saved.getBirthday());
    }

    @Test
    public void todaysGamesThenAPickedDateListsItsGameWhichOpensTheTeams() {
        AppConfig.INSTANCE.setClubId(1);
        ChoseDateActivity dates = Robolectric.buildActivity(ChoseDateActivity.class).setup().get();
        // With club 1 set and no date picked, the list shows today's single game.
        RecyclerView rv = rows(dates, R.id.rv_date_games, 1);
        assertEquals("西湖环湖骑行", cell(rv, 0, R.id.tv_game_name));

        click(dates, R.id.btn_chose_date);
        pickDate(dates, "test", inDays(7));
        assertEquals(day(7), text(dates, R.id.btn_chose_date));
        // Picking a date reloads the list, so the rows are fetched again on each poll until they
        // show the week-ahead game.
        Helpers.until(() -> "西溪湿地骑行".equals(cell(rows(dates, R.id.rv_date_games, 1), 0, R.id.tv_game_name)));
        // The same RecyclerView is reused, so its first row is now the week-ahead game.
        rv.getChildAt(0).performClick();
        next(dates, ChoseTeamActivity.class);
        // Tapping the game stores its id 2 both as the sign-up game and as the current game.
        assertEquals(2, AppConfig.INSTANCE.getSignUpGameId());
        assertEquals(2, AppConfig.INSTANCE.getGameId());
    }

    @Test
    public void aRowTappedAfterTheListChangedBeforeLayoutIsIgnored() {
        AppConfig.INSTANCE.setClubId(1);
        ChoseDateActivity dates = Robolectric.buildActivity(ChoseDateActivity.class).setup().get();
        RecyclerView games = rows(dates, R.id.rv_date_games, 1);
        // The list is emptied without a layout, so the old row view is still on screen; tapping it
        // must start nothing.
        dates.showEmpty();
        games.getChildAt(0).performClick();
        assertNull(shadowOf(dates).getNextStartedActivity());

        ChoseTeamActivity teams = teamsOfGame2();
        RecyclerView rv = rows(teams, R.id.rv_team, 1);
        // The team list is replaced with a new list holding the same team, and the old row is
        // tapped before a relayout; the tap is ignored.
        teams.showTeamList(Collections.singletonList(((DateTeamAdapter) rv.getAdapter()).getTeam(0)));
        rv.getChildAt(0).performClick();
        assertNull(shadowOf(teams).getNextStartedActivity());
    }

    @Test
    public void newTeamNeedsANameThenIsCreatedWithThePickedStart() {
        ChoseTeamActivity teams = teamsOfGame2();
        RecyclerView rv = rows(teams, R.id.rv_team, 1);
        assertEquals("西溪队", cell(rv, 0, R.id.tv_team_name));
        click(teams, R.id.btn_new_team);
        NewTeamActivity create = next(teams, NewTeamActivity.class);
        // A name of only spaces is rejected like an empty one.
        type(create, R.id.rt_team_name, "  ");
        click(create, R.id.btn_create);
        assertEquals("请输入队伍名称", ShadowToast.getTextOfLatestToast());

        type(create, R.id.rt_team_name, "晨骑队");
        click(create, R.id.tv_date);
        pickDate(create, "test", inDays(7));
        click(create, R.id.tv_time);
        // The time dialog also opens under the tag "TimePicker"; setting 9:05 on its picker and
        // pressing OK shows "09:05:00".
        Helpers.until(() -> create.getFragmentManager().findFragmentByTag("TimePicker") != null);
        DialogFragment time = (DialogFragment) create.getFragmentManager().findFragmentByTag("TimePicker");
        ((RadialPickerLayout) time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(9, 5));
        time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("09:05:00", text(create, R.id.tv_time));
        click(create, R.id.btn_create);
        TravellerDetailActivity detail = next(create, TravellerDetailActivity.class);
        Helpers.until(() -> "晨骑队".equals(text(detail, R.id.tv_traveller_team)));
        assertEquals("队长", text(detail, R.id.tv_traveller_type));
        // The new team's start is the picked date and time joined by a space, and its creator is
        // shown as the team's leader.
        assertEquals(day(7) + " 09:05:00", text(detail, R.id.tv_start_time));
    }

    @Test
    public void teamDetailShowsTheTeamAndJoinsIt() {
        ChoseTeamActivity teams = teamsOfGame2();
        rows(teams, R.id.rv_team, 1).getChildAt(0).performClick();
        TeamDetailActivity team = next(teams, TeamDetailActivity.class);
        assertEquals("西溪队", text(team, R.id.tv_race_name));
        Helpers.until(() -> "周末出发".equals(text(team, R.id.tv_introduction)));
        click(team, R.id.btn_join);
        TravellerDetailActivity detail = next(team, TravellerDetailActivity.class);
        Helpers.until(() -> "西溪队".equals(text(detail, R.id.tv_traveller_team)));
        // Joining closes the team detail screen once the traveller detail opens.
        assertTrue(team.isFinishing());
    }

    @Test
    public void detailShowsTheOrderStartGoesToPayAndReselectCancelsTheOrder() {
        joinedTeam2();
        TravellerDetailActivity detail = Robolectric.buildActivity(TravellerDetailActivity.class).setup().get();
        Helpers.until(() -> "王五".equals(text(detail, R.id.tv_traveller_name)));
        assertEquals("队长", text(detail, R.id.tv_traveller_type));
        assertEquals("西溪湿地骑行", text(detail, R.id.tv_my_race_name));
        assertEquals("西溪队", text(detail, R.id.tv_traveller_team));
        assertEquals(DEVICE, text(detail, R.id.tv_device_no));
        // Loading the joined order sets the part id to 2 in AppConfig.
        assertEquals(2, AppConfig.INSTANCE.getPartId());
        click(detail, R.id.btn_start);
        // An unpaid order sends the start button to the pay screen.
        next(detail, PayDetailActivity.class);

        // Search opens the race list and closes this screen.
        click(detail, R.id.iv_search);
        next(detail, RaceListActivity.class);
        assertTrue(detail.isFinishing());

        TravellerDetailActivity again = Robolectric.buildActivity(TravellerDetailActivity.class).setup().get();
        // The reselect button shows only after the detail has loaded; confirming in its popup
        // cancels the order, closes the screen and returns to adding a device.
        Helpers.until(() -> again.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
        click(again, R.id.iv_right);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_custom_dialog_confirm_positive_button).performClick();
        Helpers.until(again::isFinishing);
        next(again, AddDeviceActivity.class);
        // After cancelling, the backend holds no order for user 3 in team 2.
        assertNull(TestApplication.backend.orderNo(3, 2));
    }

    @Test
    public void aPaidOrderStartsTheRaceAndReselectOnlyTellsToFinishFirst() {
        joinedTeam2();
        // With the order paid, reselect only shows a message and start goes to the race screen in
        // place of payment.
        TestApplication.backend.markPaid(TestApplication.backend.orderNo(3, 2));
        TravellerDetailActivity detail = Robolectric.buildActivity(TravellerDetailActivity.class).setup().get();
        Helpers.until(() -> "王五".equals(text(detail, R.id.tv_traveller_name)));
        click(detail, R.id.iv_right);
        assertEquals("请您先进入赛场结束自己的比赛后才可重新加入新比赛", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_custom_dialog_race)).getText().toString());
        click(detail, R.id.btn_start);
        next(detail, RaceDetailActivityKotlin.class);
    }

    @Test
    public void payDetailShowsTheOrderAlipayAnswersUnpaidUntilPaidThenTheOrderRuns() {
        joinedTeam2();
        PayDetailActivity pay = Robolectric.buildActivity(PayDetailActivity.class).setup().get();
        Helpers.until(() -> DEVICE.equals(text(pay, R.id.tv_device_no)));
        // The pay screen shows the daily price from the loaded order.
        assertEquals("15.0元/天(默认25天,完成后多退少补)", text(pay, R.id.tv_one_day_money));
        click(pay, R.id.btn_pay);
        // The first payment answers unpaid: a failure toast, and the order status stays 0.
        Helpers.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Helpers.api().getOrderInfo(3, 2).blockingFirst().getObj().getUser().getOrderStatus());

        // Makes the next pay call succeed, after which the pay screen closes, reopens the
        // traveller detail and the order status becomes 10.
        PayTask.payNextForTest();
        click(pay, R.id.btn_pay);
        Helpers.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        next(pay, TravellerDetailActivity.class);
        assertEquals(10, Helpers.api().getOrderInfo(3, 2).blockingFirst().getObj().getUser().getOrderStatus());
    }
}
