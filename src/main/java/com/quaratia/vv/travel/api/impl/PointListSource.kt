/*
 * Emits the held point list to each subscriber as a single item, passing the same list object
 * without copying or changing it.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.bean.result.map.PointsBean
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PointListSource(private val points: List<PointsBean>) : ObservableOnSubscribe<List<PointsBean>> {
    override fun subscribe(emitter: ObservableEmitter<List<PointsBean>>) {
        emitter.onNext(points)
    }

}
