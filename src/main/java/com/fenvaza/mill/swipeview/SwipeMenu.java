package com.fenvaza.mill.swipeview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row of a SwipeMenuListView is swiped left, filled by a
 * SwipeMenuCreator. Buttons are laid out left to right in the order they are added.
 */
public class SwipeMenu {

    private final Context mContext;
    private final List<String> mTitles = new ArrayList<String>();
    private final List<Integer> mColors = new ArrayList<Integer>();
    private final List<Integer> mWidths = new ArrayList<Integer>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Adds a button with white text on the given background colour, width in pixels.
     */
    public void addMenuItem(String title, int backgroundColor, int width) {
        mTitles.add(title);
        mColors.add(backgroundColor);
        mWidths.add(width);
    }

    int getMenuItemCount() {
        return mTitles.size();
    }

    String getTitle(int index) {
        return mTitles.get(index);
    }

    int getBackgroundColor(int index) {
        return mColors.get(index);
    }

    int getWidth(int index) {
        return mWidths.get(index);
    }
}
