package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.HandlerParams;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.List;

/**
 * 按拼音首字母分组的好友列表：每组第一行上方显示字母，行内为头像、名字（实名优先）和手机号
 * 行带勾选框时（isShowCheckBox）用 selectItem 勾选，选中的好友放在 checkFriends；
 * mode 为 0 且不带勾选框时每行有“删除”，删除请求发出后经 setRemoveData 的回调报告该行下标
 */
public class FriendListAdapter extends BaseAdapter {

    /** 删除好友的操作类型（friend/modify_opt 的 opt_type） */
    private static final String OPT_DELETE = "3";

    protected final Context context;
    protected final List<InviterFriendBean> list;
    protected final int mode;
    /** 选中的好友，即 ConstantUtils.listBook */
    public List<InviterFriendBean> checkFriends = ConstantUtils.listBook;
    private int checkVisibility = View.VISIBLE;
    private HandlerParams removeData;

    public FriendListAdapter(Context context, List<InviterFriendBean> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 切换该行的选中状态，同步增减 checkFriends；visibility 为选中行勾选框的可见性
     */
    public void selectItem(int position, int visibility, List<InviterFriendBean> checkFriends) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        checkVisibility = visibility;
        InviterFriendBean friend = list.get(position);
        friend.setSelectl(!friend.isSelectl());
        if (checkFriends != null) {
            if (friend.isSelectl()) {
                if (!checkFriends.contains(friend)) {
                    checkFriends.add(friend);
                }
            } else {
                checkFriends.remove(friend);
            }
        }
    }

    public void setRemoveData(HandlerParams removeData) {
        this.removeData = removeData;
    }

    /**
     * 首字母为 section 的第一行的下标，没有时为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build(context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviterFriendBean friend = list.get(position);
        String letters = friend.getSortLetters();
        boolean firstOfSection = !TextUtils.isEmpty(letters) && position == getPositionForSection(letters.charAt(0));
        holder.letter.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        holder.letter.setText(letters);
        holder.name.setText(!TextUtils.isEmpty(friend.getId_card_name()) ? friend.getId_card_name() : friend.getNick_name());
        holder.detail.setText(friend.getMobile());
        holder.detail.setVisibility(TextUtils.isEmpty(friend.getMobile()) ? View.GONE : View.VISIBLE);
        Glide.with(context).load(friend.getHead_pic()).placeholder(R.drawable.ic_noheader).into(holder.head);
        if (friend.isShowCheckBox()) {
            holder.check.setVisibility(friend.isSelectl() ? checkVisibility : View.VISIBLE);
            holder.check.setChecked(friend.isSelectl());
        } else {
            holder.check.setVisibility(View.GONE);
        }
        bindAction(holder.action, position, friend);
        return convertView;
    }

    /**
     * 行右侧的操作按钮；好友列表里是“删除”
     */
    protected void bindAction(TextView action, final int position, final InviterFriendBean friend) {
        if (mode != 0 || friend.isShowCheckBox() || !(context instanceof NewBaseActivity)) {
            action.setVisibility(View.GONE);
            return;
        }
        action.setVisibility(View.VISIBLE);
        action.setText("删除");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewBaseActivity activity = (NewBaseActivity) context;
                ApplicationController.instance.sendFriendOptRequest(activity, activity.getNetworkHelper(),
                        friend.getUser_id(), OPT_DELETE, "0", "");
                if (removeData != null) {
                    removeData.success(position);
                }
            }
        });
    }

    private static class ViewHolder {
        TextView letter;
        ImageView head;
        TextView name;
        TextView detail;
        CheckBox check;
        TextView action;

        View build(Context context) {
            int padding = DensityUtils.dip2px(context, 10f);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            letter = new TextView(context);
            letter.setBackgroundColor(0xFFF0F0F0);
            letter.setTextColor(0xFF999999);
            letter.setPadding(padding, padding / 3, padding, padding / 3);
            root.addView(letter);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            head = new ImageView(context);
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DensityUtils.dip2px(context, 40f);
            row.addView(head, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            name = new TextView(context);
            name.setTextColor(0xFF333333);
            name.setTextSize(16);
            texts.addView(name);
            detail = new TextView(context);
            detail.setTextColor(0xFF999999);
            texts.addView(detail);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            action = new TextView(context);
            action.setTextColor(0xFF3399FF);
            action.setPadding(padding, padding / 2, padding, padding / 2);
            row.addView(action);
            check = new CheckBox(context);
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
            root.addView(row);
            return root;
        }
    }
}
