/*
 * Immutable data class holding one order's values; equality, hashing and copy use every
 * constructor field.
 */
package com.quaratia.vv.travel.bean.kotlin

/**
 * Callers must supply the non-null numeric fields; only the nullable ones may be null.
 */
data class OrderBean(
        val deviceId: String?, val startTime: Long?, val orderStatus: Int, val endTime: Long?, val dayPrice: Double?, val price: Double?, val orderString: String?,
        val allUseTime: Long, val realPrice: Double, val returnTime: Long, val returnMoney: Double, val deviceChange: Int, val returnType: String?, val returnStatus: Int,
        val realPriceString: String?, val receivePriceString: String?, val returnPriceString: String?, val number: String?, val chargeMoney: String?, val canUseDay: Int?,
        val leavePrice: Double, val pledgePrice: Double?, val balanceMoney: Double, val oewPrice: Double?
)
