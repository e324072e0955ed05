/*
 * Search screen whose only wired action is the cancel text, which closes the activity; clicks go
 * to the activity's own onClick.
 */
package com.quaratia.vv.travel.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.ui.base.BaseActivity

/**
 * @description:
 * 搜索界面
 */
class SearchActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }



    /**
     * 返回按钮单击事件处理
     */
    override fun onClick(v: View?) {
        // Any other id, or a null view, is ignored.
        when (v?.id) {
            R.id.tv_cancel -> // 返回按钮
                finish()
            else -> {
            }
        }
    }
}
