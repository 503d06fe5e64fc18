package com.selvebex.ylm.xwlistern;

import android.support.design.widget.AppBarLayout;

/**
 * Turns the AppBarLayout offset into a state: EXPANDED at offset 0, COLLAPSED when fully scrolled
 * up, IDLE in between. onStateChanged is called only when the state changes; onOffsetChanged on
 * every offset, with the collapsed fraction (0 expanded, 1 collapsed).
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= range) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
        float fraction = range == 0 ? 0f : Math.abs(verticalOffset) / (float) range;
        onOffsetChanged(state, fraction);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onOffsetChanged(State state, float fraction);
}
