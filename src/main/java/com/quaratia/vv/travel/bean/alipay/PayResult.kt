/*
 * Copies two entries out of a pay result map; a null map leaves both null.
 */
package com.quaratia.vv.travel.bean.alipay

/**
 * Result map of an Alipay payV2 call: resultStatus "9000" means paid, result is the signed reply.
 */
class PayResult(rawResult: Map<String, String>?) {

    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
