/*
 * Feeds a list view from a list of maps, reporting the data three times over so the list appears
 * to loop. Every position wraps back onto the real data by taking it modulo the list size.
 */
package com.fenvaza.mill.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class AutoCircleScrollAdapter extends BaseAdapter {

	// 为了实现循环滚动，将数据重复3遍
	public static final int REPEAT_TIMES = 3;

	
	private Context mContext;// 当前上下文
	private List<Map<String, Object>> mDatas;// 数据集合
	private int mLayoutId;// 用于显示的布局id
	private String[] mFrom;// 显示到视图的数据键值对
	private int[] mTo;

	public AutoCircleScrollAdapter(Context context, int resLayoutId, String[] from, int[] to,
			List<Map<String, Object>> datas) {
		super();
		mContext = context;
		mDatas = datas;
		mLayoutId = resLayoutId;
		mFrom = from;
		mTo = to;
	}

	
	@Override
	public int getCount() {
		// Example: with 4 maps the view sees 12 rows, and a null list gives 0 rows.
		return mDatas != null ? mDatas.size() * REPEAT_TIMES : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 9 of 12 maps to 9 % 4 = 1, the second map; getItemId returns that same wrapped
		// index.
		return mDatas.get(position % mDatas.size());
	}

	@Override
	public long getItemId(int position) {
		return position % mDatas.size();
	}

	@Override
	public View getView(int postition, View convertView, ViewGroup parentView) {
		View view = null;
		if (convertView == null) {
			// A recycled view is reused as is, and bindView overwrites its text.
			view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
		} else {
			view = convertView;
		}
		bindView(view, postition);
		return view;
	}

	/**
	 * 绑定数据到视图中
	 * 
	 * @param view
	 *            视图
	 * @param postition
	 *            当前显示位置
	 */
	private void bindView(View view, int postition) {
		// 获取当前位置的数据
		Map<String,Object> dataSet = mDatas.get(postition % mDatas.size());
		// A null map returns early, so a recycled row keeps whatever text it already showed.
		if (dataSet==null) {
			return;
		}
		String temp = null;
		
		// 取出所有视图的id
		final String[] from  = mFrom ;
		final int[] to = mTo ;
		// The loop length comes from mTo, so mFrom must have at least as many keys.
		final int count = to.length;

		for (int i=0;i<count;i++) {
			final View v = view.findViewById(to[i]);
			// The exact simple-name match skips TextView subclasses such as Button.
			if (v != null&&v.getClass().getSimpleName().equals("TextView")) {
				final Object data = dataSet.get(from[i]);
				temp = data == null ? "" : data.toString();
				if (temp == null) {
					temp = "";
				}
				((TextView) v).setText(temp);
			}
		}

	}
	
	

}
