/*
 * Renders a repayment schedule as a timeline, one row per RepaymentDetailsResponse, showing the
 * date, period number, status text and amount. A connector view is shown on every row except the
 * last, and its colour and the row's icon depend on the period's status. Rows are recycled through
 * a ViewHolder stored as the view's tag.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.RepaymentDetailsResponse;

import java.util.ArrayList;

public class RepaymentDetailsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Points at the holder of the row bound most recently; it is reassigned on every getView call.
     */
    private ViewHolder holder;
    ArrayList<RepaymentDetailsResponse> list = new ArrayList<>();
    private Context context;

    public RepaymentDetailsAdapter(Context context, ArrayList<RepaymentDetailsResponse> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // Each row inflates the activity_repayment_details layout with no parent.
            convertView = mInflater.inflate(R.layout.activity_repayment_details, null);
            holder.mZero = (ImageView) convertView.findViewById(R.id.zero_no);
            holder.mVertical = (View) convertView.findViewById(R.id.vertival);
            holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_times);
            holder.mTv_acount = (TextView) convertView.findViewById(R.id.tv_aount);
            holder.mTv_status = (TextView) convertView.findViewById(R.id.tv_statuss);
            holder.mTv_money = (TextView) convertView.findViewById(R.id.tv_moneys);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTv_time.setText(list.get(position).date);
        // Appending "" turns the period number into text. Passing an int to setText would instead
        // look it up as a string resource id.
        holder.mTv_acount.setText(list.get(position).period_num + "");
        holder.mTv_status.setText(list.get(position).desc);
        holder.mTv_money.setText(list.get(position).period_amount);
        // Example: with 4 periods, rows 0 to 2 show the connector and row 3 hides it, which closes
        // the timeline. The else branch brings the connector back on a recycled row that was last
        // before.
        if (position == list.size() - 1) {
            holder.mVertical.setVisibility(View.GONE);
        } else {
            holder.mVertical.setVisibility(View.VISIBLE);
        }
        // Only status 0 (zero_no with a purple line) and status 1 (zero_right with a grey line)
        // are styled. Any other status shows no icon and no connector colour.
        if (list.get(position).status == 0) {
            holder.mZero.setImageResource(R.drawable.zero_no);
            holder.mVertical.setBackgroundResource(R.color.puple);
        } else if (1 == list.get(position).status) {
            holder.mZero.setImageResource(R.drawable.zero_right);
            holder.mVertical.setBackgroundResource(R.color.text_grey);
        } else {
            holder.mZero.setImageDrawable(null);
            holder.mVertical.setBackgroundResource(0);
        }
        return convertView;
    }

    /**
     * Caches the icon, the connector and the four text views found once at inflation.
     */
    class ViewHolder {
        public ImageView mZero;
        public View mVertical;
        public TextView mTv_time;
        public TextView mTv_acount;
        public TextView mTv_status;
        public TextView mTv_money;
    }
}
