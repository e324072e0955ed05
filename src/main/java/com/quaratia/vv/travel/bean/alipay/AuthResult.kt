/*
 * Reads an auth result map into its status and two codes parsed out of the result text.
 */
package com.quaratia.vv.travel.bean.alipay

/**
 * Result map of an Alipay authV2 call. Its result is "key=value&..." text holding result_code and
 * auth_code; removeBrackets drops the quotes around each value.
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {

    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    /**
     * result is declared first, so it is already set when value() reads it.
     */
    val resultCode: String? = value("result_code", removeBrackets)
    val authCode: String? = value("auth_code", removeBrackets)

    private fun value(key: String, removeBrackets: Boolean): String? {
        // Takes the first "&"-separated part that starts with the key and "="; for example
        // result_code="9" gives "9", or 9 with removeBrackets. A null result or no matching part
        // gives null.
        val raw = result?.split("&")?.firstOrNull { it.startsWith("$key=") }?.substringAfter("=") ?: return null
        return if (removeBrackets) raw.removeSurrounding("\"") else raw
    }
}
