/*
 * Pairs a nullable InnerInfo payload and nullable status with a success flag that cannot be null.
 */
package com.quaratia.vv.travel.bean

data class MyInfoBean(
        var obj:InnerInfo?, var status:String?, var success:Boolean)
