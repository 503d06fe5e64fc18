// Stand-in for the RudenessScreen library (com.bulong.rudeness), which no registry serves: after
// activate(), one dp is screenWidthPixels / designWidth pixels (sp scaled alike), so a layout
// drawn for a screen designWidth dp wide fills the width of any screen. Applied to the
// application's resources and to every activity's resources as the activity is created.
package com.bulong.rudeness;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class RudenessScreenHelper {

    private final Application application;
    private final float designWidth;

    public RudenessScreenHelper(Application application, int designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    public void activate() {
        scale(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                scale(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void scale(DisplayMetrics metrics) {
        float density = metrics.widthPixels / designWidth;
        // Keep the user's font scale: sp stays fontScale times dp.
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
