// Stand-in for Google Maps (a renderer no registry serves): keeps what the app gives it, draws nothing. See README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
