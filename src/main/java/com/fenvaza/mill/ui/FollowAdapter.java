/*
 * Feeds a list view with FollowDetailsResponse entries drawn as timeline rows: formatted time,
 * description, optional comments, a marker icon and a vertical connector. Views are reused through
 * a ViewHolder stored in each row's tag. In a list of three, row 0 gets the zero_no icon and a
 * purple connector, row 1 gets zero_right and a visible grey connector, and row 2 gets zero_right
 * with its connector hidden. A single-entry list only hides the connector.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.FollowDetailsResponse;

import java.util.List;

import yy.utils.TimeUitlYY;

/**进度*/
public class FollowAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself, so the caller's later changes show up once the adapter is
	 * refreshed.
	 */
	private List<FollowDetailsResponse> data;
	private Context mContext;
    private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it is meaningful only within that call.
	 */
	private ViewHolder holder;
	int height1;
	
	public FollowAdapter(Context context,List<FollowDetailsResponse> response) {
		mContext=context;
		data = response;
        mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
        	holder = new ViewHolder();
        	// Inflating with a null parent means layout params on the item's root element are not
        	// applied.
        	view = mInflater.inflate(R.layout.item_follow, null);
        	holder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
        	holder.mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        	holder.mTvComments = (TextView) view.findViewById(R.id.tv_comments);
        	holder.mZeroN0 = (ImageView) view.findViewById(R.id.zero_no);
        	holder.mVertival = view.findViewById(R.id.vertival);
            view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// create_time is parsed with Long.valueOf as a millisecond value, which throws for null or
		// non-numeric text, and 14 selects the TimeUitlYY output format.
		holder.mTvTime.setText(TimeUitlYY.millisecondsToString(14, Long.valueOf(data.get(position).create_time)));
		holder.mTvDesc.setText(data.get(position).dealt_desc);
		if (!TextUtils.isEmpty(data.get(position).dealt_comments)) {
			holder.mTvComments.setVisibility(View.VISIBLE);
			holder.mTvComments.setText(data.get(position).dealt_comments);
		}else {
			// INVISIBLE rather than GONE keeps the comment line's space, so rows keep the same
			// height.
			holder.mTvComments.setVisibility(View.INVISIBLE);
		}
		if (data.size() > 1) {
			if (position == 0) {
				holder.mVertival.setVisibility(View.VISIBLE);
				holder.mZeroN0.setImageResource(R.drawable.zero_no);
				holder.mVertival.setBackgroundResource(R.color.puple);
			}else {
				holder.mVertival.setBackgroundResource(R.color.text_grey);
				holder.mZeroN0.setImageResource(R.drawable.zero_right);
				if (position == data.size()-1) {
					holder.mVertival.setVisibility(View.INVISIBLE);
				}else {
					holder.mVertival.setVisibility(View.VISIBLE);
				}
			}
		}else {
			// With a single row only the connector is changed; the icon stays as it was.
			holder.mVertival.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	/**
	 * Caches the child views found once at inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder { 
	    public TextView mTvTime; 
	    public TextView mTvDesc;
	    public TextView mTvComments;
	    public ImageView mZeroN0;
        public View mVertival;
	}

}
