/*
 * Maps a point list to a stream that emits, once per subscription, the list of neighbouring point
 * pairs built by PointPairSource.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.bean.common.PointsBeanNew
import com.quaratia.vv.travel.bean.result.map.PointsBean
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object PointPairMapper : Function<List<PointsBean>, ObservableSource<List<PointsBeanNew>>> {
    override fun apply(pointsBeans: List<PointsBean>): Observable<List<PointsBeanNew>> {
        return Observable.create(PointPairSource(pointsBeans))
    }

}
