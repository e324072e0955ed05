/*
 * Receives WeChat Pay results in an Activity. onCreate builds the SDK handle and passes it the
 * launching intent, and onNewIntent passes any later intent to the same instance; both dispatch to
 * onResp. onResp acts only on pay responses: it shows a throttled toast for the error code, sets
 * RESULT_OK only for code 0, then finishes.
 */
package com.quaratia.vv.travel.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quaratia.vv.travel.util.ToastUtils

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private val TAG = "WXPayEntryActivity"
    private var wxApi: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The handle must exist before handleIntent runs; false is passed as the SDK's
        // signature-check flag.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest delivery before it is handled.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        Log.e(TAG, "onPayFinish, errCode = ${resp.errCode}")

        // Responses of other types fall through without a toast or finish, leaving the activity
        // open.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                0 -> {
                    ToastUtils.showToastThrottled("支付成功")
                    setResult(RESULT_OK)
                }
                -1 -> ToastUtils.showToastThrottled("支付失败")
                -2 -> ToastUtils.showToastThrottled("支付取消")
                else -> {
                    // Any code other than 0 and -2 shows the same failure text as -1.
                    ToastUtils.showToastThrottled("支付失败")
                }
            }
            // The blank screen closes once the result is shown, whatever the result.
            finish()
        }
    }
}
