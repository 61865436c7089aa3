/*
 * Wraps another click listener and passes clicks on only when at least 500 ms of elapsedRealtime
 * have passed since the last click it passed on; calling setIgnoreClick(false) passes every click.
 */
package com.car.client.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 解决快速点击事件的处理
 */
public class MyOnClickListener implements View.OnClickListener {
    private final View.OnClickListener mListener;
    private long clickTime;
    private boolean ignoreClick = true;

    public MyOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * With no wrapped listener, onClick only updates the timestamp.
     */
    public MyOnClickListener() {
        this(null);
    }

    @Override
    public void onClick(View v) {
        // preventing double clicks, using a time threshold
        final long curClickTime = SystemClock.elapsedRealtime();
        // The window is measured from the last click passed on, not the last click received:
        // clicks at 1000, 1300 and 1600 ms pass, drop, pass, since 1600 - 1000 = 600 >= 500.
        if (!isIgnoreClick() || (curClickTime - clickTime) >= 500) {
            clickTime = curClickTime;
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

    public boolean isIgnoreClick() {
        return ignoreClick;
    }

    public void setIgnoreClick(boolean ignoreClick) {
        this.ignoreClick = ignoreClick;
    }


    
}
