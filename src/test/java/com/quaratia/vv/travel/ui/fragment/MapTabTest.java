/*
 * Robolectric tests that drive the race screen's map tab for a racer or a staff member. Each test
 * starts with open(), which sets the shared AppConfig, builds the race activity, finds the nested
 * map fragment and its AMap, and waits until the first load has drawn the known markers and the
 * five route lines. The helpers then read markers by title, read lines and the fragment's lists by
 * reflection, reach into the latest popup, and take the next started intent. Backend answers
 * arrive asynchronously, so the tests poll with until() instead of asserting once.
 */
package com.quaratia.vv.travel.ui.fragment;

import static com.quaratia.vv.travel.Helpers.api;
import static com.quaratia.vv.travel.Helpers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.bean.common.StaffStatusBean;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.ui.ChargeActivity;
import com.quaratia.vv.travel.ui.MyMsgActivity;
import com.quaratia.vv.travel.ui.RaceDetailActivityKotlin;
import com.quaratia.vv.travel.ui.WebViewActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The map tab of the race screen, on the AMap stand-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    /**
     * Set by open(); every test calls open() first, so these are never read while null.
     */
    private RaceDetailActivityKotlin activity;
    private MapFragment4K map;
    private AMap aMap;

    /** Opens game 1's race screen as the race list leaves it (a racer past the paid order); waits for the map. */
    private void open(String role, int id) {
        // Granted on the application before the activity is built, because setup() creates the
        // screen and its map in one step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Only a "user" has an order for game 1; staff ids skip this and open the screen unpaid.
        if (role.equals("user")) TestApplication.backend.markPaid(TestApplication.backend.orderNo(id, 1));
        // AppConfig is a process-wide singleton that the screen reads, so every value has to be in
        // place before buildActivity below.
        AppConfig.INSTANCE.setGameId(1);
        AppConfig.INSTANCE.setGameName("西湖环湖骑行");
        AppConfig.INSTANCE.setUserId(id);
        AppConfig.INSTANCE.setUserType(role);
        AppConfig.INSTANCE.setPartId(1);
        activity = Robolectric.buildActivity(RaceDetailActivityKotlin.class).setup().get();
        // The map tab is a child fragment of MainFragment4K, not a top-level fragment of the
        // activity.
        map = activity.findFragment(MainFragment4K.class).findChildFragment(MapFragment4K.class);
        aMap = ((MapView) view(R.id.a_map)).getMap();
        // Five lines is the loaded state: the six route points are joined pair by pair (1-2, 2-3,
        // ... 5-6), as rideRouteDrawnBetweenEachPairOfRoutePoints checks.
        until(() -> marker("张三") != null && marker("钱医生") != null && marker("南山客栈") != null
                && polylines().size() == 5);
    }

    private View view(int id) {
        return map.getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Scans every marker on the screen and keeps the last one whose title matches, so when a
     * person is drawn twice the later marker wins; returns null when none matches.
     */
    private Marker marker(String title) {
        Marker found = null;
        for (Marker m : aMap.getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) found = m;
        }
        return found;
    }

    /** The lines on the stand-in map (it keeps them as state; the SDK has no getter for them). */
    @SuppressWarnings("unchecked")
    private List<Polyline> polylines() {
        try {
            // Looked up by field name, so renaming that field breaks this helper; a lookup failure
            // becomes an AssertionError so the test fails instead of passing silently.
            java.lang.reflect.Field f = AMap.class.getDeclaredField("polylines");
            f.setAccessible(true);
            return (List<Polyline>) f.get(aMap);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A list the map tab keeps (read by reflection: nothing draws it on the stand-in map). */
    private List<?> kept(String name) {
        try {
            // Same by-name lookup, on the map fragment; the name must match one of its List
            // fields.
            java.lang.reflect.Field f = MapFragment4K.class.getDeclaredField(name);
            f.setAccessible(true);
            return (List<?>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View popup(int id) {
        // Asserting the popup is showing keeps a dismissed popup from returning a stale view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private Intent nextStarted() {
        // Each call consumes one started intent, so consecutive calls return consecutive starts
        // and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the racer's marker, then the popup's detail: the racer detail page, once loaded. */
    private View racerDetail(String name) {
        until(() -> marker(name) != null); // a reload removes the markers before it draws them again
        map.onMarkerClick(marker(name));
        popup(R.id.tv_detail).performClick();
        // Idling the main looper lets the fragment transaction that opens the detail page run
        // before the page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.findFragment(TouristDetailFragment.class).getView();
        // The page is reused across taps, so the test waits until the name field shows the tapped
        // racer rather than a previous one.
        until(() -> text(page.findViewById(R.id.tv_name)).equals(name));
        return page;
    }

    @Test
    public void mapShowsRoutePunchPointsHotelsRacersAndStaffWithTheCameraFitted() {
        open("user", 1);
        assertEquals("起点", marker("湖滨起点").getSnippet());
        assertEquals("酒店", marker("湖滨酒店").getSnippet());
        assertEquals("正常", marker("李四").getSnippet());
        assertEquals("职员断桥", marker("赵教练").getSnippet());
        // the two first loads may each draw the people: counted by name
        assertEquals(5 + 2 + 2 + 2, aMap.getMapScreenMarkers().stream().map(Marker::getTitle).distinct().count());
        // the camera looks at the middle of the route (30.2318..30.2590, 120.1445..120.1690), zoomed in on it
        CameraPosition camera = aMap.getCameraPosition();
        // The target is the middle of the route's box: (30.2318 + 30.2590) / 2 = 30.2454 and
        // (120.1445 + 120.1690) / 2 = 120.15675, within 1e-3.
        assertEquals(30.2454, camera.target.latitude, 1e-3);
        assertEquals(120.15675, camera.target.longitude, 1e-3);
        assertTrue(camera.zoom > 12);
        // A "user" gets the SOS button; for staff it is GONE (see
        // positionsAndMessageCountRefreshEveryTenSeconds).
        assertEquals(View.VISIBLE, view(R.id.iv_sos).getVisibility());
    }

    @Test
    public void positionsAndMessageCountRefreshEveryTenSeconds() {
        open("staff", 101);
        assertEquals(View.GONE, view(R.id.msg_count_tip).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_sos).getVisibility());
        // Moves racer 1 on the backend; the map only shows this after a refresh, which is what the
        // polling below waits for.
        TestApplication.backend.setPosition("user", 1, 30.2500, 120.1490);
        // blockingFirst waits until the backend has taken the call, so the next refresh already
        // sees racer 2's status 11.
        api().callHelp(2, 1, 11, 0).blockingFirst();
        // the clock runs a second a step: the refresh counts from the later of the two first loads
        until(() -> {
            // Advancing the paused clock one second per poll fires the ten-second timer without a
            // real wait; comparing latitudes exactly works because the same double is set and read
            // back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return marker("张三").getPosition().latitude == 30.2500;
        });
        assertEquals("1", text(view(R.id.msg_count_tip)));
        // Two racers are on the map; the list is replaced on each reload rather than appended to,
        // so it does not grow with refreshes.
        assertEquals(2, kept("racerMarkers").size());  // only the markers now on the map
        assertEquals(View.VISIBLE, view(R.id.msg_count_tip).getVisibility());
        // Status 11 from the call above appears as the medical-rescue snippet on racer 2's marker.
        assertEquals("需要医疗救援", marker("李四").getSnippet());
    }

    @Test
    public void sosSendsMedicalAndRepairCallsAndCancelsWithConfirm() {
        open("user", 1);
        view(R.id.iv_sos).performClick();
        // Picks medical as the type, then the urgency, then sends; the result is status 11,
        // checked through the backend below.
        popup(R.id.tv_sos_medical).performClick();
        popup(R.id.tv_sos_emergency).performClick();
        popup(R.id.tv_call_help).performClick();
        until(() -> "发送医疗求救成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, api().getUserDetail(1, 1).blockingFirst().getObj().getUser().getStatus());
        // the button opens the cancel choice once the map has heard of the call
        until(() -> { view(R.id.iv_sos).performClick(); return popup(R.id.tv_cancel_sos) != null; });
        popup(R.id.tv_cancel_sos).performClick();
        // Before cancelling, the confirm dialog states that the racer is already in medical
        // support.
        assertEquals(activity.getString(R.string.sos_u_already_in_medical_support), text(popup(R.id.tv_custom_dialog_race)));
        popup(R.id.tv_custom_dialog_confirm_positive_button).performClick();
        until(() -> "取消救援成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling resets the status to 0, so the next SOS offers the call types again.
        assertEquals(0, api().getUserDetail(1, 1).blockingFirst().getObj().getUser().getStatus());

        until(() -> { view(R.id.iv_sos).performClick(); return popup(R.id.tv_sos_repair) != null; });
        popup(R.id.tv_sos_repair).performClick();
        popup(R.id.tv_sos_normal).performClick();
        popup(R.id.tv_call_help).performClick();
        until(() -> "发送车辆救援成功".equals(ShadowToast.getTextOfLatestToast()));
        // A repair call gives status 10, against 11 for medical.
        assertEquals(10, api().getUserDetail(1, 1).blockingFirst().getObj().getUser().getStatus());
    }

    @Test
    public void cameraControlsCompassLocateTypeZoomAndHideHotels() {
        open("user", 1);
        // A zoom of 14, a tilt of 30 and a bearing of 45 give the compass something to reset.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(aMap.getCameraPosition().target, 14f, 30f, 45f)));
        view(R.id.iv_compass).performClick();
        // Taken modulo 360 so a reset reported as 360 also passes.
        assertEquals(0f, aMap.getCameraPosition().bearing % 360, 0f);
        assertEquals(0f, aMap.getCameraPosition().tilt, 0f);

        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider has to be enabled before the tap so that the simulated fix below
        // reaches the locate request.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        view(R.id.iv_location).performClick();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        shadowOf(lm).simulateLocation(here);
        // Locating centres on the fix at zoom 18; the test waits for it because the fix is
        // delivered asynchronously.
        until(() -> aMap.getCameraPosition().zoom == 18f);
        assertEquals(30.25, aMap.getCameraPosition().target.latitude, 1e-6);

        // Each tap moves to the next map type, 3 then 4 then 2, and the fourth tap returns to type
        // 1, where it started.
        for (int type : new int[]{3, 4, 2, 1}) {
            view(R.id.iv_map_type).performClick();
            assertEquals(type, aMap.getMapType());
        }
        // Zoom steps by one level from the 18 set by locating: 17 after zooming out, 18 again
        // after zooming in.
        view(R.id.iv_map_zoom_out).performClick();
        assertEquals(17f, aMap.getCameraPosition().zoom, 0f);
        view(R.id.iv_map_zoom_in).performClick();
        assertEquals(18f, aMap.getCameraPosition().zoom, 0f);

        // The hide toggle affects only hotel markers; racer markers stay visible, and a second tap
        // shows the hotels again.
        view(R.id.iv_map_hide).performClick();
        assertFalse(marker("湖滨酒店").isVisible());
        assertTrue(marker("张三").isVisible());
        view(R.id.iv_map_hide).performClick();
        assertTrue(marker("湖滨酒店").isVisible());
    }

    @Test
    public void pageControlsShareStrategyMessagesAndCharge() {
        open("user", 1);
        // A one-element array lets the polling lambda hand out the intent it read.
        Intent[] send = new Intent[1];
        until(() -> { // the racer's own record (its name) arrives with the map's first load
            // Every poll taps share and consumes its chooser, because the text carries the racer's
            // name only once the first load has brought the racer's record.
            view(R.id.iv_share).performClick();
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            send[0] = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            return send[0].getStringExtra(Intent.EXTRA_TEXT).startsWith("张三正在参与西湖环湖骑行的挑战");
        });
        assertEquals("西湖环湖骑行正在进行中!", send[0].getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send[0].getStringExtra(Intent.EXTRA_TEXT);
        // The share link is built from the game id 1 and the target id and type of the logged-in
        // racer.
        assertTrue(text, text.endsWith("outweb/sharePage?gameId=1&targetId=1&targetType=user"));

        view(R.id.iv_plan).performClick();
        Intent plan = nextStarted();
        assertEquals(WebViewActivity.class.getName(), plan.getComponent().getClassName());
        // The strategy page uses the same query as the share link, opened in WebViewActivity under
        // the "url" extra.
        assertTrue(plan.getStringExtra("url").endsWith("outweb/strategyPage?gameId=1&targetId=1&targetType=user"));
        view(R.id.iv_msg).performClick();
        assertEquals(MyMsgActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(R.id.iv_charge).performClick();
        assertEquals(ChargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void markerTapOpensItsPopupToNavigateSeeDetailAndDial() {
        open("user", 1);
        map.onMarkerClick(marker("李四"));
        // The popup's team line is the team label followed by the racer's team name.
        assertEquals("李四", text(popup(R.id.tv_map_title)));
        assertEquals("所属队伍：断桥队", text(popup(R.id.tv_map_team)));
        popup(R.id.tv_navi).performClick();
        assertEquals(activity.getString(R.string.open_gaode_map), text(popup(R.id.tv_top_title)));
        // The navigation choice offers two map apps; the top entry builds an AMap URI with
        // longitude before latitude (120.1447, 30.2552) followed by the marker title.
        popup(R.id.tv_top_title).performClick();
        assertTrue(nextStarted().getDataString().startsWith("http://uri.amap.com/navigation?to=120.1447,30.2552,李四"));
        // Each navigation choice closes the marker popup, so the marker is tapped again before the
        // next one.
        map.onMarkerClick(marker("李四"));
        popup(R.id.tv_navi).performClick();
        popup(R.id.tv_bottom_title).performClick();
        assertTrue(nextStarted().getDataString().startsWith("http://api.map.baidu.com/marker?location="));

        map.onMarkerClick(marker("李四"));
        popup(R.id.tv_action).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The action button opens the dialer with the racer's phone and does not place the call.
        assertEquals("tel:13800000002", dial.getDataString());

        racerDetail("李四");
        // The detail fragment receives the tapped racer's id (2) as its USER_ID argument.
        assertEquals(2, activity.findFragment(TouristDetailFragment.class).getArguments().getInt("USER_ID"));
    }

    @Test
    public void showInMapAndSeeRouteFromTheRacerDetailPage() {
        open("staff", 101);
        // Show-in-map switches back to the map tab and centres on the racer's position at zoom 18.
        racerDetail("李四").findViewById(R.id.tv_show_in_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(map.isHidden());
        assertEquals(30.2552, aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(18f, aMap.getCameraPosition().zoom, 0f);

        // See-route draws the racer's track as a sixth line after the five route lines; the detail
        // page is opened again because show-in-map left it.
        racerDetail("李四").findViewById(R.id.tv_see_route).performClick();
        until(() -> polylines().size() == 6);
        List<LatLng> track = polylines().get(5).getPoints();
        // The track has three points and ends at the racer's current latitude, 30.2552.
        assertEquals(3, track.size());
        assertEquals(30.2552, track.get(2).latitude, 1e-6);
        assertEquals(3, kept("overlayItems").size());  // the track's points, for the multipoint overlay
    }

    @Test
    public void rideRouteDrawnBetweenEachPairOfRoutePoints() {
        open("user", 1);
        double[][] route = {{30.2590, 120.1640}, {30.2588, 120.1505}, {30.2552, 120.1447}, {30.2330, 120.1445},
                {30.2318, 120.1530}, {30.2425, 120.1690}};
        Set<String> drawn = new HashSet<>(), expected = new HashSet<>();
        // Each line is keyed by its first and last point, so a segment drawn in the reverse
        // direction would not match.
        for (Polyline line : polylines()) drawn.add(line.getPoints().get(0) + "-" + line.getPoints().get(line.getPoints().size() - 1));
        // Starting at k = 1 pairs every point with the one before it: six points give five
        // segments.
        for (int k = 1; k < route.length; k++) {
            expected.add(new LatLng(route[k - 1][0], route[k - 1][1]) + "-" + new LatLng(route[k][0], route[k][1]));
        }
        assertEquals(expected, drawn);
        // The set ignores duplicates, so the count is checked on its own to catch a segment drawn
        // twice.
        assertEquals(5, polylines().size());
    }

    @Test
    public void staffSharesTheGenericTextAndAMarkerWithNoPhoneIsNotDialled() {
        open("staff", 101);
        view(R.id.iv_share).performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Staff get the generic text in place of a racer's name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("勇士们正在参与西湖环湖骑行的挑战"));
        // A staff entry with a null phone: the action shows a toast and starts no dial intent.
        map.onAction(new StaffStatusBean(103, 30.25, 120.15, "孙", null, 3, null));
        assertEquals("当前号码不存在", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
