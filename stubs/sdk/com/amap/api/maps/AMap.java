// Stand-in for the AMap map SDK (not served here): keeps markers, camera state and listeners; the MapView draws the markers on a plain background (no tiles).
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private int markerCount;
    private Marker infoWindowMarker;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void showInfoWindow(Marker marker) {
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) {
                    view = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (view == null && marker.getTitle() != null) {
                TextView text = new TextView(mapView.getContext());
                text.setBackgroundColor(0xFFFFFFFF);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                view = text;
            }
            infoWindowMarker = view == null ? null : marker;
            mapView.setInfoWindow(view, infoWindowMarker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) {
                infoWindowMarker = null;
                mapView.setInfoWindow(null, null);
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == infoWindowMarker;
        }

        @Override
        public void markerChanged(Marker marker) {
            mapView.invalidate();
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + (++markerCount), options, host);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /**
     * Removes every marker and the info window.
     */
    public void clear() {
        markers.clear();
        host.hideInfoWindow(infoWindowMarker);
        mapView.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Moves at once; the camera listener hears of it after the current message, as after a frame.
     */
    public void moveCamera(CameraUpdate update) {
        setCameraPosition(update.getCameraPosition());
        final CameraPosition position = cameraPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    // ---- called by MapView ----

    List<Marker> getMarkers() {
        return markers;
    }

    void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
        mapView.cameraChanged();
    }

    /** A drag of the map moved the camera to this target. */
    void panTo(LatLng target) {
        setCameraPosition(new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    void panFinished() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /** Unless the listener consumes the click, the camera centres on the marker and its info window opens. */
    void markerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(new CameraUpdate(new CameraPosition(marker.getPosition(), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing)));
        marker.showInfoWindow();
    }

    void mapTapped(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    void infoWindowTapped(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void mapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
