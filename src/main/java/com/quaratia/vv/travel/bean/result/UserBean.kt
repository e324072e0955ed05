package com.quaratia.vv.travel.bean.result

/**
 * Equality covers every field, so two beans with the same id but different lat are unequal.
 * startTime is milliseconds and runTime seconds: a 90 s run ends at startTime + 90000.
 */
data class UserBean(
        val partId: Int,//小队ID
        val returnStatus: Int,//是否上报状态（1:已上报；0:未上报）
        val safeNo: String?,//安全号
        val deviceId: String?,//绑定手表id
        val partName: String?,//小队名称
        val phone: String?,//手机号码
        val guardianName: String?,//监护人姓名(当前端为手机端时表示社交余额)
        val gpsStatus: Int,//gps状态
        val name: String?,//名字
        val guardianPhone: String?,//监护人电话号码
        val startTime: Long?,//开始行程时间（毫秒
        val id: Int,
        val runTime: Long?,//行程运行时间（秒）
        val status: Int,//用户状态（2:行程中 ；1:上岛；0:未上岛；-1：死亡 ；3:正在操作）
        val orderStatus: Int,//订单状态（0：未操作；1：已操作；2:再来一单）
        val deviceChange: Int,//"是否更换设备 1时表示设备有更换（app需提示今日内在该手机无法打开/分享猴岛），0下次a用户进入app时刷新该字典标志位
        val connTime: Long?,//最后连接手表时间
        val lat: Double?,//纬度
        val lng: Double?,//经度
        val powerLevel: Int,//电量
        val avastar: String?,//头像
        val descr: String?,//个性签名
        val sex: Int,//性别(1:男；0:女)
        val city: String?,//所在城市
        val img: String//头像
)
