/*
 * Wheel adapter over a list of Teacher objects: the wheel shows each teacher's name, and
 * getItemUserName returns that teacher's username for the same index. It is built with the
 * one-argument base constructor, and any index outside the list gives null.
 */
package com.brinora.Components.wheel.adapters;

import android.content.Context;

import com.brinora.Model.Teacher;

import java.util.ArrayList;

/**
 * Wheel adapter showing a list of teachers.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private ArrayList<Teacher> items;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<Teacher> items) {
        super(context);
        // The list is kept by reference, so later changes to it change what the wheel reports.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null rather than throwing.
        if (index >= 0 && index < items.size()) {
            Teacher item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            // A Teacher is not a CharSequence here, so the shown text comes from getName.
            return item.getName();
        }
        return null;
    }

    @Override
    public String getItemUserName(int index) {
        if (index >= 0 && index < items.size()) {
            Teacher item = items.get(index);
            // Uses the same index as getItemText, so the name shown and the username returned come
            // from one Teacher.
            return item.getUsername();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
