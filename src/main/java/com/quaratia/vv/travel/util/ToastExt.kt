/*
 * Each extension passes its receiver to the ToastUtils method of the same name.
 */
package com.quaratia.vv.travel.util

// Toast shorthands that TouristDetailActivity imports, over ToastUtils.
fun String.showToast() = ToastUtils.showToast(this)

fun Int.showToast() = ToastUtils.showToast(this)

fun String.showToastThrottled() = ToastUtils.showToastThrottled(this)
