/*
 * Listens to an AMap map's camera moves and marker clicks to manage clustered markers. When the
 * camera stops, it turns the grid size in pixels into a map distance and queues a cluster request
 * on its own background thread. A click on a marker whose object is a ClusterGroup passes that
 * group's items to the listener. Two HandlerThreads, one for clustering and one for icons, run
 * from construction until destroy, which also removes the markers and empties the icon cache.
 */
package com.quaratia.vv.travel.ride.cluster;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MarkerClusterer implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private AMap aMap;
    private List<Marker> markers;   // 当前集群中存在的Marker列表
    private int gridSize;   // 用于计算集群的区域
    private double gridDistance;    // 根据地图缩放状况计算的，聚合的大小的距离
    private float scalePerPixel;    // 当前地图每像素代表的距离
    private LruCache<Integer, BitmapDescriptor> iconCache;
    private ClusterListener clusterListener;
    private HandlerThread iconThread;
    private HandlerThread clusterThread;
    private Handler iconHandler;    // 绘制辅助handler
    private Handler clusterHandler; // 创建集合handler
    private boolean pending;    // 是否正在请求集群

    /**
     * Starts the icon and cluster threads. The caller registers the clusterer with the map as its
     * camera and marker click listener; clusterListener may be null.
     */
    public MarkerClusterer(AMap aMap, int gridSize, ClusterListener clusterListener) {
        this.aMap = aMap;
        this.gridSize = gridSize;
        this.clusterListener = clusterListener;
        markers = new ArrayList<>();
        // Holds at most 80 icons, because LruCache counts entries when sizeOf is not overridden.
        iconCache = new LruCache<>(80);
        iconThread = new HandlerThread("addMarker");
        iconThread.start();
        iconHandler = new Handler(iconThread.getLooper());
        clusterThread = new HandlerThread("calculateCluster");
        clusterThread.start();
        clusterHandler = new Handler(clusterThread.getLooper());
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 地图停止操作后，根据当前缩放重新计算聚合距离并请求重新聚合
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        scalePerPixel = aMap.getScalePerPixel();
        // The grid size is in pixels, so multiplying by the map's distance per pixel gives the
        // cluster span; for example, 2.5 per pixel and a gridSize of 100 give 250.
        gridDistance = scalePerPixel * gridSize;
        requestCluster();
    }

    /**
     * 当用户点击Marker时回调，返回给用户当前的集群
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 如果用户不关注集群item，则直接返回
        if (clusterListener == null){
            // Returning true consumes the click, so the map's default marker handling does not
            // run.
            return true;
        }
        ClusterGroup clusterGroup = (ClusterGroup) marker.getObject();
        if (clusterGroup != null){
            clusterListener.onClusterClick(marker, clusterGroup.getItems());
            return true;
        }
        // Markers without a group fall through to the map's default handling.
        return false;
    }

    /**
     * 删除所有的Marker并释放资源, thread/cache
     */
    public void destroy(){
        pending = true;
        clusterHandler.removeCallbacksAndMessages(null);
        iconHandler.removeCallbacksAndMessages(null);
        clusterThread.quit();
        iconThread.quit();
        for (Marker marker : markers){
            marker.remove();
        }
        markers.clear();
        iconCache.evictAll();
    }

    private void requestCluster(){
        pending = true;
        // Removing any queued message 0 first merges a burst of camera stops into a single pending
        // request.
        clusterHandler.removeMessages(0);
        clusterHandler.sendEmptyMessage(0);
    }

}
