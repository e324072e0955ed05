/*
 * Wraps a nullable Pic as openPic, which PicInfoBean carries as obj.
 */
package com.quaratia.vv.travel.bean

data class OpenPic(val openPic:Pic?)
