/*
 * Stand-in for the map library's view (the map SDK and its tiles can't be had here): it draws no
 * map, and keeps the markers and the route it is given, and its settings.
 */
package com.ch999.lib.map.core;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ch999.lib.map.core.data.MapConfig;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public static class Marker {
        public final double latitude, longitude;
        public final String title;

        public Marker(double latitude, double longitude, String title) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.title = title;
        }
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<double[]> route = new ArrayList<>();
    private MapConfig config = new MapConfig();
    private boolean trafficEnabled;
    private int bottomPadding;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(MapConfig config) {
        this.config = config;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        config.setMyLocationEnabled(enabled);
    }

    public void clear() {
        markers.clear();
        route.clear();
    }

    public void addMarker(double latitude, double longitude, String title) {
        markers.add(new Marker(latitude, longitude, title));
    }

    /** A line through the points, each {latitude, longitude}. */
    public void addPolyline(List<double[]> points) {
        route.addAll(points);
    }

    /** Keeps what is drawn above this many pixels from the bottom. */
    public void setMapPadding(int bottom) {
        bottomPadding = bottom;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<double[]> getRoute() {
        return route;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
