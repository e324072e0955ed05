/*
 * Not a data class, so two instances with the same tab compare unequal.
 */
package com.quaratia.vv.travel.ui.model

/**
 * Wraps one fixed int, readable only through getTab, never changed.
 */
class TabSelectedEvent(private val tab: Int) {

    fun getTab(): Int {
        return tab
    }
}
