package com.quaratia.vv.travel.ride.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 集群的点元素
 */
public interface ClusterItem {
    /**
     * 得到该点元素的经纬度
     * @return LatLng
     */
    LatLng getPosition();
}
