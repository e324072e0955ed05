package com.quaratia.vv.travel.api2;

import b.c.c;
import b.c.e;
import b.c.f;
import b.c.o;
import b.c.t;

import com.quaratia.vv.travel.bean.MyInfoBean;
import com.quaratia.vv.travel.bean.PicInfoBean;
import com.quaratia.vv.travel.bean.common.HotelDetailInfo;
import com.quaratia.vv.travel.bean.common.PointDetailInfo;
import com.quaratia.vv.travel.bean.common.StaffDetailInfo;
import com.quaratia.vv.travel.bean.common.UserDetailInfo;
import com.quaratia.vv.travel.bean.kotlin.MyMsgInfo;
import com.quaratia.vv.travel.bean.result.ChargeInfo;
import com.quaratia.vv.travel.bean.result.CommonResult;
import com.quaratia.vv.travel.bean.result.GameStaffList;
import com.quaratia.vv.travel.bean.result.GameUserList;
import com.quaratia.vv.travel.bean.result.GetMessageInfo;
import com.quaratia.vv.travel.bean.result.GetRaceListInfo;
import com.quaratia.vv.travel.bean.result.HistoryRouteResult;
import com.quaratia.vv.travel.bean.result.HotelLoginInfo;
import com.quaratia.vv.travel.bean.result.LoginInfo;
import com.quaratia.vv.travel.bean.result.RacerListStatusNowListInfo;
import com.quaratia.vv.travel.bean.result.StaffLoginInfo;
import com.quaratia.vv.travel.bean.result.TestResult;
import com.quaratia.vv.travel.bean.result.map.GameMapInfo;
import com.quaratia.vv.travel.bean.result.travel.CheckHaveRace;
import com.quaratia.vv.travel.bean.result.travel.CheckOrderInfo;
import com.quaratia.vv.travel.bean.result.travel.DateGameList;
import com.quaratia.vv.travel.bean.result.travel.DateTeamList;
import com.quaratia.vv.travel.bean.result.travel.InputUserInfo;
import com.quaratia.vv.travel.bean.result.travel.ReturnPlaceInfo;
import com.quaratia.vv.travel.bean.result.travel.ScanResult;
import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo;

import io.reactivex.g_2;

import okhttp3.ResponseBody;

/**
 * 请求处理集合
 */

public interface ApiService {
    /**
     * app支付接口
     */
    @f(a = "http://wxpay.wxutil.com/pub_v2/app/app_pay.php")
    g_2<ResponseBody> getAppPay();

    /**
     * 获取开屏图片信息
     */
    @f(a = "api/trip/openPic")
    g_2<PicInfoBean> getOpenPic();

    /**
     * 发送短信验证码
     *
     * @param phone 电话号码
     * @param type  类型
     */
    @f(a = "api/trip/sendMsg")
    g_2<GetMessageInfo> sendMessage(@t(a = "phone") String phone,
                                    @t(a = "type") String type);

    /**
     * 登录
     */
    @f(a = "api/trip/login")
    g_2<LoginInfo> loginUser(@t(a = "phone") String phone,
                             @t(a = "code") String code,
                             @t(a = "type") String type,
                             @t(a = "alias") String alias);

    /**
     * 工作人员登录
     */
    @f(a = "api/trip/login")
    g_2<StaffLoginInfo> staffLogin(@t(a = "phone") String phone,
                                   @t(a = "code") String code,
                                   @t(a = "type") String type,
                                   @t(a = "alias") String alias);

    /**
     * 签到查询是否报名
     */
    @f(a = "api/trip/user/checkGame")
    g_2<CheckHaveRace> checkGame(@t(a = "userId") int userId,
                                 @t(a = "alias") String alias);

    /**
     * 访问状态获得个人信息
     */
    @f(a = "api/trip/userDetail")
    g_2<UserDetailInfo> getUserDetail(@t(a = "userId") int userId,
                                      @t(a = "partId") int partId);

    /**
     * 扫描设备号获取相关信息
     */
    @f(a = "api/trip/user/scan")
    g_2<ScanResult> scanDevice(@t(a = "imei") String deviceId);

    /**
     * 获取队伍列表
     */
    @f(a = "api/trip/user/partList")
    g_2<DateTeamList> getPartList(@t(a = "gameId") int gameId);

    /**
     * 获取队伍详细按成员信息
     */
    @f(a = "api/trip/user/partDetail")
    g_2<TeamDetailInfo> getPartDetail(@t(a = "partId") int partId);

    /**
     * 队伍创建与修改
     */
    @e
    @o(a = "api/trip/user/partCreateUpdate")
    g_2<CommonResult> updatePart(@c(a = "gameId") int gameId,
                                 @c(a = "userId") int userId,
                                 @c(a = "startTime") String startTime,
                                 @c(a = "partName") String partName,
                                 @c(a = "descr") String descr,
                                 @c(a = "deviceId") String deviceId);

    /**
     * 获取用户信息
     */
    @f(a = "api/trip/user/info")
    g_2<InputUserInfo> getUserInfo(@t(a = "userId") int userId);


    /**
     * 更改或者创建UserInfo
     */
    @e
    @o(a = "api/trip/user/updateInfo")
    g_2<CommonResult> updateUserInfo(@c(a = "userId") int userId,
                                     @c(a = "name") String name,
                                     @c(a = "sex") int sex,
                                     @c(a = "guardian1Name") String guardianName,
                                     @c(a = "guardian1Phone") String guardianPhone,
                                     @c(a = "safeNo") String safeNo,
                                     @c(a = "birthday") String birthday);

    /**
     * 更改或者创建UserInfo详细
     */
    @e
    @o(a = "api/trip/user/updateInfo")
    g_2<CommonResult> updateUserInfoDetail(@c(a = "userId") int userId,
                                           @c(a = "name") String name,
                                           @c(a = "sex") int sex,
                                           @c(a = "guardian1Name") String guardianName,
                                           @c(a = "guardian1Phone") String guardianPhone,
                                           @c(a = "safeNo") String safeNo,
                                           @c(a = "birthday") String birthday,
                                           @c(a = "avastar") String avastar,
                                           @c(a = "descr") String descr);


    /**
     * 选择正在存在的比赛
     */
    @f(a = "api/trip/user/gameSelect")
    g_2<DateGameList> selectGame(@t(a = "dayTime") String dayTime,
                                 @t(a = "clubId") int clubId);

    /**
     * 获取订单详情信息
     */
    @f(a = "api/trip/user/orderInfo")
    g_2<CheckOrderInfo> getOrderInfo(@t(a = "userId") int userId,
                                     @t(a = "gameId") int gameId);

    /**
     * 获取订单详情信息
     */
    @f(a = "api/trip/user/orderInfo")
    g_2<com.quaratia.vv.travel.bean.result.travel.UserDetailInfo> getOrderDetail(@t(a = "userId") int userId,
                                                                                  @t(a = "gameId") int gameId);

    /**
     * 取消订单
     */
    @f(a = "api/trip/user/cancelOrder")
    g_2<CommonResult> cancelOrder(@t(a = "gameId") int gameId,
                                  @t(a = "userId") int userId);

    /**
     * 获取客户充值时候需要的数据
     */
    @f(a = "api/trip/user/charge")
    g_2<ChargeInfo> chargeUser(@t(a = "userId") int userId,
                               @t(a = "gameId") int gameId,
                               @t(a = "price") Double price);

    /**
     * 加入旅途
     */
    @f(a = "api/trip/user/tripJoin")
    g_2<TestResult> joinTrip(@t(a = "gameId") int gameId,
                             @t(a = "userId") int userId,
                             @t(a = "partId") int partId,
                             @t(a = "deviceId") String deviceId);

    /**
     * 获取比赛列表
     */
    @f(a = "api/trip/gameList")
    g_2<GetRaceListInfo> getGameList(@t(a = "id") int id,
                                     @t(a = "type") String type);

    /**
     * 获取比赛详情信息
     */
    @f(a = "api/trip/gameDetail")
    g_2<GameMapInfo> getGameDetail(@t(a = "gameId") int raceId);

    /**
     * 获取设备类型所有的gps信息
     */
    @f(a = "api/trip/gameGps")
    g_2<RacerListStatusNowListInfo> getGameGps(@t(a = "gameId") int gameId,
                                               @t(a = "id") int id,
                                               @t(a = "type") String type);

    /**
     * 获取点的详细信息
     */
    @f(a = "api/trip/gamePointDetail")
    g_2<PointDetailInfo> getGamePointDetail(@t(a = "gamePointId") int gamePointId);

    /**
     * 获取归还点的信息
     */
    @f(a = "api/trip/getReturnPoint")
    g_2<ReturnPlaceInfo> getReturnPoint(@t(a = "gameId") int gameId,
                                        @t(a = "userId") int userId);


    /**
     * 取消归还
     */
    @f(a = "api/trip/cancelReturn")
    g_2<CommonResult> cancelReturn(@t(a = "gameId") int gameId,
                                   @t(a = "userId") int userId);

    /**
     * 更换设备
     */
    @f(a = "api/trip/deviceChange")
    g_2<CommonResult> changeDevice(@t(a = "userId") int userId,
                                   @t(a = "gameId") int gameId,
                                   @t(a = "type") int type);

    /**
     * 丢失设备
     */
    @f(a = "api/trip/deviceLost")
    g_2<CommonResult> reportDeviceLost(@t(a = "gameId") int gameId,
                                       @t(a = "userId") int userId);


    /**
     * 归还俱乐部
     */
    @f(a = "api/trip/returnClub")
    g_2<CommonResult> returnClub(@t(a = "gameId") int gameId,
                                 @t(a = "userId") int userId);

    /**
     * 归还平台
     */
    @f(a = "api/trip/returnPlatform")
    g_2<CommonResult> returnPlatform(@t(a = "gameId") int gameId,
                                     @t(a = "userId") int userId,
                                     @t(a = "expressNo") String expressNo,
                                     @t(a = "mark") String mark);

    /**
     * 解绑设备
     */
    @f(a = "api/trip/deviceDisBind")
    g_2<CommonResult> unbindDevice(@t(a = "deviceId") String deviceId);

    /**
     * 求助
     */
    @f(a = "api/trip/callHelp")
    g_2<CommonResult> callHelp(@t(a = "userId") int userId,
                               @t(a = "gameId") int gameId,
                               @t(a = "status") int status,
                               @t(a = "important") int important);

    /**
     * 归还酒店
     */
    @f(a = "api/trip/returnHotel")
    g_2<CommonResult> returnHotel(@t(a = "gameId") int gameId,
                                  @t(a = "userId") int userId,
                                  @t(a = "hotelId") int hotelId);

    /**
     * 应答求助
     */
    @f(a = "api/trip/goHelp")
    g_2<CommonResult> goHelp(@t(a = "helpType") int helpType,
                             @t(a = "helpId") int helpId,
                             @t(a = "userId") int userId,
                             @t(a = "partId") int partId,
                             @t(a = "action") int action);

    /**
     * 获取我的消息
     */
    @f(a = "api/trip/myMsg")
    g_2<MyMsgInfo> getMyMsg(@t(a = "gameId") int gameId,
                            @t(a = "targetId") int targetId,
                            @t(a = "targetType") String targetType);

    /**
     * 获取我的信息
     */
    @f(a = "api/trip/myInfo")
    g_2<MyInfoBean> getMyInfo(@t(a = "targetId") int targetId,
                              @t(a = "targetType") String targetType);

    /**
     * 酒店端登录接口
     */
    @f(a = "api/trip/login")
    g_2<HotelLoginInfo> hotelLogin(@t(a = "phone") String phone,
                                   @t(a = "code") String code,
                                   @t(a = "type") String type,
                                   @t(a = "alias") String alias);

    /**
     * 获取酒店详细信息
     */
    @f(a = "api/trip/hotelDetail")
    g_2<HotelDetailInfo> staffHotelQueryMessageDetail(@t(a = "hotelId") int hotelId, @t(a = "gameId") int gameId);

    /**
     * 获取教练详细信息
     */
    @f(a = "api/trip/staffDetail")
    g_2<StaffDetailInfo> staffQueryDetail(@t(a = "staffId") int staffId, @t(a = "gameId") int gameId);

    /**
     * Lists a game's users, keyed only by gameId. Across this interface, gameId and userId come in
     * different orders from method to method, so match each argument to its annotated name.
     */
    @f(a = "api/trip/gameUserList")
    g_2<GameUserList> getGameUserList(@t(a = "gameId") int gameId);

    /**
     * Staff counterpart of getGameUserList, keyed by the same gameId.
     */
    @f(a = "api/trip/gameStaffList")
    g_2<GameStaffList> getGameStaffList(@t(a = "gameId") int gameId);

    /**
     * 比赛中获取轨迹
     */
    @f(a = "api/trip/gameCare")
    g_2<HistoryRouteResult> getHistoryRoute(@t(a = "gameId") int raceId,
                                            @t(a = "seeType") String seeType,
                                            @t(a = "seeId") int seeId);
}
