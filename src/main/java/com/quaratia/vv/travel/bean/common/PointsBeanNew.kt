/*
 * Holds two PointsBean values together as a mutable first and second pair.
 */
package com.quaratia.vv.travel.bean.common

import com.quaratia.vv.travel.bean.result.map.PointsBean

class PointsBeanNew(var first: PointsBean, var second: PointsBean)
