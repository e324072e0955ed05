/*
 * Immutable place record, Serializable so Java serialization can write it; only isSpecial cannot
 * be null.
 */
package com.quaratia.vv.travel.bean.kotlin

import java.io.Serializable

data class ReturnPlaceBean(
        val id: Int?,
        val name: String?,
        val phone: String?,
        val addr: String?,
        val type: String?,
        val isSpecial: Boolean,
        val lng: Double?,
        val lat: Double?
) : Serializable
