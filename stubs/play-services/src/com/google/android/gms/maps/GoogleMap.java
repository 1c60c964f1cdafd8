// Stand-in for Google Play services, not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing; keeps the markers, the camera and the listeners it is given. */
public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle(), options.getSnippet());
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /** The last camera given to animateCamera, or null. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Stand-in only: the markers added since the last clear(). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: a click on the marker's info window, as the user would make it. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
