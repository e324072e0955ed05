/*
 * On each subscription, builds the list of neighbouring point pairs from the held points and emits
 * it as one item.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.bean.common.PointsBeanNew
import com.quaratia.vv.travel.bean.result.map.PointsBean
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PointPairSource(private val points: List<PointsBean>) : ObservableOnSubscribe<List<PointsBeanNew>> {
    override fun subscribe(emitter: ObservableEmitter<List<PointsBeanNew>>) {
        val pairs = arrayListOf<PointsBeanNew>()
        // Each point is paired with the one after it
        val size = points.size - 1
        // Four points give size 3 and the pairs (0,1), (1,2) and (2,3), while fewer than two
        // points give size 0 or -1 and no pairs.
        var i = 0
        while (i < size) {
            pairs.add(PointsBeanNew(points[i], points[i + 1]))
            i += 1
        }
        emitter.onNext(pairs)
    }

}
