package com.lordenor.tucao.viewflow;

/**
 * Receives both page-switch events, through ViewSwitchListener, and raw scroll offsets from the
 * ViewFlow it is bound to.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    
    /**
     * Bind the Indicator to a ViewFlow
     * 
     * @param view
     */
    public void setViewFlow(ViewFlow view);
    
    /**
     * This method will be invoked from the ViewFlow on a scroll.
     * 
     * @param h the current horizontal scroll origin
     * @param v the current vertical scroll origin
     * @param oldh the previous horizontal scroll origin
     * @param oldv the previous vertical scroll origin
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
