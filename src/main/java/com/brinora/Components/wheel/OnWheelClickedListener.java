package com.brinora.Components.wheel;

/**
 * Callback for a tap on a wheel item, separate from change and scroll events.
 */
public interface OnWheelClickedListener 
{
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
