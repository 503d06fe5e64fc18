/*
 * Application object that registers share-platform keys when it is constructed, then in onCreate
 * starts the share API, screen adaptation and push service, and begins continuous location
 * updates. Each successful location fix is copied into the static Contast.lat and Contast.lng
 * fields for the rest of the app to read. A fix that carries an error code is only logged, so
 * Contast keeps the last good coordinates.
 */
package com.selvebex.ylm.xwapplication;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bulong.rudeness.RudenessScreenHelper;
import com.selvebex.ylm.xwutils.Contast;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends MultiDexApplication {

    {
        // An instance initializer runs during construction, before onCreate, so the platform keys
        // are in place before UMShareAPI.get is called.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appId appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // QQ和Qzone appid appkey
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        //新浪微博 appkey appsecret
    }

    public   AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption ;
    private double lat, longitude;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 marks a usable fix; only then are the fields and the Contast
                // statics overwritten.
                if (amapLocation.getErrorCode() == 0) {

                    lat = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    Contast.lat = lat;
                    Contast.lng = longitude;
                }else {
                    Log.i("=====AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);
        new RudenessScreenHelper(this, 750).activate();

        // Debug mode is switched on before init, so it covers the push service's startup.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        Log.i("========oncreat","oncreat");

        getLocation();

    }

    /**
     * Creates the client and registers the listener before startLocation, so no fix arrives
     * without a handler. Updates then repeat at the configured 1000 ms interval for as long as the
     * application runs.
     */
    private void getLocation() {

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());

        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
