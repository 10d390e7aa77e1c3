package com.torlalin.salesparkaso.Activity;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Test stand-ins (Robolectric shadows) for the device services that the visit screens use and that
 * Robolectric doesn't provide: Google Play services' location settings check and fused location
 * provider, and the reverse geocoder. The app's code runs unchanged on top of them.
 */
public final class VisitStandIns {

    public static final String ADDRESS = "Karve Road, Kothrud, Pune";

    private VisitStandIns() {
    }

    /** The Play services clients that a screen makes don't connect to Play services: the stand-ins below answer. */
    @Implements(GoogleApi.class)
    public static class Clients {
        @Implementation
        protected void __constructor__(Activity activity, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) {
        }
    }

    /** The location settings allow high-accuracy location. */
    @Implements(SettingsClient.class)
    public static class Settings extends Clients {
        @Implementation
        public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
    }

    /** Keeps the screen's location callback; fix() delivers a location to it, as the device would. Removing updates is accepted. */
    @Implements(FusedLocationProviderClient.class)
    public static class Fused extends Clients {
        static LocationCallback callback;

        @Implementation
        public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback locationCallback, Looper looper) {
            callback = locationCallback;
            return Tasks.forResult(null);
        }

        @Implementation
        public Task<Void> removeLocationUpdates(LocationCallback locationCallback) {
            return Tasks.forResult(null);
        }
    }

    /** The geocoder knows one street: every location is at ADDRESS. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, ADDRESS);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** The device's location is known now (Kothrud, Pune). */
    public static void fix() {
        Location location = new Location("fused");
        location.setLatitude(18.5074);
        location.setLongitude(73.8077);
        Fused.callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }
}
