package com.quaratia.vv.travel.ui.fragment

import com.quaratia.vv.travel.custom.JpushMsgPopup

// 消息弹窗的空实现监听
class EmptyCallbackListener internal constructor() : JpushMsgPopup.MsgClickListener {
    /**
     * All three callbacks do nothing, so these popup clicks trigger no action.
     */
    override fun onNaviClick(enty: Any) {
    }

    override fun onDetailClick(enty: Any) {
    }

    override fun onActionClick(enty: Any) {
    }
}
