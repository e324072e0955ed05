/*
 * Pairs a nullable OpenPic and nullable status with a success flag that cannot be null, in the
 * same shape as MyInfoBean.
 */
package com.quaratia.vv.travel.bean

data class PicInfoBean(
        var obj:OpenPic?,var status:String?,var success:Boolean
)
