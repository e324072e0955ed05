/*
 * Adapts a lambda to View.OnClickListener, passing the clicked view, which may be null, straight
 * to it.
 */
package com.quaratia.vv.travel.ui.activity

import android.view.View

// 视图点击事件触发处理
internal class ClickForwarderF(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(viewClick: View?) {
        action(viewClick)
    }
}
