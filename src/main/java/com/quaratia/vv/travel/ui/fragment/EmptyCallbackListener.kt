/*
 * Implements the popup's three click callbacks as no-ops, so navigation, detail and action clicks
 * are all ignored; only code in the same module can construct it.
 */
package com.quaratia.vv.travel.ui.fragment

import com.quaratia.vv.travel.custom.JpushMsgPopup

// 消息弹窗的空实现监听
class EmptyCallbackListener internal constructor() : JpushMsgPopup.MsgClickListener {
    override fun onNaviClick(message: Any) {
    }

    override fun onDetailClick(message: Any) {
    }

    override fun onActionClick(message: Any) {
    }
}
