// Stand-in for the support library's spring animation (android.support.animation, artefact
// support-dynamic-animation), which no registry serves under this package: moves a view property
// from its start value to the spring's final position along the motion of a damped spring,
// driven by a ValueAnimator.
package android.support.animation;

import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SpringAnimation {

    public static final Property<View, Float> TRANSLATION_X = View.TRANSLATION_X;

    private final View view;
    private final Property<View, Float> property;
    private SpringForce spring;
    private Float startValue;
    private ValueAnimator animator;

    public SpringAnimation(View view, Property<View, Float> property) {
        this.view = view;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce spring) {
        this.spring = spring;
        return this;
    }

    public SpringAnimation setStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    public void start() {
        cancel();
        final float start = startValue != null ? startValue : property.get(view);
        final float seconds = spring.settleTime(start);
        property.set(view, start);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) (seconds * 1000));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float value = fraction >= 1f ? spring.finalPosition : spring.positionAt(start, fraction * seconds);
                property.set(view, value);
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
