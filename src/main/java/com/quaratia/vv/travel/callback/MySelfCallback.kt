package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.result.MySelfBean

interface MySelfCallback {

    /**
     * onLoading carries no message; implementers show their own progress indicator.
     */
    fun onLoading()

    fun showMySelf(bean: MySelfBean)

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showNetError(msg: String)

    fun showComplete(msg: String)

}
