/*
 * Drives the device return and refund flow under Robolectric against the test application's
 * backend. Each test builds its screens itself, starting from the race screen, the return-places
 * list or the refund screen. It taps views and builds the next activity from the exact intent the
 * previous screen started. The helpers idle the main looper after every tap, so that work the
 * screen posted has run before the test reads any view. State is shared through the backend and
 * AppConfig. The @Before method fills them for user 1 in game 1 with a paid order, and tests read
 * the order back through the API to check what the screens stored.
 */
package com.quaratia.vv.travel.ui.activity;

import static com.quaratia.vv.travel.Helpers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.vv.travel.Helpers;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.bean.kotlin.OrderBean;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.ui.RaceDetailActivityKotlin;
import com.quaratia.vv.travel.ui.fragment.MainFragment4K;
import com.quaratia.vv.travel.ui.fragment.RacerFragment4K;
import com.quaratia.vv.travel.ui.fragment.TouristDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A racer (user 1, game 1, order paid) ends the challenge, returns the device and sees the refund. */
@RunWith(RobolectricTestRunner.class)
public class ReturnAndRefundTest {

    /** The racer is logged in and inside game 1 as the race list leaves it; the order is running. */
    @Before
    public void racerWithRunningOrder() {
        // The order is marked paid before any screen loads, so screens built later find it
        // running. The AppConfig setters below give the screens the user, game and part ids they
        // read, so no test here passes through the login screen.
        TestApplication.backend.markPaid(TestApplication.backend.orderNo(1, 1));
        AppConfig.INSTANCE.setGameId(1);
        AppConfig.INSTANCE.setGameName("西湖环湖骑行");
        AppConfig.INSTANCE.setUserId(1);
        AppConfig.INSTANCE.setUserType("user");
        AppConfig.INSTANCE.setPartId(1);
    }

    private static void idle() {
        // Runs the main-looper tasks that are already due without moving its clock, so work posted
        // with a delay, such as later ticks, stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        // The idle after the click runs whatever the click handler posted to the main thread, so
        // the next assertion sees its result.
        v.performClick();
        idle();
    }

    private static View popup(int id) {
        // Looks the id up in the newest popup window the application shadow recorded. It must be
        // called after the tap that shows that popup, and it always reads the latest one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be checked only once. A null fails here with the class name in the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The target is built from the intent the previous screen started, so its extras reach it.
        // setup() takes the new activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** The return places as the end-challenge screen opens them, once the list has loaded. */
    private static ReturnPlaceActivity places() {
        // The screen is built with no intent, so it relies on AppConfig alone. until waits for the
        // asynchronous load to fill all three rows before any row is touched.
        ReturnPlaceActivity places = Robolectric.buildActivity(ReturnPlaceActivity.class).setup().get();
        RecyclerView list = places.findViewById(R.id.rv_place);
        until(() -> list.getAdapter().getItemCount() == 3);
        return places;
    }

    /** Row k of the places list (hotel, club, platform as the backend lists them). */
    private static View row(ReturnPlaceActivity places, int k) {
        RecyclerView list = places.findViewById(R.id.rv_place);
        // Scrolling and idling makes the list lay out row k. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, and itemView would then throw.
        list.scrollToPosition(k);
        idle();
        return list.findViewHolderForAdapterPosition(k).itemView;
    }

    /** Seconds of a duration shown as "Xd Xh Xm Xs". */
    private static long seconds(String shown) {
        // Every character except digits and spaces is dropped, so a label in front vanishes, and
        // the label must itself contain no digits. For example, a text ending "1d 2h 3m 4s" gives
        // the parts 1, 2, 3 and 4. That becomes ((1·24+2)·60+3)·60+4 = 93784 seconds. Text with
        // fewer than four number groups throws.
        String[] p = shown.replaceAll("[^0-9 ]", "").trim().split(" +");
        return ((Long.parseLong(p[0]) * 24 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 60 + Long.parseLong(p[3]);
    }

    private static OrderBean order() {
        // Reads the order for ids (1, 1) straight from the API, blocking on its first emission.
        // Assertions therefore see what the backend stored, not what a screen shows.
        return Helpers.api().getOrderInfo(1, 1).blockingFirst().getObj().getUser();
    }

    @Test
    public void endChallengeShowsRacerTickingAndGoesToReturnPlaces() {
        // Reaches the end-challenge screen the way a racer does: the racer tab, the menu icon, the
        // my-info popup entry, then the detail page's end-challenge button.
        RaceDetailActivityKotlin race = Robolectric.buildActivity(RaceDetailActivityKotlin.class).setup().get();
        tap(race.findViewById(R.id.rb_tab_racer));
        tap(race.findFragment(MainFragment4K.class).findChildFragment(RacerFragment4K.class).getView().findViewById(R.id.iv_search));
        tap(popup(R.id.tv_my_info));
        View detail = race.findFragment(TouristDetailFragment.class).getView();
        // The detail page fills the name asynchronously, so the end button is tapped only after
        // the racer has loaded.
        until(() -> "张三".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        tap(detail.findViewById(R.id.tv_end_challenge));

        // The screen loads the racer on create and again on resume: the duration is read once both have answered.
        ActivityController<EndChallengeActivity> controller =
                Robolectric.buildActivity(EndChallengeActivity.class, started(race, EndChallengeActivity.class)).create();
        EndChallengeActivity end = controller.get();
        until(() -> "张三".equals(text(end, R.id.tv_name)));
        ((TextView) end.findViewById(R.id.tv_name)).setText("");
        // The name was cleared just above, so the following wait passes only once the resume-time
        // load has written it again.
        controller.start().postCreate(null).resume().visible();
        until(() -> "张三".equals(text(end, R.id.tv_name)));
        assertEquals("@断桥队", text(end, R.id.tv_team_name));
        assertEquals("868000000000001", text(end, R.id.tv_my_device));
        String duration = text(end, R.id.tv_my_duration);
        // seconds() throws on malformed text, so this line checks both the label prefix and the
        // four-group format, as well as a positive value.
        assertTrue(duration, duration.startsWith("骑行时长：") && seconds(duration) > 0);
        // The main-looper clock moves by 3 s. The shown duration must then grow by exactly those 3
        // seconds, so a tick that is skipped or doubled fails the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(seconds(duration) + 3, seconds(text(end, R.id.tv_my_duration)));
        tap(end.findViewById(R.id.tv_go_next));
        // Only the intent is checked here; the places screen itself is covered by the tests below.
        started(end, ReturnPlaceActivity.class);
    }

    @Test
    public void returnPlacesListAndNavigateToHotel() {
        ReturnPlaceActivity places = places();
        assertEquals("湖滨酒店", ((TextView) row(places, 0).findViewById(R.id.tv_place_name)).getText().toString());
        assertEquals("西湖骑行俱乐部", ((TextView) row(places, 1).findViewById(R.id.tv_place_name)).getText().toString());
        assertEquals("快递寄回平台", ((TextView) row(places, 2).findViewById(R.id.tv_place_name)).getText().toString());
        // Only the hotel row shows its map button. The club's button is INVISIBLE, so it keeps its
        // space in the row.
        assertEquals(View.VISIBLE, row(places, 0).findViewById(R.id.iv_map).getVisibility());
        assertEquals(View.INVISIBLE, row(places, 1).findViewById(R.id.iv_map).getVisibility());

        tap(row(places, 0).findViewById(R.id.iv_map));
        // The map popup offers two navigation choices. The top one starts a view intent whose URL
        // carries the hotel's longitude, latitude and name.
        tap(popup(R.id.tv_top_title));
        assertEquals("http://uri.amap.com/navigation?to=120.1655,30.2565,湖滨酒店&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0",
                shadowOf(places).getNextStartedActivity().getDataString());
        tap(row(places, 0).findViewById(R.id.iv_map));
        tap(popup(R.id.tv_bottom_title));
        // For the bottom choice only the start of the URL, up to the first latitude digits, is
        // pinned.
        assertTrue(shadowOf(places).getNextStartedActivity().getDataString().startsWith("http://api.map.baidu.com/marker?location=30.26"));
        // On this screen the search icon acts as back: tapping it finishes the activity.
        tap(places.findViewById(R.id.iv_search));
        assertTrue(places.isFinishing());
    }

    @Test
    public void returnToHotelEndsOnWaitingRefundAndClosesReturnScreens() {
        ReturnPlaceActivity places = places();
        // The hotel row's next arrow passes the chosen place on, and ReturnBackActivity shows its
        // name and address from the intent that next() uses.
        tap(row(places, 0).findViewById(R.id.iv_next));
        ReturnBackActivity back = next(places, ReturnBackActivity.class);
        assertEquals("湖滨酒店", text(back, R.id.tv_hotel_name));
        assertEquals("杭州市上城区湖滨路1号", text(back, R.id.tv_hotel_address));
        tap(back.findViewById(R.id.tv_send));
        // Sending waits on the backend. peekNextStartedActivity waits without taking the intent
        // off the queue, so next() can still read it.
        until(() -> shadowOf(back).peekNextStartedActivity() != null);

        RefundActivity refund = next(back, RefundActivity.class);
        // Both return screens are finishing once the refund screen starts, so back from the refund
        // screen does not lead to them.
        assertTrue(back.isFinishing() && places.isFinishing());
        until(() -> "等待退款".equals(text(refund, R.id.tv_race_name)));
        assertEquals(View.VISIBLE, refund.findViewById(R.id.tv_cancel_return).getVisibility());
        // The send stored the hotel return type and return status 1 for the order.
        assertEquals("hotel", order().getReturnType());
        assertEquals(1, order().getReturnStatus());
    }

    @Test
    public void returnToClubReachesReturnClub() {
        ReturnPlaceActivity places = places();
        // Tapping the row's centre, not only its arrow, also opens the return screen, here for the
        // club.
        tap(row(places, 1).findViewById(R.id.ll_center));
        ReturnBackActivity back = next(places, ReturnBackActivity.class);
        assertEquals("西湖骑行俱乐部", text(back, R.id.tv_hotel_name));
        tap(back.findViewById(R.id.tv_send));
        until(() -> shadowOf(back).peekNextStartedActivity() != null);
        // Only the refund intent is checked; the refund screen is not built in this test.
        started(back, RefundActivity.class);
        assertEquals("club", order().getReturnType());
    }

    @Test
    public void sendByExpressNeedsANumberThenReachesReturnPlatform() {
        ReturnPlaceActivity places = places();
        tap(row(places, 2).findViewById(R.id.iv_next));
        SendExpressActivity express = next(places, SendExpressActivity.class);
        // With the number field still empty, confirming the dialog only shows a toast.
        tap(express.findViewById(R.id.tv_go_next));
        tap(popup(R.id.tv_custom_dialog_confirm_positive_button));
        assertEquals("快递单号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) express.findViewById(R.id.et_express_no)).setText("SF1234567890");
        // The dialog is still the latest popup, so confirming it again now submits the filled-in
        // number.
        tap(popup(R.id.tv_custom_dialog_confirm_positive_button));
        until(() -> shadowOf(express).peekNextStartedActivity() != null);
        RefundActivity refund = next(express, RefundActivity.class);
        assertTrue(express.isFinishing());
        until(() -> "等待退款".equals(text(refund, R.id.tv_race_name)));
        // A parcel return leaves the refund screen without its cancel-return button, unlike the
        // hotel return above.
        assertEquals(View.GONE, refund.findViewById(R.id.tv_cancel_return).getVisibility());
        assertEquals("platform", order().getReturnType());
    }

    @Test
    public void deviceLostConfirmedEndsOnRefundWithLostTip() {
        ReturnPlaceActivity places = places();
        // Device lost is a separate action outside the list rows, and it leads to
        // ReturnBackSpecialActivity instead of the normal return screen.
        tap(places.findViewById(R.id.tv_device_lost));
        ReturnBackSpecialActivity lost = next(places, ReturnBackSpecialActivity.class);
        tap(lost.findViewById(R.id.tv_send));
        tap(popup(R.id.tv_custom_dialog_confirm_positive_button));
        until(() -> shadowOf(lost).peekNextStartedActivity() != null);

        RefundActivity refund = next(lost, RefundActivity.class);
        assertTrue(lost.isFinishing() && places.isFinishing());
        // A lost device ends directly in the refunded state, showing the refunding layout, the
        // device number and the lost-device tip.
        until(() -> "退款成功".equals(text(refund, R.id.tv_race_name)));
        assertEquals(View.VISIBLE, refund.findViewById(R.id.layout_refund_refunding).getVisibility());
        assertEquals("868000000000001", text(refund, R.id.tv_device_no));
        assertEquals(refund.getString(R.string.challenge_waiting_for_lost), text(refund, R.id.tv_return_tip));
    }

    @Test
    public void cancelReturnReachesCancelReturnAndCloses() {
        // The device is returned to the club through the API, so the refund screen opens in the
        // waiting state without going through the return screens.
        assertTrue(Helpers.api().returnClub(1, 1).blockingFirst().getSuccess());
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class).setup().get();
        until(() -> "等待退款".equals(text(refund, R.id.tv_race_name)));
        tap(refund.findViewById(R.id.tv_cancel_return));
        // Cancelling waits on the backend before the screen closes. Afterwards the return status
        // is back to 0 and the order status is 10.
        until(refund::isFinishing);
        assertEquals(0, order().getReturnStatus());
        assertEquals(10, order().getOrderStatus());
    }

    @Test
    public void refundRefusedOrPaidShowsItsStatus() {
        assertTrue(Helpers.api().returnClub(1, 1).blockingFirst().getSuccess());
        // settleRefund with false refuses the refund. The screen then hides both the default
        // result layout and the cancel button.
        assertTrue(TestApplication.backend.settleRefund(TestApplication.backend.orderNo(1, 1), false));
        RefundActivity refused = Robolectric.buildActivity(RefundActivity.class).setup().get();
        until(() -> "拒绝退款".equals(text(refused, R.id.tv_race_name)));
        assertEquals(View.GONE, refused.findViewById(R.id.layout_refund_default).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.tv_cancel_return).getVisibility());

        // A second order, (2, 1), is used so the refused order stays as it is. It is paid,
        // returned and settled as refunded, and only then is AppConfig switched to user 2 so the
        // new screen loads that order.
        TestApplication.backend.markPaid(TestApplication.backend.orderNo(2, 1));
        assertTrue(Helpers.api().returnClub(1, 2).blockingFirst().getSuccess());
        assertTrue(TestApplication.backend.settleRefund(TestApplication.backend.orderNo(2, 1), true));
        AppConfig.INSTANCE.setUserId(2);
        RefundActivity refunded = Robolectric.buildActivity(RefundActivity.class).setup().get();
        until(() -> "退款成功".equals(text(refunded, R.id.tv_race_name)));
        assertEquals("返回", text(refunded, R.id.tv_go_first));
        // The paid line is the string resource followed by the amount with two decimals.
        assertEquals(refunded.getString(R.string.challenge_waiting_for_order_paid) + "800.00", text(refunded, R.id.tv_money_u_paied));
    }
}
