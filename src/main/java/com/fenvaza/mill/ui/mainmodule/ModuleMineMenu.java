/*
 * Builds the list of menu rows on the "我的" page from a server-configured set of groups and handles
 * taps on them. The constructor starts the request, and `onDataChanged` flattens the returned
 * groups into `itemList`, with null entries as spacer rows, before attaching `MineAdapter`. Each
 * row's red dot is driven by stored preference flags, `ac`'s update flag or static unread flags.
 * `refreshView` rebinds the rows so the dots follow those flags. A row tap records analytics, may
 * send the user to login, and otherwise either opens the share popup or routes the row's link
 * through `RouterActivity`.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.MineGroup;
import com.fenvaza.mill.http.response.model.MineItem;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.SendWeiQuan;
import com.fenvaza.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”页菜单列表模块
 */

public class ModuleMineMenu extends BaseModule {

    /**
     * View type for rows that hold a `MineItem`; `getItemViewType` returns it for every non-null
     * entry.
     */
    private static final int TYPE_NORMAL = 1;
    /**
     * View type for spacer rows, chosen whenever the entry in `itemList` is null.
     */
    private static final int TYPE_SPACE = 2;

    private RecyclerView recyclerView;

    /**
     * Mixed list of `MineItem` rows and null spacers, indexed the same way as the adapter
     * positions.
     */
    private List<Object> itemList = new ArrayList<>();
    private Context context;
    /**
     * Share popup, created on the first "fenx" tap and reused after that.
     */
    private SendWeiQuan sendWeiQuan;

    public ModuleMineMenu(Context context, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        this.context = context;
        // The request starts as soon as the module exists; its result comes back through
        // `onDataChanged`.
        requestData();
    }

    @Override
    public void requestData() {
        // The response is delivered to `onDataChanged`, keyed by the request's URL.
        ac.getMyModuleList(getNetworkHelper(), context);
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_recycler;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = (RecyclerView) moduleView.findViewById(R.id.recycler_view);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        // Lets the RecyclerView measure itself from its children, so it takes the height of all
        // its rows inside the module layout.
        lm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public void onDataChanged(ResponseBean response, String url) {
        switch (url) {
            // The URL must match this literal exactly, version query included, or the response is
            // ignored.
            case "layout_config/my_module_list.json?ver=2.5.3":
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // `getString` throws `JSONException` if "detail" is absent, in which case no
                    // rows are added and no adapter is set.
                    String detail = jsonObject.getString("detail");

                    List<MineGroup> mineGroupList = JSON.parseArray(detail, MineGroup.class);

                    // Example: groups of 2 items and 1 item give [null, a, b, null, c, null],
                    // which is 6 rows. Because a spacer always follows each group, the last entry
                    // is always null.
                    itemList.add(null);  // 第一条空白条
                    for (MineGroup mineGroup : mineGroupList) {
                        for (MineItem mineItem : mineGroup.mineItemList) {
                            itemList.add(mineItem);
                        }
                        itemList.add(null); // 每组之后加一条空白条
                    }

                    // The adapter is attached only after the list is complete, so it never sees a
                    // partly built list.
                    recyclerView.setAdapter(new MineAdapter());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Reads `itemList` directly, so changes to the list show up only after a notify call such as
     * the one in `refreshView`.
     */
    private class MineAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // Any type other than `TYPE_NORMAL` gets the spacer layout.
            if (viewType == TYPE_NORMAL) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_mine_normal, null);
                viewHolder = new NormalViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_mine_space, null);
                viewHolder = new SpaceViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {

            // Spacer rows have nothing to bind.
            if (viewHolder instanceof NormalViewHolder) {
                // This cast holds because `NormalViewHolder` is created only for non-null entries.
                final MineItem mineItem = (MineItem) itemList.get(i);

                if (i < itemList.size()) {
                    // Reading `i + 1` stays in range because the list always ends with a spacer,
                    // so a normal row is never last. The divider shows only when the next row is
                    // another item in the same group.
                    if (itemList.get(i + 1) != null) {
                        ((NormalViewHolder) viewHolder).line.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalViewHolder) viewHolder).line.setVisibility(View.GONE);
                    }
                }

                // Each branch sets the dot to either VISIBLE or GONE, because recycled holders
                // keep their previous state.
                if ("wdsq".equals(mineItem.itemKey)) {
                    // "wdsq" shows its dot only for a logged-in user whose stored per-user flag is
                    // set.
                    if (Utility.getAccount(context) != null && SharedPreferencesUtils.hasNewMyApply(context, Utility.getAccount(context).getUserId())) {
                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.GONE);
                    }
                } else if ("sz".equals(mineItem.itemKey)) {
                    // "sz" shows its dot while `ac` reports a pending update.
                    if (ac.isNeedUpdate()) {
                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.GONE);
                    }
                } else if ("wdxx".equals(mineItem.itemKey)) {
                    // "wdxx" shows its dot if either static unread flag is set.
                    if (ConstantUtils.hasUnReadSystemMessage || ConstantUtils.hasUnreadRongMessage) {
                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.GONE);
                    }
                } else {
                    ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.GONE);
                }

                ((NormalViewHolder) viewHolder).txtDesc.setText(mineItem.itemTitle);
                // Glide loads the icon into the holder's image view.
                Glide.with(context).load(mineItem.itemIcon).into(((NormalViewHolder) viewHolder).imgIcon);

                ((NormalViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Every tap is recorded under "iou_mine" with the row title and login
                        // state, before any login check.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("click", mineItem.itemTitle);
                        map.put("is_login", Utility.getAccount(context) != null);
                        DataPointUtils.addSensorsData("iou_mine", map);

                        // `itemLoginLimit` 2 with no account opens the full `LoginActivity`, and 1
                        // with no account opens the dialog-style login. Any other value, or a
                        // logged-in user, falls through to the action.
                        if (mineItem.itemLoginLimit == 2 && Utility.getAccount(context) == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else if (mineItem.itemLoginLimit == 1 && Utility.getAccount(context) == null) {
                            Intent intent = new Intent(context, DialogLoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            //上报友盟点击
                            if (!TextUtils.isEmpty(mineItem.itemKey)) {
                                // The event name is the tab value joined to the key, so tab "mine"
                                // and key "sz" give "mine_sz".
                                DataPointUtils.setUmengBuriedPoint(context, tabTrackValue + "_" + mineItem.itemKey, tabTrackValue + "_" + mineItem.itemKey);
                            }

                            String str = mineItem.itemLinkUrl;
                            // A row with an empty link does nothing beyond tracking, and this
                            // includes the "fenx" row.
                            if (!TextUtils.isEmpty(str)) {
                                if ("fenx".equals(mineItem.itemKey)) {
                                    if (null == sendWeiQuan) {
                                        sendWeiQuan = new SendWeiQuan(context, itemsOnClick);
                                    }
                                    // The popup is shown centred horizontally over the list, and
                                    // its buttons are handled by `itemsOnClick`.
                                    sendWeiQuan.showAtLocation(recyclerView, Gravity.CENTER_HORIZONTAL, 0, 0);
                                } else {
                                    // Opening an item clears its red dot before navigating. "wdsq"
                                    // also stores the flag as false for a logged-in user; the account is
                                    // not null here only when the item requires login.
                                    if ("wdsq".equals(mineItem.itemKey)) {
                                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.GONE);
                                        if (Utility.getAccount(context) != null) {
                                            SharedPreferencesUtils.saveHasNewMyApply(context, Utility.getAccount(context).getUserId(), false);
                                        }
                                        // This runs whether or not an account exists.
                                        Utility.saveApplyCorner(ac, true);
                                    } else if ("sz".equals(mineItem.itemKey)) {
                                        // Clearing the flag makes the "sz" dot disappear on the
                                        // next bind.
                                        ac.setNeedUpdate(false);
                                    } else if ("wdxx".equals(mineItem.itemKey)) {
                                        ((NormalViewHolder) viewHolder).imgPoint.setVisibility(View.GONE);
                                    }
                                    // The row's link is passed as `RouterActivity.TARGET`.
                                    Intent intent = new Intent(context, RouterActivity.class);
                                    intent.putExtra(RouterActivity.TARGET, mineItem.itemLinkUrl);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry marks a spacer row.
            if (itemList.get(position) == null) {
                return TYPE_SPACE;
            } else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    private class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        ImageView imgPoint;
        TextView txtDesc;
        View line;
        /**
         * Holds the same view as the inherited `itemView`.
         */
        View itemView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imgIcon = (ImageView) itemView.findViewById(R.id.image_icon);
            imgPoint = (ImageView) itemView.findViewById(R.id.image_point);
            txtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
            line = itemView.findViewById(R.id.line);
        }
    }


    /**
     * Rebinds every row so each red dot reflects the current flags. It does nothing before the
     * adapter has been attached.
     */
    public void refreshView() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Click handler for the share popup's buttons. It builds one register link, content and title,
     * then shares them through the channel for the tapped button.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This handler runs only from the popup, so `sendWeiQuan` is already set.
            sendWeiQuan.dismiss();
            String appKey = "YOUR_APP_KEY";
            String common_json = "";
            Map<String, String> params = new HashMap<String, String>();
            ApplicationController.instance.addCommonInfo(params, context);
            // `addCommonInfo` fills `params`, and its "common_json" entry is appended as the
            // link's query value.
            common_json = params.get("common_json");

            final String publishShareUrl = URLs.getIpHost() + "/h5/iou/cooperatePlatform/h5Register.html?common_json=" + common_json;

            String purl = "";

            Account mAccount = Utility.getAccount(context);
            if (mAccount != null) {
                // Masks the mobile number to its first 3 and last 4 characters, so "12345678901"
                // becomes "123***8901". This needs a non-null mobile of at least 4 characters.
                purl = String.format("%s***%s", mAccount.getMobile().substring(0, 3),
                        mAccount.getMobile().substring(mAccount.getMobile().length() - 4));
            }
            final String publishShareContent = "好友" + purl + "悄悄告诉你一个能借到钱的地方哦！";
            String publishShareTitle = "人人都能借，最快3分钟到账!";

            // The title is picked by matching `appKey`; if none of the keys match, the default
            // title above is kept.
            if (appKey.equals("com.solrerix")) {
                publishShareTitle = "【51借钱】人人都能借，最快3分钟到账!";
            } else if (appKey.equals("com.fenvaza")) {
                publishShareTitle = "【打个借条】人人都能借，最快3分钟到账！";
            } else if (appKey.equals("com.huijiebao")) {
                publishShareTitle = "【惠借宝】人人都能借，最快3分钟到账！";
            } else if (appKey.equals("com.brivizo")) {
                publishShareTitle = "【51借款贷款】人人都能借，最快3分钟到账！";
            }

            // The WeChat button calls `weChatShare` and the SMS button calls `weChatShareQuan`;
            // any other id shares nothing.
            switch (v.getId()) {
                case R.id.iv_red_new_share_wechat:
                    WXEntryActivity.weChatShare(context, publishShareUrl, publishShareTitle, publishShareContent);
                    break;
                case R.id.iv_red_new_share_sms:
                    WXEntryActivity.weChatShareQuan(context, publishShareUrl, publishShareTitle, publishShareContent);
                    break;
            }
        }
    };
}
