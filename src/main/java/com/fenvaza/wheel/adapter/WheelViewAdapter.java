package com.fenvaza.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel. cachedView may be null or an earlier view to reuse.
 */
public interface WheelViewAdapter {
	View getItem(int index, View cachedView, ViewGroup parent);

	int getItemsCount();

	/**
	 * Returns view for empty item.
	 * 
	 * @param cachedView
	 *            the old view or null
	 * @param parent
	 *            the parent View
	 * @return the empty view
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
