package com.torlalin.salesparkaso.Activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.FileProvider;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Test stand-ins (Robolectric shadows) for the device services that the visit screens use and that
 * Robolectric doesn't provide: Google Play services' location settings check and fused location
 * provider, the reverse geocoder, and the system's download service. The app's code runs unchanged
 * on top of them. Use with @Config(shadows = {...}).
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

    /** Keeps the screen's location callback; fix() delivers a location to it, as the device would. */
    @Implements(FusedLocationProviderClient.class)
    public static class Fused extends Clients {
        static LocationCallback callback;

        @Implementation
        public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback locationCallback, Looper looper) {
            callback = locationCallback;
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

    /** Downloads at once: fetches the request's URL into its destination file. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        final Map<Long, String> types = new HashMap<>();
        DownloadManager.Request last;

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ShadowRequest shadow = Shadow.extract(request);
            last = request;
            try {
                URLConnection connection = new URL(shadow.getUri().toString()).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, Paths.get(shadow.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING);
                }
                types.put(id, connection.getContentType());
                shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                shadow.setStatus(DownloadManager.STATUS_FAILED);
            }
            return id;
        }

        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return types.get(id);
        }
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, made in the first test that asks
     * and pointing at that test's own folders; every test starts with it empty.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The device's location is known now (Kothrud, Pune). */
    public static void fix() {
        Location location = new Location("fused");
        location.setLatitude(18.5074);
        location.setLongitude(73.8077);
        Fused.callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }
}
