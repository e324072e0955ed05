package org.app.error

/**
 * API 异常
 */
open class ApiException(
    message: String = ""
) : RuntimeException(message)
