package com.quaratia.vv.travel.presenter

import com.quaratia.vv.travel.api.OrderApi
import com.quaratia.vv.travel.api.OrderApi.OrderListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean
import com.quaratia.vv.travel.presenter.callback.PositionListener
import com.quaratia.vv.travel.presenter.view.OrderView

/**
 * @desc 订单控制器，实现位置、订单监听接口
 * @param api 订单 api，接口操作
 * @param view 订单 view，UI显示
 */
class OrderPresenter(private var api: OrderApi?, private var view: OrderView?) : OrderListener, PositionListener {

    /**
     * An amount triggers a charge request. This presenter is its own listener, so the result comes
     * back to the callbacks below.
     */
    override fun charge(service: ApiService?, userId: Int, gameId: Int, amount: Double) {
        api?.requestFare(service, userId, gameId, amount, this)
    }

    override fun loadOrder(service: ApiService?, userId: Int, gameId: Int) {
        api?.requestOrder(service, userId, gameId, this)
    }

    override fun onPayOrder(msg: String?) {
        view?.payOrder(msg)
    }

    override fun onWarn(msg: String) {
        view?.showOrderWarning(msg)
    }

    /**
     * A null order is ignored.
     */
    override fun onOrder(bean: OrderBean?) {
        bean?.let {
            view?.showOrder(it)
        }
    }

    /**
     * Drops both references. After this, every request and callback does nothing, and nothing
     * reattaches them.
     */
    override fun detach() {
        api = null
        view = null
    }

    override fun onFail(msg: String) {
        view?.showOrderInfo(msg)
    }

    override fun onCancel(msg: String) {
        view?.showOrderNote(msg)
    }
}
