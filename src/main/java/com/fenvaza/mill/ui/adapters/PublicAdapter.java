/*
 * Binds loan listing cards from PublicIouResponse items into a list, recycling rows through a
 * ViewHolder kept as the view's tag. Each bind turns the coloured text grey once the user has
 * viewed the item, loads the avatar and an optional credit badge with Glide, and formats the
 * amount, term, release time and viewer count. Up to three optional info lines are shown or hidden
 * according to whether their text is empty. A local flag shared by the three line blocks lets a
 * single bind make the collect icon visible on at most one line, trying the third line first, then
 * the second, then the first.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.PublicIouResponse;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.List;

public class PublicAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Points at the holder of the row bound most recently; getView overwrites it on every call.
     */
    private ViewHolder holder;
    private List<PublicIouResponse> data;
    private Context context;

    public PublicAdapter(Context context, List<PublicIouResponse> data) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.view_square_card, null);

            holder.mAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mFirstLineHas = (TextView) convertView.findViewById(R.id.tv_first_line_has);
            holder.mSecondLineHas = (TextView) convertView.findViewById(R.id.tv_second_line_has);
            holder.mThirdLineHas = (TextView) convertView.findViewById(R.id.tv_third_line_has);
            holder.mPeople = (TextView) convertView.findViewById(R.id.tv_people);
            // Looked up as a plain View because only its visibility is ever changed.
            holder.mZx = convertView.findViewById(R.id.iv_del);
            holder.mListZhimaToken = (ImageView) convertView.findViewById(R.id.tv_list_zhimaToken);
            holder.mHighQuality = (ImageView) convertView.findViewById(R.id.iv_high_quality);
            holder.mCouldCollectThirdLineView = (ImageView) convertView.findViewById(R.id.iv_third_line_could_download);
            holder.mCouldCollectSecondLineView = (ImageView) convertView.findViewById(R.id.iv_second_line_could_download);
            holder.mCouldCollectFirstLineView = (ImageView) convertView.findViewById(R.id.iv_first_line_could_download);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PublicIouResponse publicIouResponse = data.get(position);
        // Default colours are #333333 for text and #8481ff for the viewer count. When curHasScan
        // is set, both become #999999, so the name, amount, term and count all render grey on a
        // card the user has already viewed.
        String colorStr = "#333333";
        String zsColor = "#8481ff";
        if (publicIouResponse.curHasScan) {
            colorStr = "#999999";
            zsColor = "#999999";
        }
        // loanStatus 2 shows the iv_del overlay. Any other value hides it, which also clears the
        // overlay a recycled row may still carry.
        if (publicIouResponse.loanStatus == 2) {
            holder.mZx.setVisibility(View.VISIBLE);
        } else {
            holder.mZx.setVisibility(View.GONE);
        }
        // Calling into on a reused ImageView replaces any load still pending for it, so a fast
        // scroll cannot leave a previous item's avatar on this row.
        Glide.with(context).load(publicIouResponse.userLogoUrl).placeholder(R.drawable.ic_noheader_male).into(holder.mAvatar);
        if(!TextUtils.isEmpty(publicIouResponse.userDesc)){
            holder.mName.setText(Html.fromHtml("<font color=\"" + colorStr + "\">" + publicIouResponse.userDesc + "</font>"));
        } else {
            holder.mName.setText("");
        }
        // Only the values sit inside font tags, so the labels keep the view's own colour. Example:
        // loan_amount 5000 renders as 金额：5000, followed by 期限： and the result of
        // Utility.dayToMonth(cycleTime), both values in colorStr.
        holder.mMoney.setText(Html.fromHtml("金额：<font color=\"" + colorStr + "\">" + publicIouResponse.loan_amount + "</font> 期限：<font color=\"" + colorStr + "\">" + Utility.dayToMonth(publicIouResponse.cycleTime) + "</font>"));
        holder.mTime.setText(TimeUtils.releaseTime(publicIouResponse.createTime));
        // The viewer count is the only coloured part. Example: a count of 12 renders a coloured 12
        // followed by the plain label 名信贷经理查看.
        holder.mPeople.setText(Html.fromHtml("<font color=\"" + zsColor + "\">" + publicIouResponse.howManyPeopleHasScan + "</font>名信贷经理查看"));

        //广场列表信用签章
        if(null!=publicIouResponse.verifiedZhiMa){
            // verifiedZhiMa is compared with null, so it is a reference type. Null and false both
            // hide the badge; only true shows it and loads zhiMaUrl into it.
            if(publicIouResponse.verifiedZhiMa){ //已认证信用芝麻分 加载图标
                Log.d("借条广场列表", "用户已认证芝麻信用分 加载图标");
                holder.mListZhimaToken.setVisibility(View.VISIBLE);
                Glide.with(context).load(publicIouResponse.zhiMaUrl).into(holder.mListZhimaToken);
            }else{ //未认证信用芝麻分 隐藏图标
                Log.d("借条广场列表", "用户未认证芝麻信用分 隐藏图标");
                holder.mListZhimaToken.setVisibility(View.GONE);
            }
        }else{ //不显示芝麻信用分标记 隐藏图标
            Log.d("借条广场列表", "不显示芝麻信用标记 隐藏图标");
            holder.mListZhimaToken.setVisibility(View.GONE);
        }

        //判断是否优质产品
        if("1".equals(publicIouResponse.orderType)){ //1 表示优质借条 加载优质图标
            // Only orderType "1" shows the quality badge. Null and every other value hide it, and
            // the constant on the left of equals keeps null from throwing.
            Log.d("借条广场列表", "该借条为优质借条 加载优质图标");
            holder.mHighQuality.setVisibility(View.VISIBLE);
        }else{ //表示非优质借条 隐藏图标
            Log.d("借条广场列表", "该借条不为优质借条 隐藏图标");
            holder.mHighQuality.setVisibility(View.GONE);
        }

        // Set once a line has shown the collect icon, so the blocks that follow hide their own
        // icons. Example: with canCollect "1" and all three lines present, could_download appears
        // beside the third line and the second and first icons are hidden.
        boolean hasShowCollect = false;
        // The third line, with its container and divider, appears only when assetsInfo is
        // non-empty.
        if (!TextUtils.isEmpty(publicIouResponse.assetsInfo)) {
            Log.d("借条广场列表", "广场列表信息不为空，thirdLine:" + publicIouResponse.assetsInfo + "要显示第三行");
            holder.mThirdLineHas.setVisibility(View.VISIBLE);
            // The container and divider are not cached in the holder, so they are found again on
            // every bind.
            convertView.findViewById(R.id.card_third_line).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.card_third_line_wire).setVisibility(View.VISIBLE);
            holder.mThirdLineHas.setText(publicIouResponse.assetsInfo);


            if (!hasShowCollect) {
                // canCollect "1" shows could_download and "0" shows readdyrobbeded. Any other
                // value, including null, hides this icon and leaves the flag unset.
                if ("1".equals(publicIouResponse.canCollect)) {
                    holder.mCouldCollectThirdLineView.setVisibility(View.VISIBLE);
                    holder.mCouldCollectThirdLineView.setImageResource(R.drawable.could_download);
                    holder.mCouldCollectThirdLineView.refreshDrawableState();
                    hasShowCollect = true;
                } else if ("0".equals(publicIouResponse.canCollect)) {
                    holder.mCouldCollectThirdLineView.setVisibility(View.VISIBLE);
                    holder.mCouldCollectThirdLineView.setImageResource(R.drawable.readdyrobbeded);
                    holder.mCouldCollectThirdLineView.refreshDrawableState();
                    hasShowCollect = true;
                } else {
                    holder.mCouldCollectThirdLineView.setVisibility(View.GONE);
                }
            } else {
                holder.mCouldCollectThirdLineView.setVisibility(View.GONE);
            }
        } else {
            // An empty third line hides its text, container and divider without setting the flag,
            // so the second line gets the first chance at the collect icon.
            holder.mThirdLineHas.setVisibility(View.GONE);
            convertView.findViewById(R.id.card_third_line).setVisibility(View.GONE);
            convertView.findViewById(R.id.card_third_line_wire).setVisibility(View.GONE);
        }

        //二行数据
        if (!TextUtils.isEmpty(publicIouResponse.incomeInfo)) {
            // The second line, driven by incomeInfo, follows the same rules as the third and can
            // show the collect icon only when the third line did not.
            Log.d("借条广场列表", "广场列表信息不为空，secondLine:" + publicIouResponse.incomeInfo + "要显示第二行");
            holder.mSecondLineHas.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.card_second_line).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.card_second_line_wire).setVisibility(View.VISIBLE);
            holder.mSecondLineHas.setText(publicIouResponse.incomeInfo);

            if (!hasShowCollect) {
                if ("1".equals(publicIouResponse.canCollect)) {
                    holder.mCouldCollectSecondLineView.setVisibility(View.VISIBLE);
                    holder.mCouldCollectSecondLineView.setImageResource(R.drawable.could_download);
                    holder.mCouldCollectSecondLineView.refreshDrawableState();
                    hasShowCollect = true;
                } else if ("0".equals(publicIouResponse.canCollect)) {
                    holder.mCouldCollectSecondLineView.setVisibility(View.VISIBLE);
                    holder.mCouldCollectSecondLineView.setImageResource(R.drawable.readdyrobbeded);
                    holder.mCouldCollectSecondLineView.refreshDrawableState();
                    hasShowCollect = true;
                } else {
                    holder.mCouldCollectSecondLineView.setVisibility(View.GONE);
                }
            } else {
                holder.mCouldCollectSecondLineView.setVisibility(View.GONE);
            }
        } else {
            holder.mSecondLineHas.setVisibility(View.GONE);
            convertView.findViewById(R.id.card_second_line).setVisibility(View.GONE);
            convertView.findViewById(R.id.card_second_line_wire).setVisibility(View.GONE);
        }


        // The first line, driven by locationInfo, is checked last and does not set the flag,
        // because no block after it reads the flag.
        if (!TextUtils.isEmpty(publicIouResponse.locationInfo)) {
            Log.d("借条广场列表", "广场列表信息不为空，firstLine:" + publicIouResponse.locationInfo + "要显示第一行");
            holder.mFirstLineHas.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.card_first_line).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.card_first_line_wire).setVisibility(View.VISIBLE);
            holder.mFirstLineHas.setText(publicIouResponse.locationInfo);
            if (!hasShowCollect) {
                if ("1".equals(publicIouResponse.canCollect)) {
                    holder.mCouldCollectFirstLineView.setVisibility(View.VISIBLE);
                    holder.mCouldCollectFirstLineView.setImageResource(R.drawable.could_download);
                    holder.mCouldCollectFirstLineView.refreshDrawableState();
                } else if ("0".equals(publicIouResponse.canCollect)) {
                    holder.mCouldCollectFirstLineView.setVisibility(View.VISIBLE);
                    holder.mCouldCollectFirstLineView.setImageResource(R.drawable.readdyrobbeded);
                    holder.mCouldCollectFirstLineView.refreshDrawableState();
                } else {
                    holder.mCouldCollectFirstLineView.setVisibility(View.GONE);
                }
            } else {
                holder.mCouldCollectFirstLineView.setVisibility(View.GONE);
            }
        } else {
            holder.mFirstLineHas.setVisibility(View.GONE);
            convertView.findViewById(R.id.card_first_line).setVisibility(View.GONE);
            convertView.findViewById(R.id.card_first_line_wire).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views found once at inflation; the line containers and dividers are not
     * stored here and are looked up on each bind.
     */
    class ViewHolder {
        public ImageView mAvatar;
        public TextView mName;
        public TextView mMoney;
        public TextView mTime;
        public TextView mFirstLineHas;
        public TextView mSecondLineHas;
        public TextView mThirdLineHas;
        public TextView mPeople;
        public View mZx;
        public ImageView mListZhimaToken;
        public ImageView mHighQuality;
        public ImageView mCouldCollectThirdLineView;
        public ImageView mCouldCollectSecondLineView;
        public ImageView mCouldCollectFirstLineView;
    }
}
