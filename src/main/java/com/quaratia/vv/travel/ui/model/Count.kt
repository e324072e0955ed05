package com.quaratia.vv.travel.ui.model

/**
 * Wraps one fixed int, readable only through getCount, never changed.
 */
class Count(private val count: Int) {

    fun getCount(): Int {
        return count
    }
}
