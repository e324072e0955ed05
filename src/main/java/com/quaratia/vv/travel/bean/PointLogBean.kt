/*
 * Holds a name and a boolean check flag, neither of which may be null.
 */
package com.quaratia.vv.travel.bean

data class PointLogBean(val name:String,val check:Boolean)
