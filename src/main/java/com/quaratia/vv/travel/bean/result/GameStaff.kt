/*
 * Immutable record of one person in a group, with role, contact, track status and return flag;
 * only phone, name, type, masterName and mark may be null.
 */
package com.quaratia.vv.travel.bean.result

data class GameStaff(
    val role: Int,//                                  游客 2  导游 1
    val phone: String?,
    val gpsStatus: Int, //                0 没有轨迹 1 有轨迹
    val name: String?,//                                      导游名字
    val id: Int,
    val type: String?,
    val masterName: String?,
    val mark: String?,
    val isReturnPoint: Boolean,//                       true 返回集合点
    val img: String
)
