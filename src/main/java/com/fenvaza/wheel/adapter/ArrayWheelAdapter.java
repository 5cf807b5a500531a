/*
 * Supplies wheel item text from an array, returning CharSequence elements unchanged and converting
 * any other element with toString().
 */
package com.fenvaza.wheel.adapter;

import android.content.Context;

/**
 * The simplest adapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	// items
	private T items[];

	/**
	 * Constructor
	 *
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);

		this.items = items;
	}

	/**
	 * Replaces the backing array; this method sends no change notification itself.
	 */
	public void risetSchool(T[] items){
		this.items=items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the array gives null instead of throwing.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
