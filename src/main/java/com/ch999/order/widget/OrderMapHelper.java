/*
 * Keeps a bottom padding and the last map drawn on, so a padding change made later still reaches
 * the map. showPoints clears the map, applies the padding, puts a marker on each point and, when
 * given, draws the planned route as one line.
 */
package com.ch999.order.widget;

import android.content.Context;

import com.ch999.lib.map.core.MapView;
import com.ch999.order.model.bean.OrderDynamicsEntity;

import java.util.ArrayList;
import java.util.List;

/** Puts an order's places and planned route on the map, clear of the sheet covering its bottom. */
public class OrderMapHelper {
    private int bottomOffset;
    private MapView mapView;

    public OrderMapHelper(Context context) {
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        // Before the first showPoints there is no map, so the value is only stored and is applied
        // when showPoints runs.
        if (mapView != null) mapView.setMapPadding(bottomOffset);
    }

    public void showPoints(List<OrderDynamicsEntity.AppPoint> points, List<OrderDynamicsEntity.AppPoint> planWay, MapView mapView) {
        this.mapView = mapView;
        // Clearing first means repeated calls replace the markers and route rather than adding to
        // them.
        mapView.clear();
        mapView.setMapPadding(bottomOffset);
        for (OrderDynamicsEntity.AppPoint point : points) {
            mapView.addMarker(point.getLatitude(), point.getLongitude(), point.getName());
        }
        // A null planWay leaves markers only, while an empty list still adds an empty polyline.
        if (planWay == null) return;
        List<double[]> route = new ArrayList<>();
        // Each route point becomes a {latitude, longitude} pair, in the same order as the marker
        // arguments.
        for (OrderDynamicsEntity.AppPoint point : planWay) route.add(new double[]{point.getLatitude(), point.getLongitude()});
        mapView.addPolyline(route);
    }
}
