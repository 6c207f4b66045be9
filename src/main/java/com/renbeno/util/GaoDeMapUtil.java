/*
 * Eager singleton that returns the device's last known position as "longitude,latitude", taken
 * from the first enabled provider that has one, or empty text when none does.
 */
package com.renbeno.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.jiameng.lib.BaseApplication;

public class GaoDeMapUtil {
    private static final GaoDeMapUtil instance = new GaoDeMapUtil();

    public static GaoDeMapUtil getInstance() {
        return instance;
    }

    public String getLocation() {
        LocationManager manager = (LocationManager) BaseApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    // Longitude 120.5 and latitude 30.25 give "120.5,30.25".
                    return location.getLongitude() + "," + location.getLatitude();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }
}
