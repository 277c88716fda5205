/*
 * Turns the device's cached position into a postal code through Geocoder. It never asks for a
 * fresh fix.
 */
package com.lanmevik.ovsdk.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class LocationUtil {

    /**
     * The postal code of the city at the device's last known location, or null when there is no
     * location or address. Without a location permission it throws SecurityException.
     */
    public static String getAddress(Context context) throws IOException {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed. The first one in list order that has any last known
        // location decides the result, and the others are not consulted.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                // Asks for at most one address. Geocoder.getFromLocation blocks while it looks the
                // address up, so callers belong off the main thread.
                List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // The postal code itself may be null when the address has none.
                return list == null || list.isEmpty() ? null : list.get(0).getPostalCode();
            }
        }
        return null;
    }
}
