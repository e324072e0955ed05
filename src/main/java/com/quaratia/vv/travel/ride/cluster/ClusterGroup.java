/*
 * Holds the items one cluster marker stands for; MarkerClusterer reads them back from a clicked
 * marker.
 */
package com.quaratia.vv.travel.ride.cluster;

import java.util.List;

/**
 * 集群分组
 */
public class ClusterGroup {

    private List<ClusterItem> items;

    ClusterGroup(List<ClusterItem> items) {
        this.items = items;
    }

    /**
     * 返回当前组的所有item
     * @return 当前组的所有item
     */
    List<ClusterItem> getItems(){
        return items;
    }

}
