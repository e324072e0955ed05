/*
 * Holds one staff record: role, game point, device and last known coordinates.
 */
package com.quaratia.vv.travel.bean.result

/**
 * Unlike the other text fields, img cannot be null, while lat and lng can.
 */
data class StaffBean(val gamePointId:Int,val role:Int,val phone:String?,val gpsStatus:Int,val name:String?,val roleName:String?,
                        val gamePointName:String?,val id:Int,val deviceId:String?,val mark:String?,val lat:Double?,val lng:Double?
                    ,val powerLevel:Int,val lastActionTime:Long?,val img:String)
