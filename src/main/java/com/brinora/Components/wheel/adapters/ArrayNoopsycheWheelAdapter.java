/*
 * Wheel adapter backed by a list of strings, where each string is both the text shown on the wheel
 * and the value returned as the user name. Items use the area layout with the area_name view as
 * their label, and any index outside the list gives null.
 */
package com.brinora.Components.wheel.adapters;

import android.content.Context;

import com.brinora.R;

import java.util.ArrayList;

public class ArrayNoopsycheWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private ArrayList<String> items;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public ArrayNoopsycheWheelAdapter(Context context, ArrayList<String> items) {
        // The item text view id passed here is 0; the real id is set right after through
        // setItemTextResource.
        super(context, R.layout.area_layout, 0);
        setItemTextResource(R.id.area_name);
        // The list is kept by reference, so changes made to it later show up in the count and in
        // the texts.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indices outside 0..size-1 return null instead of throwing.
        if (index >= 0 && index < items.size()) {
            String item = items.get(index);
            if (item instanceof CharSequence) {
                return item;
            }
            return null;
        }
        return null;
    }

    @Override
    public String getItemUserName(int index) {
        // Same bounds rule as getItemText, and the same string is returned, so the display text
        // and the user name always match.
        if (index >= 0 && index < items.size()) {
            String item = items.get(index);
            return item;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
