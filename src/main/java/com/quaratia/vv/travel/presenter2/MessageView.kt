/*
 * Declares the presenter calls for loading messages and detaching.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

interface MessageView {

    fun loadMessages(apiService: ApiService?, gameId: Int, userId: Int, type: String)

    fun detach()
}
