/*
 * Holds three strings, name, avastar and descr, any of which may be null.
 */
package com.quaratia.vv.travel.bean

data class InfoBean(
        val name:String?,
        val avastar:String?,
        val descr:String?
)
