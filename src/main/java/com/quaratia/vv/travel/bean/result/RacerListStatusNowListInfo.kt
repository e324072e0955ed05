/*
 * Wraps a success flag, status text and an optional payload of racer and staff position lists.
 */
package com.quaratia.vv.travel.bean.result

import com.quaratia.vv.travel.bean.common.HelpMsg
import com.quaratia.vv.travel.bean.common.RacerStatusBean
import com.quaratia.vv.travel.bean.common.StaffStatusBean

data class RacerListStatusNowListInfo(var obj: ObjBean?,var status: String?,var  success:Boolean){
    /**
     * msgCount is the only field here that cannot be null.
     */
    data class ObjBean(var userGps:List<RacerStatusBean>?,var staffGps : List<StaffStatusBean>?,var helpMsg: HelpMsg?,var msgCount:Int){

    }
}
