/*
 * Obtains a device location and turns it into coordinates and address parts. updateLocationData
 * checks its arguments on the caller's thread and throws on any null. It then reads the provider's
 * last known fix on a named worker thread and hands either the Location or an Exception to the
 * Callback from that thread. The coordinate getters unwrap a Location and return 0 for null. The
 * address getters reverse-geocode through getAddress, using the first match in US English. They
 * return "" for null inputs or missing fields, but let an IOException through when no address can
 * be found.
 */
package com.obrinex.utils.info;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.obrinex.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for retrieving geo info from device.
 */
public class GeoInfo {

    public static final String TAG = "utils-geo-info";

    /**
     * For each request that passes argument checks, exactly one of these is called, on the worker
     * thread rather than the caller's.
     */
    public static interface Callback {
        void onLocationDataUpdated(Location location);

        void onErrorOccurred(Exception e);
    }

    /**
     * Requests the last known location from the given provider on a separate thread
     * and delivers it to the callback.
     */
    public static void updateLocationData(final Context context, final Callback callback, final String provider) throws Exception {
        // Argument errors are logged and then thrown synchronously, before any thread is started,
        // unlike the sentinel returns used elsewhere.
        if (context == null) {
            Exception nullException = new Exception("Context must not be null");
            Logger.e(TAG, "", nullException);
            throw nullException;
        }

        if (callback == null) {
            Exception nullException = new Exception("Callback must not be null");
            Logger.e(TAG, "", nullException);
            throw nullException;
        }

        if (provider == null) {
            Exception ex = new Exception("Set the provider");
            Logger.e(TAG, "", ex);
            throw ex;
        }

        // Obtained on the caller's thread and captured by the worker.
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the network and GPS providers are checked for being enabled; other
                    // names go straight to getLastKnownLocation, and any exception it raises, such
                    // as a missing permission, reaches onErrorOccurred.
                    if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            throw new Exception("NETWORK_PROVIDER is disabled");
                        }
                    } else if (provider.equals(LocationManager.GPS_PROVIDER)) {
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            throw new Exception("GPS_PROVIDER is disabled");
                        }
                    }

                    // Returns a cached fix without requesting a new one, so the fix can be old, or
                    // null when the provider has none.
                    Location location = locationManager.getLastKnownLocation(provider);
                    Logger.d(TAG, "Location = " + location);
                    if (location == null) {
                        // A null fix is turned into an error, so onLocationDataUpdated never
                        // receives null.
                        throw new Exception("Location successfully received, but it is null");
                    } else {
                        callback.onLocationDataUpdated(location);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                    callback.onErrorOccurred(e);
                }
            }
        }, "GetLastLocationThread").start();
    }

    /**
     * Uses the network provider by default.
     */
    public static void updateLocationData(final Context context, final Callback callback) throws Exception {
        updateLocationData(context, callback, LocationManager.NETWORK_PROVIDER);
    }

    /**
     * @return Latitude value.
     */
    public static double getLatitude(Location location) {
        // The 0 returned for null cannot be told apart from a real latitude of 0.
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }

        Logger.d(TAG, "Latitude = " + location.getLatitude());
        return location.getLatitude();
    }

    /**
     * @return Bearing value.
     */
    public static float getBearing(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return (float) 0.0;
        }

        Logger.d(TAG, "Bearing = " + location.getBearing());
        return location.getBearing();
    }

    /**
     * @return Altitude value.
     */
    public static double getAltitude(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }

        Logger.d(TAG, "Altitude = " + location.getAltitude());
        return location.getAltitude();
    }

    /**
     * @return Longitude value.
     */
    public static double getLongitude(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        }

        Logger.d(TAG, "Longitude = " + location.getLongitude());
        return location.getLongitude();
    }

    /**
     * @return Accuracy value.
     */
    public static float getAccuracy(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return (float) 0.0;
        }

        Logger.d(TAG, "Accuracy = " + location.getAccuracy());
        return location.getAccuracy();
    }

    private static Address getAddress(Context context, Location location) throws IOException {
        // Locale.US fixes the language of the returned names, e.g. country names in English.
        Geocoder geocoder = new Geocoder(context, Locale.US);
        // Asks for at most one match; Geocoder may itself throw IOException, for example on
        // network failure.
        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            // A null or empty result list is reported as an IOException, so public getters throw
            // rather than return "".
            throw new IOException("No address found for the location");
        }
        return addresses.get(0);
    }

    /**
     * @return AdministrativeArea
     */
    public static String getAdminArea(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }

        String adminArea = getAddress(context, location).getAdminArea();
        Logger.d(TAG, "Admin area = " + adminArea);

        // Address fields are optional, so a missing admin area maps to "".
        return adminArea != null ? adminArea : "";
    }

    /**
     * @return CountryCode
     */
    public static String getCountryCode(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }

        String countryCode = getAddress(context, location).getCountryCode();
        Logger.d(TAG, "Country code = " + countryCode);

        // Country code as supplied by the geocoder, or "" when it is absent.
        return countryCode != null ? countryCode : "";
    }

    /**
     * @return CountryName
     */
    public static String getCountryName(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }

        String countryName = getAddress(context, location).getCountryName();
        Logger.d(TAG, "Country name = " + countryName);

        return countryName != null ? countryName : "";
    }

    /**
     * @return Full address
     */
    public static String getFullAddress(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }

        Address address = getAddress(context, location);
        // Each line is followed by a space, so two lines give "line0 line1 " with the trailing
        // space kept; an address with no lines reports index -1 and yields "".
        StringBuilder sb = new StringBuilder("");
        // getMaxAddressLineIndex() is the index of the last line, so it is included
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i)).append(" ");
        }

        Logger.d(TAG, "Full address = " + sb.toString());
        return sb.toString();
    }

    /**
     * @return Locality
     */
    public static String getLocality(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }

        String locality = getAddress(context, location).getLocality();
        Logger.d(TAG, "Locality = " + locality);

        // Locality is typically the city; absent values map to "".
        return locality != null ? locality : "";
    }

    /**
     * @return PostalCode
     */
    public static String getPostalCode(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        }

        String postalCode = getAddress(context, location).getPostalCode();
        Logger.d(TAG, "PostalCode = " + postalCode);

        // Postal code, or "" when the geocoder supplies none.
        return postalCode != null ? postalCode : "";
    }

}
