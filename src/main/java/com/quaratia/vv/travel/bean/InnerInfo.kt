/*
 * Wraps a nullable InfoBean as myInfo, which MyInfoBean carries as obj.
 */
package com.quaratia.vv.travel.bean

data class InnerInfo(val myInfo:InfoBean?)
