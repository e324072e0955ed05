/*
 * Hands the user from a successful detail response to onUser, and skips the call when obj or user
 * is null, while a failed response reports a fixed error text.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.MapApi
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import io.reactivex.functions.Consumer

class UserDetailObserver(private val listener: MapApi.MapListener) : Consumer<UserDetailInfo> {

    override fun accept(t: UserDetailInfo) {
        onUserDetail(t)
    }

    private fun onUserDetail(info: UserDetailInfo) {
        if (info.success) info.obj?.user?.let { listener.onUser(it) }
        else listener.onError("请求失败")
    }

}
