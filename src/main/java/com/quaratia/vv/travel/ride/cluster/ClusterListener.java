package com.quaratia.vv.travel.ride.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 用户点击地图集群图标时，返回给调用方此集群对应的元素。
 */
public interface ClusterListener {

    /**
     * 当用户点击集群时此回调会被调用，返回给调用方点击的Marker，和当前集群中所有的元素。
     * @param marker 用户点击的Marker
     * @param clusterItems 当前Marker包含的所有ClusterItem
     */
    void onClusterClick(Marker marker, List<ClusterItem> clusterItems);

}
