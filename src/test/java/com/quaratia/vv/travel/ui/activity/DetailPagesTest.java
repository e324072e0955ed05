/*
 * Exercises the detail pages of the main race screen as a racer, a staff member and a hotel, and
 * the three activity versions of those pages. It checks the records shown, dial intents, map
 * moves, popups and what the backend stores afterwards. signedIn() sets AppConfig and builds the
 * main screen. open() taps a row of a tab's list and waits for the detail fragment, tagged with
 * its class name, to fill a given view. It then waits until the OkHttp client has no running
 * calls, so no late reload overwrites later reads. Popups are driven through the latest popup
 * window on the application shadow, and outcomes are checked with fresh API calls.
 */
package com.quaratia.vv.travel.ui.activity;

import static com.quaratia.vv.travel.Helpers.api;
import static com.quaratia.vv.travel.Helpers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.global.MyApplication;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.ui.ChargeActivity;
import com.quaratia.vv.travel.ui.RaceDetailActivityKotlin;
import com.quaratia.vv.travel.ui.fragment.HotelDetailFragment;
import com.quaratia.vv.travel.ui.fragment.StaffDetailFragment;
import com.quaratia.vv.travel.ui.fragment.TouristDetailFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.github.xudaojie.qrcodelib.CaptureActivity;
import java.time.Duration;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The racer, staff and hotel / check-point detail pages, opened from the racer and service tabs. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
    /**
     * Controller and activity of the main screen built by signedIn(); all view lookups and shadow
     * reads go through race.
     */
    private ActivityController<RaceDetailActivityKotlin> screen;
    private RaceDetailActivityKotlin race;

    @Before
    public void racersPastTheOrderCheck() {
        TestApplication.backend.markPaid(TestApplication.backend.orderNo(1, 1));
        TestApplication.backend.markPaid(TestApplication.backend.orderNo(2, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The main screen of game 1 as a signed-in user of that type and id sees it. */
    private void signedIn(String who, int id) {
        as(who, id);
        AppConfig.INSTANCE.setGameId(1);
        // Only a user gets part id 1; staff and hotel accounts get -1.
        AppConfig.INSTANCE.setPartId("user".equals(who) ? 1 : -1);
        screen = Robolectric.buildActivity(RaceDetailActivityKotlin.class).setup();
        race = screen.get();
    }

    private static void as(String who, int id) {
        AppConfig.INSTANCE.setUserType(who);
        AppConfig.INSTANCE.setUserId(id);
    }

    /** Taps row k of a tab's list and returns the detail page it opens, once its requests are answered. */
    private View open(int tab, int k, Class<? extends Fragment> page, int filled) {
        tapRow(tab, k);
        // Detail fragments are found by the tag of their class name, and a non-empty filled view
        // means the record's answer is shown.
        until(() -> race.getSupportFragmentManager().findFragmentByTag(page.getName()) != null);
        View view = race.getSupportFragmentManager().findFragmentByTag(page.getName()).getView();
        until(() -> text(view, filled).length() > 0);
        // The page loads a second time; waiting that out keeps its answer from replacing text the
        // test changes next.
        noRequestLeft();
        return view;
    }

    private void tapRow(int tab, int k) {
        // tap() also clears toasts and runs the looper, so the tab's list is shown before
        // visibleList() looks for it.
        tap(race.findViewById(android.R.id.content), tab);
        RecyclerView list = visibleList();
        until(() -> list.getAdapter().getItemCount() > k);
        // The list is not laid out on its own. After the scroll it is measured at its current size
        // with EXACTLY and laid out in place, so the holder for row k exists; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(k);
        list.measure(list.getWidth() | View.MeasureSpec.EXACTLY, list.getHeight() | View.MeasureSpec.EXACTLY);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(k).itemView.performClick();
    }

    /** A page loads twice as it opens (first show, then visible); once the first answer is shown, waits out the other. */
    private static void noRequestLeft() {
        // The Retrofit call factory is cast to OkHttpClient to read its dispatcher's running call
        // count; zero means every request has finished.
        OkHttpClient client = (OkHttpClient) MyApplication.getInstance().getRetrofit().callFactory();
        until(() -> client.dispatcher().runningCallsCount() == 0);
    }

    private RecyclerView visibleList() {
        // Searches the child fragments of the main screen's first fragment for one that is not
        // hidden and holds R.id.recy; if none matches, the test fails.
        for (Fragment f : race.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView().findViewById(R.id.recy) != null) return f.getView().findViewById(R.id.recy);
        }
        throw new AssertionError("no list");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void tap(View page, int id) {
        // Clearing toasts first means any toast read after the tap came from this tap.
        ShadowToast.reset();
        page.findViewById(id).performClick();
        // Running the main looper lets work posted by the click finish before the test reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the view shows that text (a request's answer or a reload reaching the page). */
    private static void shows(View page, int id, String expected) {
        until(() -> expected.equals(text(page, id)));
    }

    private static void toastIs(String expected) {
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tapPopup(int id) {
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), id);
    }

    private void assertDialled(String phone) {
        // Dialling must be an ACTION_DIAL intent, started from the main screen, whose data is tel:
        // followed by the number.
        Intent dial = shadowOf(race).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    /** The map tab shows, its camera on the given place. */
    private void assertMapShows(double lat, double lng) {
        assertTrue(((RadioButton) race.findViewById(R.id.rb_tab_map)).isChecked());
        LatLng target = ((MapView) race.findViewById(R.id.a_map)).getMap().getCameraPosition().target;
        // Camera target compared within 1e-6 degrees.
        assertEquals(lat, target.latitude, 1e-6);
        assertEquals(lng, target.longitude, 1e-6);
    }

    private static long seconds(String duration) {
        // Every run of non-digits becomes one space, leaving four numbers read as days, hours,
        // minutes and seconds. Numbers 1, 2, 3 and 4 give ((1*24+2)*60+3)*60+4 = 93784; fewer than
        // four numbers throws.
        String[] f = duration.replaceAll("[^0-9]+", " ").trim().split(" ");
        return ((Long.parseLong(f[0]) * 24 + Long.parseLong(f[1])) * 60 + Long.parseLong(f[2])) * 60 + Long.parseLong(f[3]);
    }

    @Test
    public void ownRecordShowsRecordTicksDialsEmergencyAndShowsInMap() {
        // A help call with status 11 for racer 1, answered by staff 101, so the page shows a help
        // status and a support unit.
        api().callHelp(1, 1, 11, 0).blockingFirst();
        api().goHelp(0, 101, 1, 1, 1).blockingFirst();
        signedIn("user", 1);
        View page = open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        assertEquals("张三", text(page, R.id.tv_name));
        assertEquals("@断桥队", text(page, R.id.tv_racer_team_value));
        assertEquals("868000000000001", text(page, R.id.tv_device_no));
        assertEquals("医疗求救", text(page, R.id.tv_status_value));
        assertEquals("80%", text(page, R.id.tv_device_power));
        assertEquals("赵教练;", text(page, R.id.tv_support_value));
        // rl_station is shown for the racer's own record, and the bottom list holds five items.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_station).getVisibility());
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.recy_bottom)).getAdapter().getItemCount());

        // The ride duration is a running clock: three seconds of looper time add exactly three to
        // the parsed seconds.
        long before = seconds(text(page, R.id.tv_racer_duration));
        assertTrue(before > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before + 3, seconds(text(page, R.id.tv_racer_duration)));

        // Emergency dials the stored emergency number, and show-in-map switches to the map tab
        // with the camera on the racer.
        tap(page, R.id.tv_emergency);
        assertDialled("13900000001");
        tap(page, R.id.tv_show_in_map);
        assertMapShows(30.2588, 120.1505);
    }

    @Test
    public void otherRacerContactDialsAndSeeRouteOpensTheMap() {
        signedIn("user", 1);
        View page = open(R.id.rb_tab_racer, 1, TouristDetailFragment.class, R.id.tv_status_value);
        assertEquals("李四", text(page, R.id.tv_name));
        // Row 1 is another racer, so the own-record menu is gone and the end-challenge button is
        // not shown.
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom_menu).getVisibility());
        assertFalse(page.findViewById(R.id.tv_end_challenge).isShown());
        tap(page, R.id.tv_contact_her);
        assertDialled("13800000002");
        // See route toasts that the track is being queried, switches to the map tab and removes
        // the detail fragment.
        tap(page, R.id.tv_see_route);
        assertEquals("轨迹查询中...", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) race.findViewById(R.id.rb_tab_map)).isChecked());
        assertNull(race.getSupportFragmentManager().findFragmentByTag(TouristDetailFragment.class.getName()));
    }

    /**
     * Reads the status straight from the backend after each action.
     */
    private int status() {
        return api().getUserDetail(1, 1).blockingFirst().getObj().getUser().getStatus();
    }

    @Test
    public void sosMedicalRepairAndRetireReachTheBackend() {
        signedIn("user", 1);
        View page = open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        // Each SOS choice goes through the popup and then a continue or close button. The backend
        // then holds 11 after medical, 10 after repair and 20 after retiring.
        tap(page, R.id.tv_racer_sos);
        tapPopup(R.id.tv_sos_medical);
        tapPopup(R.id.tv_goon);
        toastIs("求助已发出，救援马上就到");
        assertEquals(11, status());
        tap(page, R.id.tv_racer_sos);
        tapPopup(R.id.tv_sos_repair);
        tapPopup(R.id.tv_goon);
        toastIs("求助已发出，救援马上就到");
        assertEquals(10, status());
        tap(page, R.id.tv_racer_sos);
        tapPopup(R.id.tv_retire);
        tapPopup(R.id.tv_close);
        toastIs("您已退出比赛");
        assertEquals(20, status());
    }

    @Test
    public void staffGoesToSupportRelievesAndCompletesIt() {
        // A help call with status 10 on the racer, so the staff page offers support.
        api().callHelp(1, 1, 10, 0).blockingFirst();
        signedIn("staff", 101);
        View page = open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        tap(page, R.id.tv_go_support);
        // The popup's top entry changes with the state: it goes when not supporting and completes
        // after going, while the bottom entry cancels.
        tapPopup(R.id.tv_top_title);
        toastIs("正在前往救援");
        shows(page, R.id.tv_support_value, "赵教练;");
        tap(page, R.id.tv_go_support);
        tapPopup(R.id.tv_bottom_title);
        toastIs("取消救援");
        shows(page, R.id.tv_support_value, "暂无");
        tap(page, R.id.tv_go_support);
        tapPopup(R.id.tv_top_title);
        shows(page, R.id.tv_support_value, "赵教练;");
        tap(page, R.id.tv_go_support);
        tapPopup(R.id.tv_top_title);
        toastIs("完成救援");
        // Completing the support leaves the racer's status at 0.
        assertEquals(0, status());
    }

    @Test
    public void staffWhoseSupportEndedElsewhereIsOfferedToGoAgain() {
        api().callHelp(1, 1, 10, 0).blockingFirst();
        api().goHelp(0, 101, 1, 1, 1).blockingFirst();
        api().goHelp(0, 201, 1, 1, 1).blockingFirst();
        signedIn("staff", 101);
        View page = open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        // Both staff 101 and hotel 201 are listed as going.
        shows(page, R.id.tv_support_value, "赵教练;湖滨酒店;");
        // This call, with last argument 3, takes staff 101 off the support list on the backend,
        // outside the page.
        api().goHelp(0, 101, 1, 1, 3).blockingFirst();
        screen.pause().resume();  // the page shows again and reloads
        shows(page, R.id.tv_support_value, "湖滨酒店;");
        // Staff 101 is no longer supporting, so the popup's top entry offers go_support again.
        tap(page, R.id.tv_go_support);
        assertEquals(race.getString(R.string.go_support), text(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), R.id.tv_top_title));
    }

    /** A record that arrives once a page's view is gone (the page still held) reaches no view and shows nothing; a view made again loads it anew. */
    @Test
    public void detailPagesDropARecordThatArrivesAfterTheirView() {
        signedIn("user", 1);
        // The three arrays are matched by index: the tab and row tapped, the fragment class it
        // opens, and the view that fills once its record is shown.
        int[][] rows = {{R.id.rb_tab_racer, 0}, {R.id.rb_tab_service, 0}, {R.id.rb_tab_service, 2}};
        Class<?>[] pages = {TouristDetailFragment.class, StaffDetailFragment.class, HotelDetailFragment.class};
        int[] filled = {R.id.tv_status_value, R.id.tv_staff_name_value, R.id.tv_name};
        FragmentManager fm = race.getSupportFragmentManager();
        for (int i = 0; i < pages.length; i++) {
            tapRow(rows[i][0], rows[i][1]);
            synchronized (TestApplication.backend) {  // the backend answers once the page's view is gone
                shadowOf(Looper.getMainLooper()).idle();  // the page shows and asks for its record
                // Detaching with commitNow destroys the view at once while the fragment stays in
                // the manager.
                fm.beginTransaction().detach(fm.findFragmentByTag(pages[i].getName())).commitNow();
            }
            // Once the block is left the answer arrives. With all calls done and the looper run,
            // no toast may have been shown; the page name is the failure message.
            ShadowToast.reset();
            noRequestLeft();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i].getName(), 0, ShadowToast.shownToastCount());
            Fragment page = fm.findFragmentByTag(pages[i].getName());
            // Attaching builds a new view, which requests and shows the record again.
            fm.beginTransaction().attach(page).commitNow();
            int k = i;
            until(() -> text(page.getView(), filled[k]).length() > 0);
            // Popping the back stack returns to the list before the next page is tried.
            fm.popBackStackImmediate();
        }
    }

    @Test
    public void noEmergencyNumberToasts() {
        // Saving the profile with an empty emergency number makes the emergency button toast
        // instead of dialling.
        api().updateUserInfo(1, "张三", 1, "张父", "", "PICC0001", "1990-05-01").blockingFirst();
        signedIn("user", 1);
        tap(open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value), R.id.tv_emergency);
        assertEquals("当前号码不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotelGoesToSupportOnlyWhenTheRacerCallsForHelp() {
        signedIn("hotel", 201);
        View page = open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        // Before any help call the racer is in a normal state, and the hotel only gets the
        // no-support-needed toast.
        tap(page, R.id.tv_go_support);
        assertEquals("该选手处于正常状态，无需救援", ShadowToast.getTextOfLatestToast());
        api().callHelp(1, 1, 10, 0).blockingFirst();
        // The page is opened again after the help call so it shows the new status.
        page = open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        tap(page, R.id.tv_go_support);
        tapPopup(R.id.tv_top_title);
        toastIs("正在前往救援");
        shows(page, R.id.tv_support_value, "湖滨酒店;");
        tap(page, R.id.tv_go_support);
        tapPopup(R.id.tv_top_title);
        toastIs("完成救援");
        assertEquals(0, status());
    }

    @Test
    public void changeDeviceRequestReachesTheBackend() {
        signedIn("user", 1);
        View page = open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        assertEquals("更换设备", text(page, R.id.tv_change_device));
        tap(page, R.id.tv_change_device);
        // Confirming sends the change request. The button then offers to cancel it, and
        // deviceChange reads 1.
        tapPopup(R.id.tv_custom_dialog_confirm_positive_button);
        shows(page, R.id.tv_change_device, "取消更换");
        assertEquals(1, api().getUserDetail(1, 1).blockingFirst().getObj().getUser().getDeviceChange());
    }

    @Test
    public void scannedDeviceIsUnbound() {
        signedIn("user", 1);
        open(R.id.rb_tab_racer, 0, TouristDetailFragment.class, R.id.tv_status_value);
        Fragment detail = race.getSupportFragmentManager().findFragmentByTag(TouristDetailFragment.class.getName());
        // A scan result without a msg extra asks for a new scan.
        detail.onActivityResult(AppConfig.INSTANCE.getScanRequestCode(), AppConfig.INSTANCE.getScanResultCode(), new Intent());
        assertEquals("请重新扫描", ShadowToast.getTextOfLatestToast());
        // The scanned number comes in the msg extra and opens the unbind popup for that device.
        detail.onActivityResult(AppConfig.INSTANCE.getScanRequestCode(), AppConfig.INSTANCE.getScanResultCode(),
                new Intent().putExtra("msg", "868000000000009"));
        tapPopup(R.id.iv_unbind);  // the scanned device, bound to no one
        toastIs("解绑设备失败");
        assertEquals("868000000000001", api().getUserDetail(1, 1).blockingFirst().getObj().getUser().getDeviceId());
        // Racer 1's own device number unbinds, and the backend then holds no device id for the
        // record.
        detail.onActivityResult(AppConfig.INSTANCE.getScanRequestCode(), AppConfig.INSTANCE.getScanResultCode(),
                new Intent().putExtra("msg", "868000000000001"));
        tapPopup(R.id.iv_unbind);
        toastIs("解绑设备成功");
        assertNull(api().getUserDetail(1, 1).blockingFirst().getObj().getUser().getDeviceId());
    }

    @Test
    public void staffDetailShowsDialsAndShowsInMap() {
        signedIn("user", 1);
        View page = open(R.id.rb_tab_service, 0, StaffDetailFragment.class, R.id.tv_staff_name_value);
        assertEquals("@赵教练", text(page, R.id.tv_staff_name_value));
        assertEquals("领队", text(page, R.id.tv_type_title));
        assertEquals("868000000000004", text(page, R.id.tv_racer_device_value));
        tap(page, R.id.tv_contact_her);
        assertDialled("13700000001");
        tap(page, R.id.tv_show_in_map);
        assertMapShows(30.2590, 120.1512);
    }

    @Test
    public void staffScansAndUnbindsTheTypedDevice() {
        signedIn("staff", 101);
        View page = open(R.id.rb_tab_service, 0, StaffDetailFragment.class, R.id.tv_staff_name_value);
        // iv_right starts the scanner for a result from the main screen. The code comes back under
        // the result extra through receiveResult and opens the unbind popup.
        tap(page, R.id.iv_right);
        Intent scan = shadowOf(race).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(race).receiveResult(scan, AppConfig.INSTANCE.getScanResultCode(), new Intent().putExtra("result", "868000000000004"));
        tapPopup(R.id.iv_unbind);
        toastIs("解绑设备成功");
        assertNull(api().getStaffDetail(101, 1).blockingFirst().getObj().getStaff().getDeviceId());
    }

    @Test
    public void aShortTypedCodeIsShownMasked() {
        signedIn("staff", 101);
        View page = open(R.id.rb_tab_service, 0, StaffDetailFragment.class, R.id.tv_staff_name_value);
        tap(page, R.id.iv_right);
        Intent scan = shadowOf(race).getNextStartedActivityForResult().intent;
        // A four-character code is shown after eleven asterisks: 1234 becomes ***********1234.
        shadowOf(race).receiveResult(scan, AppConfig.INSTANCE.getScanResultCode(), new Intent().putExtra("result", "1234"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("当前设备号：***********1234", text(popup, R.id.tv_device_no));
    }

    @Test
    public void hotelDetailShowsDialsChargesAndShowsInMap() {
        signedIn("user", 1);
        View page = open(R.id.rb_tab_service, 2, HotelDetailFragment.class, R.id.tv_name);
        assertEquals("湖滨酒店", text(page, R.id.tv_name));
        assertEquals("@孙经理(可回收设备)", text(page, R.id.tv_name_value));
        assertEquals("杭州市上城区湖滨路1号", text(page, R.id.tv_hotel_address));
        // The hotel page's web view never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.webview)).getSettings().getMixedContentMode());
        tap(page, R.id.tv_contact_her);
        assertDialled("13600000001");
        // Charge starts ChargeActivity from the main screen.
        tap(page, R.id.tv_charge);
        assertEquals(ChargeActivity.class.getName(), shadowOf(race).getNextStartedActivity().getComponent().getClassName());
        tap(page, R.id.tv_show_in_map);
        assertMapShows(30.2565, 120.1655);
    }

    @Test
    public void checkPointDetailShowsAndShowsInMap() {
        signedIn("user", 1);
        // Row 4 of the service list opens the same hotel page for a check point, which hides the
        // contact button.
        View page = open(R.id.rb_tab_service, 4, HotelDetailFragment.class, R.id.tv_name);
        assertEquals("湖滨起点", text(page, R.id.tv_name));
        assertEquals(View.GONE, page.findViewById(R.id.tv_contact_her).getVisibility());
        tap(page, R.id.tv_show_in_map);
        assertMapShows(30.2590, 120.1640);
    }

    /** Nothing starts the activity twins; started with their extras they show the same records. */
    @Test
    public void activityTwinsShowTheirRecordsWhenStartedWithExtras() {
        api().callHelp(1, 1, 11, 0).blockingFirst();
        api().goHelp(0, 101, 1, 1, 1).blockingFirst();
        as("user", 1);
        // The tourist twin takes USER_ID and PART_ID extras and shows support and name in its own
        // views, with five tags in its flow layout.
        View page = twin(TouristDetailActivity.class, "USER_ID", 1, "PART_ID", 1);
        shows(page, R.id.tv_support_value, "救援单位：赵教练");
        assertEquals("张三", text(page, R.id.tv_race_name));
        assertEquals(5, ((TagFlowLayout) page.findViewById(R.id.tag_flow)).getAdapter().getCount());
        // Once all calls are done, the same running clock as on the fragment moves forward by 3
        // over three seconds.
        noRequestLeft();
        long before = seconds(text(page, R.id.tv_racer_duration));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before + 3, seconds(text(page, R.id.tv_racer_duration)));

        // The staff and hotel twins take GAME_ID along with their own id.
        page = twin(StaffDetailActivity.class, "USER_ID", 101, "GAME_ID", 1);
        shows(page, R.id.tv_support_value, "救援单位：张三");
        assertEquals("赵教练", text(page, R.id.tv_race_name));

        page = twin(HotelDetailActivity.class, "HOTEL_ID", 201, "GAME_ID", 1);
        shows(page, R.id.tv_race_name, "湖滨酒店");
        assertEquals("联系人：湖滨酒店 负责人 孙经理", text(page, R.id.tv_type_title));
    }

    @Test
    public void touristTwinLeadsStaffToTheRacerAndAFinishedRacersClockStands() {
        api().callHelp(1, 1, 10, 0).blockingFirst();
        as("staff", 101);
        View page = twin(TouristDetailActivity.class, "USER_ID", 1, "PART_ID", 1);
        shows(page, R.id.tv_support_value, "救援单位：暂无");
        noRequestLeft();
        tap(page, R.id.tv_go_support);
        tapPopup(R.id.tv_bottom_title); // navigate
        tapPopup(R.id.tv_top_title);    // AMap, here on the web
        // The navigation URL puts longitude before latitude, then the racer's name, followed by
        // fixed mode, policy and source parameters.
        assertEquals("http://uri.amap.com/navigation?to=120.1505,30.2588,张三&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // returnClub ends the racer's ride. The reopened twin shows the finished status, and its
        // clock stays put over three seconds.
        assertTrue(api().returnClub(1, 1).blockingFirst().getSuccess());
        page = twin(TouristDetailActivity.class, "USER_ID", 1, "PART_ID", 1);
        shows(page, R.id.tv_status_value, "完成比赛");
        noRequestLeft();
        String duration = text(page, R.id.tv_racer_duration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(duration, text(page, R.id.tv_racer_duration));
    }

    /** A hotel sees the staff twin's device window: it unbinds the staff's device, or a scanned one. */
    @Test
    public void staffTwinWithoutHelpedRacersUnbindsItsDeviceOrAScannedOne() {
        as("hotel", 201);
        View page = twin(StaffDetailActivity.class, "USER_ID", 101, "GAME_ID", 1);
        shows(page, R.id.tv_support_value, "救援单位：暂无");
        tap(page, R.id.tv_change_device);
        // The scan is started from the twin activity, hence shadowOf(shownTwin), and its result
        // carries the scanned number in msg.
        tapPopup(R.id.iv_scan);
        Intent scan = shadowOf(shownTwin).getNextStartedActivityForResult().intent;
        shadowOf(shownTwin).receiveResult(scan, AppConfig.INSTANCE.getScanResultCode(), new Intent().putExtra("msg", "868000000000002"));
        tapPopup(R.id.iv_unbind);
        toastIs("解绑设备成功");
        // The scanned device is gone from the record read by getUserDetail(2, 1).
        assertNull(api().getUserDetail(2, 1).blockingFirst().getObj().getUser().getDeviceId());

        // Unbinding without a scan targets the staff member's own device.
        tap(page, R.id.tv_change_device);
        tapPopup(R.id.iv_unbind);
        toastIs("解绑设备成功");
        assertNull(api().getStaffDetail(101, 1).blockingFirst().getObj().getStaff().getDeviceId());
    }

    /**
     * The last twin activity built, which tests need for shadow reads because twin() returns only
     * its content view. It is static, so it stays from one test to the next until twin() replaces
     * it.
     */
    private static Activity shownTwin;

    private static View twin(Class<? extends Activity> type, String key, int id, String key2, int id2) {
        // Both ids go in as int extras under the given keys.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id).putExtra(key2, id2);
        shownTwin = Robolectric.buildActivity(type, start).setup().get();
        return shownTwin.findViewById(android.R.id.content);
    }
}
