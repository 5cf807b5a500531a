/*
 * Lists loan platforms on the home screen. Each row shows a logo, name, starting rate,
 * description, applicant count, up to two tag images and a star rating derived from the success
 * rate. A ViewHolder is stored as the view's tag. The layout inflated depends on whether IouList
 * is empty, and getItemViewType reports the same split, so recycled views always match the branch
 * that fills them. Images are loaded with Glide into the holder's views.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.LoanPlantFromsResponse;

import java.util.ArrayList;

public class NewIouHomeListAdapter extends BaseAdapter {
    /**
     * getItemViewType returns only VALUE_LIST or VALUE_NO_DATA. Both are below getViewTypeCount's
     * 2, as the ListView requires.
     */
    public static final int VALUE_LIST = 0;
    public static final int VALUE_NO_DATA = 1;
    public static final int VALUE_HEAD = 2;
    public static final int VALUE_HEAD_SECOND = 3;
    private ArrayList<LoanPlantFromsResponse> mLoanPlantDataList;
    /**
     * 声明布局绑定对象
     */
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * The constructor replaces this empty list with the caller's list, which is then shared by
     * reference.
     */
    private ArrayList<LoanPlantFromsResponse> IouList = new ArrayList<>();
    private String amount;
    private String money;

    public NewIouHomeListAdapter(Context context, ArrayList<LoanPlantFromsResponse> data) {
        this.mContext = context;
        this.IouList = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return IouList.size();
    }

    @Override
    public Object getItem(int position) {
        return IouList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so every row has the same type at a
        // given moment.
        return IouList.size() == 0 ? VALUE_NO_DATA : VALUE_LIST;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        int size = IouList.size();

        if (convertView == null) {
            // A holder is created once per inflated view and reused afterwards through the view's
            // tag.
            holder = new ViewHolder();
            if (size != 0) {
                convertView = mInflater.inflate(R.layout.item_home_list_iou, null);

                holder.mTvSuccApplyDesc = (TextView) convertView
                        .findViewById(R.id.tv_applacation);
                holder.mTvApplation = (TextView) convertView
                        .findViewById(R.id.tv_applation_person);
                holder.mIvIcon = (ImageView) convertView
                        .findViewById(R.id.item_home_list_iv_icon);
                holder.mTvCompayName = (TextView) convertView
                        .findViewById(R.id.tv_company_name);
                holder.mTvRateMuch = (TextView) convertView
                        .findViewById(R.id.tv_interest_rate_much);
                holder.mTvInterestRate = (TextView) convertView
                        .findViewById(R.id.tv_interest_rate);
                holder.mTvContent = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.mTvStrengths = (ImageView) convertView
                        .findViewById(R.id.iv_strengths);
                holder.mTvStrength = (ImageView) convertView
                        .findViewById(R.id.iv_strength);


                holder.rlBar= (RatingBar) convertView.findViewById(R.id.rb_star);
            } else {
                convertView = mInflater.inflate(R.layout.item_home_no_data,
                        null);
                holder.mLayoutNoData = (RelativeLayout) convertView
                        .findViewById(R.id.ll_home_iou_rlayout_no_list);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (size != 0) {
            holder.mTvInterestRate.setText(IouList.get(position).getRate_desc());
            // list collects the row's tag image urls so the first one or two can be loaded below.
            ArrayList<String> list = new ArrayList<>();
            if (IouList.get(position).getTag_pic_urls() != null
                    && IouList.get(position).getTag_pic_urls().length != 0) {
                // With exactly one url, only the first image view is shown. With two or more, the
                // first two urls are shown and any others are ignored. Example: three urls load
                // entries 0 and 1.
                if (IouList.get(position).getTag_pic_urls().length == 1) {
                    for (int i = 0; i < IouList.get(position)
                            .getTag_pic_urls().length; i++) {
                        list.add(IouList.get(position).getTag_pic_urls()[i]);
                    }
                    holder.mTvStrengths.setVisibility(View.VISIBLE);
                    holder.mTvStrength.setVisibility(View.GONE);
                    Glide.with(mContext).load(list.get(0).toString()).into(holder.mTvStrengths);
                } else {
                    holder.mTvStrengths.setVisibility(View.VISIBLE);
                    holder.mTvStrength.setVisibility(View.VISIBLE);
                    for (int i = 0; i < IouList.get(position)
                            .getTag_pic_urls().length; i++) {
                        list.add(IouList.get(position).getTag_pic_urls()[i]);
                    }
                    Glide.with(mContext).load(list.get(0).toString()).into(holder.mTvStrengths);
                    Glide.with(mContext).load(list.get(1).toString()).into(holder.mTvStrength);
                }

            } else {
                // Both tag images are hidden when there are no urls, so a recycled row does not
                // keep the previous row's tags.
                holder.mTvStrengths.setVisibility(View.GONE);
                holder.mTvStrength.setVisibility(View.GONE);
            }
            // An empty success description falls back to the label 申请人数.
            if (!TextUtils.isEmpty(IouList.get(position).getSucc_apply_desc())) {
                holder.mTvSuccApplyDesc.setText(IouList.get(position).getSucc_apply_desc());
            } else {
                holder.mTvSuccApplyDesc.setText("申请人数");
            }

            // Concatenating with "" passes setText a String built from the applicant count.
            holder.mTvApplation.setText("" + IouList.get(position).getSucc_apply_persons());
            holder.mTvCompayName.setText(IouList.get(position).getName());
            // Example: rate "8.8" is shown as "8.8% 起".
            holder.mTvRateMuch.setText(IouList.get(position).getRate() + "% 起");
            holder.mTvContent.setText(IouList.get(position).getIntro());
            // The placeholder drawable shows while the logo loads.
            Glide.with(mContext).load(IouList.get(position).getLogo_url()).placeholder(R.drawable.ic_1_0_bangding_morenyinhangka).into(holder.mIvIcon);
            // Example: succ_rate "90" gives 4.5 stars, and a missing value gives 0.
            holder.rlBar.setRating(parseFloat(IouList.get(position).getSucc_rate(),0.0f));
        }

        return convertView;
    }

    // Converts a percentage string to a five-star rating; falls back to dft when empty or unparsable.
    public static float parseFloat(String strFloat, float dft) {
        float rst = dft;
        if (!TextUtils.isEmpty(strFloat)) {
            try {
                // Dividing by 20 maps 100 to 5 stars. Example: "85" gives 4.25, while "abc" throws
                // inside the try and the exception is swallowed, so dft is returned.
                rst = Float.parseFloat(strFloat)/20.0f;
            }
            catch (Exception e) {}
        }
        return rst;
    }

    /**
     * Fields are filled once at inflation. The no-data layout sets only mLayoutNoData, and the
     * list layout sets the text, image and rating views that getView binds.
     */
    public class ViewHolder {
        public RelativeLayout mLayoutNoData;
        public TextView mTvStatus, mTvInterestRate,
                mTvRateMuch, mPublicIouMoney, mPublicIouUsers, mTvCompayName,
                mTvType, mTvRenChouMoney, mTvRenChouFenShu, mTvDaoZhangMoney,
                mTvDaoZhangFenShu, mTvTime, mTvMoney, mTvInOrOut,mTvSuccApplyDesc;
        public TextView mTvApplation,  mTvContent;
        public ImageView mTvStrength, mTvStrengths;
        public LinearLayout mLayoutZhongchou,
                mLayoutZhinan, mLayoutJieqian, mLayoutTouzi;
        public LinearLayout mLayout;
        public ImageView mIvColor, mIvStatus, mIvIcon;
        public RatingBar rlBar;
    }

}
