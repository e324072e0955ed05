/*
 * Holds three nullable fields: the pic and url strings and the integer versin.
 */
package com.quaratia.vv.travel.bean

data class Pic(val pic:String?,val versin:Int?,val url:String?)
