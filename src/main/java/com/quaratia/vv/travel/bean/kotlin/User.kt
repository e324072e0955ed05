/*
 * Immutable record of one user's identity, contact, role and order state; role, orderStatus,
 * canUse and showCharge are non-null, and the rest may be null.
 */
package com.quaratia.vv.travel.bean.kotlin

data class User(
    val id: Int?,
    val name: String?,
    val role: Int, //游客 2  导游 1 (后台分配）
    val partName: String?,
    val gameName: String?,
    val safeNo: String?,
    val deviceId: String?,
    val phone: String?,
    val startTime: Long?,
    //状态 -1任务 1/1.1进行中 可聊天
    val orderStatus: Int,
    val partId: Int?,
    val guardian1Name: String?,
    //是否可用
    val canUse: Boolean,
    val showCharge: Boolean
)
