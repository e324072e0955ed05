package com.quaratia.vv.travel.api;

import static com.quaratia.vv.travel.Jobs.api;
import com.quaratia.vv.travel.Jobs;
import static com.quaratia.vv.travel.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.api.impl.DeviceActionPresenter;
import com.quaratia.vv.travel.api.impl.RaceServiceImpl;
import com.quaratia.vv.travel.api.impl.UserDetailServiceImpl;
import com.quaratia.vv.travel.bean.result.UserBean;
import com.quaratia.vv.travel.api2.ApiService;
import com.quaratia.vv.travel.bean.result.LoginInfo;
import com.quaratia.vv.travel.global.TestApplication;
import com.quaratia.vv.travel.interactor.TeamDetailLoader;
import com.quaratia.vv.travel.interactor.TeamDetailLoaderImpl;
import com.quaratia.vv.travel.presenter.RacePresenter;
import com.quaratia.vv.travel.presenter.view.RaceView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's api/impl, interactor and presenter classes against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /** The first recorded call of that name, or null. */
    private static Object[] call(List<Object[]> calls, String name) {
        for (Object[] c : calls) if (c[0].equals(name)) return c;
        return null;
    }

    private static String code(ApiService api, String phone, String type) {
        api.sendMessage(phone, type).blockingFirst();
        return TestApplication.backend.codeFor(phone);
    }

    @Test
    public void loginForEachRoleWithTheSmsCodeAndWrongCodeRefused() {
        ApiService api = api();
        code(api, "13800000001", "user");
        LoginInfo wrong = api.loginUser("13800000001", "0", "user", "").blockingFirst();
        assertFalse(wrong.getSuccess());
        assertEquals("验证码错误", wrong.getMsg());
        LoginInfo user = api.loginUser("13800000001", code(api, "13800000001", "user"), "user", "").blockingFirst();
        assertTrue(user.getSuccess());
        assertNotNull(user.getObj().getToken());
        assertTrue(api.staffLogin("13700000001", code(api, "13700000001", "staff"), "staff", "").blockingFirst().getSuccess());
        assertTrue(api.hotelLogin("13600000001", code(api, "13600000001", "hotel"), "hotel", "").blockingFirst().getSuccess());
    }

    @Test
    public void raceListForUserAndStaff() {
        List<Object[]> user = new ArrayList<>(), staff = new ArrayList<>();
        new RacePresenter(new RaceServiceImpl(), Jobs.listener(RaceView.class, user)).onNotice(api(), 1, "user");
        new RacePresenter(new RaceServiceImpl(), Jobs.listener(RaceView.class, staff)).onNotice(api(), 101, "staff");
        until(() -> call(user, "showRaces") != null && call(staff, "showRaces") != null);
        assertFalse(((List<?>) call(user, "showRaces")[1]).isEmpty());
        assertFalse(((List<?>) call(staff, "showRaces")[1]).isEmpty());
    }

    @Test
    public void checkGameTurnsTrueOnceTheUserJoinsATeam() {
        List<Object[]> before = new ArrayList<>(), join = new ArrayList<>(), after = new ArrayList<>();
        new RacePresenter(new RaceServiceImpl(), Jobs.listener(RaceView.class, before)).onNoticeCancel(api(), 3, "user");
        until(() -> call(before, "setRaceLoading") != null);
        assertEquals(false, call(before, "setRaceLoading")[1]);

        new TeamDetailLoaderImpl().checkTeamMember(api(), 2, 3, 2, "868000000000003",
                Jobs.listener(TeamDetailLoader.TeamDetailCallback.class, join));
        until(() -> !join.isEmpty());
        assertEquals("onCheckPassed", join.get(0)[0]);

        new RacePresenter(new RaceServiceImpl(), Jobs.listener(RaceView.class, after)).onNoticeCancel(api(), 3, "user");
        until(() -> call(after, "setRaceLoading") != null);
        assertEquals(true, call(after, "setRaceLoading")[1]);
    }

    @Test
    public void userDetailShowsTheStatusThatCallHelpSet() {
        List<Object[]> help = new ArrayList<>(), detail = new ArrayList<>();
        new DeviceActionPresenter().requestStaffHelp(api(), 2, 1, 10, Jobs.listener(StaffApi.StaffListener.class, help));
        until(() -> !help.isEmpty());
        assertEquals("onCount", help.get(0)[0]);
        assertEquals(R.string.medical_come_soon, help.get(0)[1]);

        new UserDetailServiceImpl().requestTourist(api(), 2, 1, Jobs.listener(TouristApi.TouristListener.class, detail));
        until(() -> !detail.isEmpty());
        assertEquals("onTourist", detail.get(0)[0]);
        assertEquals(10, ((UserBean) detail.get(0)[1]).getStatus());
    }
}
