// Stand-in for the AMap location SDK (com.amap.api.location), a device service no registry
// serves: the client's settings. Only the interval changes what the stand-in does.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean needAddress = true;
    private long httpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /** Milliseconds between two reports. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
