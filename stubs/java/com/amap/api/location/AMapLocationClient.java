// Stand-in for the AMap location SDK (com.amap.api.location), a device service no registry
// serves. This machine has no location hardware or service: the position is the one a setting
// gives, the system properties "ylm.location.lat" and "ylm.location.lng" (decimal degrees),
// reported with error code 0. With either unset (or not a number) each report has error code
// ERROR_NO_POSITION and an error info saying so. After startLocation() a report is made at once
// and then every interval of the option, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String PROPERTY_LAT = "ylm.location.lat";
    public static final String PROPERTY_LNG = "ylm.location.lng";
    /** The error code of a report made while no position is set. */
    public static final int ERROR_NO_POSITION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private static AMapLocation currentLocation() {
        String lat = System.getProperty(PROPERTY_LAT);
        String lng = System.getProperty(PROPERTY_LNG);
        if (lat != null && lng != null) {
            try {
                return new AMapLocation(0, "success", Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
            } catch (NumberFormatException e) {
                return new AMapLocation(ERROR_NO_POSITION, "no position: " + PROPERTY_LAT + "/" + PROPERTY_LNG
                        + " are not numbers", 0, 0);
            }
        }
        return new AMapLocation(ERROR_NO_POSITION, "no position: " + PROPERTY_LAT + " and " + PROPERTY_LNG
                + " are not set", 0, 0);
    }
}
