/*
 * Binds a list of bill records to a ListView, inflating a fresh bill card for every row and
 * filling it with the payer's name, description, pay date, amount and avatar. Rows are grouped by
 * calendar month. Each card has a month label, and the label is shown only where the month changes
 * from the row above, so bills of one month must sit next to each other in the list for the
 * grouping to read right. Avatars load asynchronously through the shared image loader, using the
 * display options from UIUtils.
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
import com.fenvaza.mill.http.response.model.BillResponse;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class BillAdapter extends BaseAdapter {

    /**
     * One formatter is shared by every instance, and it renders year and month only. Two dates in
     * the same month therefore give equal strings, and the header check in getView treats them as
     * one group.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
    private LayoutInflater mInflater;
    private List<BillResponse> data;

    public BillAdapter(Context context, List<BillResponse> data) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillResponse billResponse = data.get(position);

        // convertView is ignored, so each call builds a new card and no state carries from one row
        // to another.
        View view = mInflater.inflate(R.layout.view_bill_card, null);

        // Example: pay dates on the 3rd and the 28th of one month both format to the same tag, so
        // the later card hides its header.
        String tag = sdf.format(billResponse.pay_date);

        // The header depends on position: it shows on the first card and wherever the month
        // differs from the previous card's month, whatever the draw order.
        if (position == 0 || !tag.equals(sdf.format(data.get(position - 1).pay_date))) {
            view.findViewById(R.id.ll_tag).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ll_tag).setVisibility(View.GONE);
        }

        TextView tagTV = (TextView) view.findViewById(R.id.tv_tag);
        tagTV.setText(tag);

        TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
        nameTV.setText(billResponse.user_name);

        TextView decTV = (TextView) view.findViewById(R.id.tv_desc);
        decTV.setText(billResponse.desc);


        TextView dateTV = (TextView) view.findViewById(R.id.tv_date);
        dateTV.setText(Utility.dateFormat(billResponse.pay_date));

        TextView moneyTV = (TextView) view.findViewById(R.id.tv_money);
        // pay_money is converted to a double before formatting, so the displayed amount follows
        // Utility.decimalFormat's rounding.
        moneyTV.setText(Utility.decimalFormat(billResponse.pay_money.doubleValue()));

        // The image is fetched asynchronously, so the avatar appears after the card is returned.
        ImageLoader.getInstance().displayImage(billResponse.head_pic, (ImageView) view.findViewById(R.id.iv_avatar), UIUtils.option);
        return view;
    }

}
