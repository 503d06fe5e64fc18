// Stand-in for the AMap location SDK (com.amap.api.location), a device service no registry
// serves: receives each position report, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation amapLocation);
}
