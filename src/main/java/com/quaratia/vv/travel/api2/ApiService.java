/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method maps to one request
 * and returns an RxJava Observable that emits the parsed response body. Paths without a scheme are
 * resolved against the Retrofit base URL. @Query arguments go into the URL query string, while
 * @FormUrlEncoded POST methods send their @Field arguments as a form body. A boxed argument such
 * as the Double price passed as null is left out of the query. Some paths are reused with
 * different result types, such as the login path in loginUser, staffLogin and hotelLogin, and the
 * orderInfo and updateInfo paths, so the caller picks the model the JSON is parsed into by
 * choosing the method.
 */
package com.quaratia.vv.travel.api2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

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

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 请求处理集合
 */

public interface ApiService {
    /**
     * app支付接口
     */
    String APP_PAY_URL = "http://wxpay.wxutil.com/pub_v2/app/app_pay.php";

    @GET
    Observable<ResponseBody> getAppPay(@Url String url);

    /**
     * 获取开屏图片信息
     */
    @GET("api/trip/openPic")
    Observable<PicInfoBean> getOpenPic();

    /**
     * 发送短信验证码
     *
     * @param phone 电话号码
     * @param type  类型
     */
    @GET("api/trip/sendMsg")
    Observable<GetMessageInfo> sendMessage(@Query("phone") String phone,
                                    @Query("type") String type);

    /**
     * 登录
     */
    @GET("api/trip/login")
    Observable<LoginInfo> loginUser(@Query("phone") String phone,
                             @Query("code") String code,
                             @Query("type") String type,
                             @Query("alias") String alias);

    /**
     * 工作人员登录
     */
    @GET("api/trip/login")
    Observable<StaffLoginInfo> staffLogin(@Query("phone") String phone,
                                   @Query("code") String code,
                                   @Query("type") String type,
                                   @Query("alias") String alias);

    /**
     * 签到查询是否报名
     */
    @GET("api/trip/user/checkGame")
    Observable<CheckHaveRace> checkGame(@Query("userId") int userId,
                                 @Query("alias") String alias);

    /**
     * 访问状态获得个人信息
     */
    @GET("api/trip/userDetail")
    Observable<UserDetailInfo> getUserDetail(@Query("userId") int userId,
                                      @Query("partId") int partId);

    /**
     * 扫描设备号获取相关信息
     */
    @GET("api/trip/user/scan")
    Observable<ScanResult> scanDevice(@Query("imei") String deviceId);

    /**
     * 获取队伍列表
     */
    @GET("api/trip/user/partList")
    Observable<DateTeamList> getPartList(@Query("gameId") int gameId);

    /**
     * 获取队伍详细按成员信息
     */
    @GET("api/trip/user/partDetail")
    Observable<TeamDetailInfo> getPartDetail(@Query("partId") int partId);

    /**
     * 队伍创建与修改
     */
    @FormUrlEncoded
    @POST("api/trip/user/partCreateUpdate")
    Observable<CommonResult> updatePart(@Field("gameId") int gameId,
                                 @Field("userId") int userId,
                                 @Field("startTime") String startTime,
                                 @Field("partName") String partName,
                                 @Field("descr") String descr,
                                 @Field("deviceId") String deviceId);

    /**
     * 获取用户信息
     */
    @GET("api/trip/user/info")
    Observable<InputUserInfo> getUserInfo(@Query("userId") int userId);


    /**
     * 更改或者创建UserInfo
     */
    @FormUrlEncoded
    @POST("api/trip/user/updateInfo")
    Observable<CommonResult> updateUserInfo(@Field("userId") int userId,
                                     @Field("name") String name,
                                     @Field("sex") int sex,
                                     @Field("guardian1Name") String guardianName,
                                     @Field("guardian1Phone") String guardianPhone,
                                     @Field("safeNo") String safeNo,
                                     @Field("birthday") String birthday);

    /**
     * 更改或者创建UserInfo详细
     */
    @FormUrlEncoded
    @POST("api/trip/user/updateInfo")
    Observable<CommonResult> updateUserInfoDetail(@Field("userId") int userId,
                                           @Field("name") String name,
                                           @Field("sex") int sex,
                                           @Field("guardian1Name") String guardianName,
                                           @Field("guardian1Phone") String guardianPhone,
                                           @Field("safeNo") String safeNo,
                                           @Field("birthday") String birthday,
                                           @Field("avastar") String avastar,
                                           @Field("descr") String descr);


    /**
     * 选择正在存在的比赛
     */
    @GET("api/trip/user/gameSelect")
    Observable<DateGameList> selectGame(@Query("dayTime") String dayTime,
                                 @Query("clubId") int clubId);

    /**
     * 获取订单详情信息
     */
    @GET("api/trip/user/orderInfo")
    Observable<CheckOrderInfo> getOrderInfo(@Query("userId") int userId,
                                     @Query("gameId") int gameId);

    /**
     * 获取订单详情信息
     */
    @GET("api/trip/user/orderInfo")
    Observable<com.quaratia.vv.travel.bean.result.travel.UserDetailInfo> getOrderDetail(@Query("userId") int userId,
                                                                                  @Query("gameId") int gameId);

    /**
     * 取消订单
     */
    @GET("api/trip/user/cancelOrder")
    Observable<CommonResult> cancelOrder(@Query("gameId") int gameId,
                                  @Query("userId") int userId);

    /**
     * 获取客户充值时候需要的数据
     */
    @GET("api/trip/user/charge")
    Observable<ChargeInfo> chargeUser(@Query("userId") int userId,
                               @Query("gameId") int gameId,
                               @Query("price") Double price);

    /**
     * 加入旅途
     */
    @GET("api/trip/user/tripJoin")
    Observable<TestResult> joinTrip(@Query("gameId") int gameId,
                             @Query("userId") int userId,
                             @Query("partId") int partId,
                             @Query("deviceId") String deviceId);

    /**
     * 获取比赛列表
     */
    @GET("api/trip/gameList")
    Observable<GetRaceListInfo> getGameList(@Query("id") int id,
                                     @Query("type") String type);

    /**
     * 获取比赛详情信息
     */
    @GET("api/trip/gameDetail")
    Observable<GameMapInfo> getGameDetail(@Query("gameId") int raceId);

    /**
     * 获取设备类型所有的gps信息
     */
    @GET("api/trip/gameGps")
    Observable<RacerListStatusNowListInfo> getGameGps(@Query("gameId") int gameId,
                                               @Query("id") int id,
                                               @Query("type") String type);

    /**
     * 获取点的详细信息
     */
    @GET("api/trip/gamePointDetail")
    Observable<PointDetailInfo> getGamePointDetail(@Query("gamePointId") int gamePointId);

    /**
     * 获取归还点的信息
     */
    @GET("api/trip/getReturnPoint")
    Observable<ReturnPlaceInfo> getReturnPoint(@Query("gameId") int gameId,
                                        @Query("userId") int userId);


    /**
     * 取消归还
     */
    @GET("api/trip/cancelReturn")
    Observable<CommonResult> cancelReturn(@Query("gameId") int gameId,
                                   @Query("userId") int userId);

    /**
     * 更换设备
     */
    @GET("api/trip/deviceChange")
    Observable<CommonResult> changeDevice(@Query("userId") int userId,
                                   @Query("gameId") int gameId,
                                   @Query("type") int type);

    /**
     * 丢失设备
     */
    @GET("api/trip/deviceLost")
    Observable<CommonResult> reportDeviceLost(@Query("gameId") int gameId,
                                       @Query("userId") int userId);


    /**
     * 归还俱乐部
     */
    @GET("api/trip/returnClub")
    Observable<CommonResult> returnClub(@Query("gameId") int gameId,
                                 @Query("userId") int userId);

    /**
     * 归还平台
     */
    @GET("api/trip/returnPlatform")
    Observable<CommonResult> returnPlatform(@Query("gameId") int gameId,
                                     @Query("userId") int userId,
                                     @Query("expressNo") String expressNo,
                                     @Query("mark") String mark);

    /**
     * 解绑设备
     */
    @GET("api/trip/deviceDisBind")
    Observable<CommonResult> unbindDevice(@Query("deviceId") String deviceId);

    /**
     * 求助
     */
    @GET("api/trip/callHelp")
    Observable<CommonResult> callHelp(@Query("userId") int userId,
                               @Query("gameId") int gameId,
                               @Query("status") int status,
                               @Query("important") int important);

    /**
     * 归还酒店
     */
    @GET("api/trip/returnHotel")
    Observable<CommonResult> returnHotel(@Query("gameId") int gameId,
                                  @Query("userId") int userId,
                                  @Query("hotelId") int hotelId);

    /**
     * 应答求助
     */
    @GET("api/trip/goHelp")
    Observable<CommonResult> goHelp(@Query("helpType") int helpType,
                             @Query("helpId") int helpId,
                             @Query("userId") int userId,
                             @Query("partId") int partId,
                             @Query("action") int action);

    /**
     * 获取我的消息
     */
    @GET("api/trip/myMsg")
    Observable<MyMsgInfo> getMyMsg(@Query("gameId") int gameId,
                            @Query("targetId") int targetId,
                            @Query("targetType") String targetType);

    /**
     * 获取我的信息
     */
    @GET("api/trip/myInfo")
    Observable<MyInfoBean> getMyInfo(@Query("targetId") int targetId,
                              @Query("targetType") String targetType);

    /**
     * 酒店端登录接口
     */
    @GET("api/trip/login")
    Observable<HotelLoginInfo> hotelLogin(@Query("phone") String phone,
                                   @Query("code") String code,
                                   @Query("type") String type,
                                   @Query("alias") String alias);

    /**
     * 获取酒店详细信息
     */
    @GET("api/trip/hotelDetail")
    Observable<HotelDetailInfo> getHotelDetail(@Query("hotelId") int hotelId, @Query("gameId") int gameId);

    /**
     * 获取教练详细信息
     */
    @GET("api/trip/staffDetail")
    Observable<StaffDetailInfo> getStaffDetail(@Query("staffId") int staffId, @Query("gameId") int gameId);

    /**
     * Fetches the user list of one game by its gameId and parses it into GameUserList.
     */
    @GET("api/trip/gameUserList")
    Observable<GameUserList> getGameUserList(@Query("gameId") int gameId);

    /**
     * Same request shape as the user list, but the gameStaffList path is parsed into
     * GameStaffList.
     */
    @GET("api/trip/gameStaffList")
    Observable<GameStaffList> getGameStaffList(@Query("gameId") int gameId);

    /**
     * 比赛中获取轨迹
     */
    @GET("api/trip/gameCare")
    Observable<HistoryRouteResult> getHistoryRoute(@Query("gameId") int raceId,
                                            @Query("seeType") String seeType,
                                            @Query("seeId") int seeId);
}
