/*
 * Shows the "mine" screen: a profile header and a list of menu entries whose layout comes from the
 * server. onCreate builds the views and asks for the module list through the shared networkHelper.
 * Every reply comes back to onDataChanged, which tells them apart by the url string. The
 * module-list reply is flattened into itemList, with a null after each group, and drawn by
 * MineAdapter. onResume redraws the header and may re-request user info and message counts.
 * EventBus events and the share popup's click listener then refresh badges or send a share link
 * through WeChat.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.event.IouCreateEvent;
import com.fenvaza.mill.event.RefreshMessageCornerEvent;
import com.fenvaza.mill.http.response.model.GetUserInfoResponse;
import com.fenvaza.mill.http.response.model.MineGroup;
import com.fenvaza.mill.http.response.model.MineItem;
import com.fenvaza.mill.http.response.model.MsgCountResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.LoanManagerStatusEnum;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义模块我的新页面
 */
public class NewMenuActivity extends BaseActivity implements View.OnClickListener, UIDataListener<ResponseBean> {
    /**
     * One helper carries every request from this screen; because this activity is its UI data
     * listener, all replies arrive in onDataChanged.
     */
    private NetworkHelper<ResponseBean> networkHelper;
    private ApplicationController applicationController;
    private View mAvatarView;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mMobile;
    private ImageView mIdenImg;
    private ImageView mZhimaToken;
    private View mUnLogin;
    private View mLoginUserInfo;
    private RecyclerView recyclerView;

    private SendWeiQuan sendWeiQuan;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no live
     * screen exists.
     */
    private static NewMenuActivity sInstance;    // 单列模式 只为了提供外部刷新 界面使用

    public static final String KEY_TAB_TRACK_VALUE = "tab_track_value";
    /**
     * Read from the launching intent; if the extra is absent it stays null, and the tracking keys
     * built from it start with the text "null".
     */
    protected String tabTrackValue;

    private final static int TYPE_NORMAL = 1;
    private final static int TYPE_SPACE = 2;
    /**
     * Holds MineItem entries and null separators; a null at a position makes that row a spacer.
     * Entries are only ever appended here.
     */
    private List<Object> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_menu);
        sInstance = this;
        applicationController = (ApplicationController) this.getApplication();
        // The listener is attached before the first request so no reply is lost, and intView runs
        // before getMyModuleList because the reply handler uses recyclerView.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        intView();
        applicationController.getMyModuleList(networkHelper, this);
    }

    private void intView() {
        tabTrackValue = getIntent().getStringExtra(KEY_TAB_TRACK_VALUE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_mine);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the layout manager size the list to its content rather than to a fixed
        // height.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        mAvatarView = findViewById(R.id.ll_profile);
        mAvatarView.setOnClickListener(this);
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mUnLogin = findViewById(R.id.ll_unlogin);
        mLoginUserInfo = findViewById(R.id.ll_user_info);

        mName = (TextView) findViewById(R.id.tv_name);

        mIdenImg = (ImageView) findViewById(R.id.iv_iden);
        mZhimaToken = (ImageView) findViewById(R.id.tv_wode_zhimaToken);
        mMobile = (TextView) findViewById(R.id.tv_mobile);
    }

    /**
     * 显示借条
     */
    private void showJT() {
        // Asks for the user's info through the shared helper; the reply reaches onDataChanged.
        applicationController.sendUserInfor(this, networkHelper);
    }

    /**
     * 显示头像
     */
    private void loadHerder() {
        // With an account, shows the user block with name, avatar, mobile, an identity icon picked
        // by isMyAuthen and a zhima badge shown only when isZhimaAuthen; without one, shows only
        // the logged-out block.
        if (getAccount() != null) {
            mLoginUserInfo.setVisibility(View.VISIBLE);
            mUnLogin.setVisibility(View.GONE);
            mName.setText(Utility.getAccount(this).getNickname());
            // The placeholder image is shown in the avatar until the head picture has loaded.
            Glide.with(this)
                    .load(Utility.getAccount(this).getHeadPic())
                    .placeholder(R.drawable.ic_noheader_male)
                    .into(mAvatar);

            mMobile.setText(Utility.getAccount(this).getMobile());
            if (Utility.isMyAuthen(this)) {
                mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
            } else {
                mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_weirenzheng));
            }
            if (Utility.isZhimaAuthen(this)) {
                mZhimaToken.setVisibility(View.VISIBLE);
            } else {
                mZhimaToken.setVisibility(View.GONE);
            }

            {
                if (Utility.isMyAuthen(this)) {
                    mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
                } else {
                    mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_weirenzheng));
                }
                if (Utility.isZhimaAuthen(this)) {
                    mZhimaToken.setVisibility(View.VISIBLE);
                } else {
                    mZhimaToken.setVisibility(View.GONE);
                }
            }
        } else {
            mLoginUserInfo.setVisibility(View.GONE);
            mUnLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar row is handled: logged-in users open the profile screen with request
        // code 1, others go to the login screen.
        if (v == mAvatarView) {
            if (getAccount() != null) {
                Intent intent = new Intent(NewMenuActivity.this, MyProfile_1_0_0_Activity.class);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(NewMenuActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so header changes made elsewhere (profile edits,
        // login) show up here.
        loadHerder();
        // Only when the saved account's credit manager status equals HAS_NOT_AUTH is user info
        // fetched again, so the saved status can be brought up to date.
        if (Utility.getAccount(this) != null && LoanManagerStatusEnum.HAS_NOT_AUTH.status.equals(Utility.getAccount(this).getCredit_manager_status())) {// 此人还没认证过授信
            showJT();
        }

        if (getAccount() != null) {
            // The reply to this request is applied only if the list holds a "wdxx" entry (see
            // checkWdxx in onDataChanged).
            applicationController.sendMsgCountRequest(this, networkHelper);
        }
    }

    @Override
    public void onDataChanged(ResponseBean data, String urls) {
        // Dispatch needs an exact match of the url string, version query included; a reply whose
        // url matches no branch is ignored.
        if (urls.equals("user/get_user_info.json?ver=2.5.3")) {
            try {
                // Each reply wraps its payload as a JSON string under "detail", which fastjson
                // then maps to the model class.
                JSONObject jsonObject = new JSONObject(data.getData());
                String detail = jsonObject.getString("detail");
                GetUserInfoResponse getUserInfoResponse = JSON.parseObject(detail, GetUserInfoResponse.class);
                Account account = getAccount();
                // Only credit_manager_status is copied onto the stored account before it is saved;
                // on a JSONException the account is left unchanged.
                account.setCredit_manager_status(getUserInfoResponse.credit_manager_status);
                Utility.saveAccount(this, account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (urls.equals("layout_config/my_module_list.json?ver=2.5.3")) {
            try {
                JSONObject jsonObject = new JSONObject(data.getData());
                String detail = jsonObject.getString("detail");
                // Flattening example: groups [A,B] and [C] give itemList [A,B,null,C,null], so
                // positions 2 and 4 become spacer rows, including one after the last group.
                List<MineGroup> mineGroupList = JSON.parseArray(detail, MineGroup.class);

                // 每组条目之后追加一个 null 作为分隔行
                for (MineGroup mineGroup : mineGroupList) {
                    for (MineItem mineItem : mineGroup.mineItemList) {
                        itemList.add(mineItem);
                    }
                    itemList.add(null);
                }

                // The adapter is set only after itemList is filled; until then getAdapter() is
                // null, which is why both event handlers check for it.
                recyclerView.setAdapter(new MineAdapter());
                // Message counts are requested only when a "wdxx" entry exists to show them.
                if (getAccount() != null && checkWdxx()) {
                    applicationController.sendMsgCountRequest(this, networkHelper);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (urls.equals("sysMsg/get_unfinish_msg_count.json?ver=2.5.3")) {
            if (checkWdxx()) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getData());
                    String detail = jsonObject.getString("detail");
                    MsgCountResponse msgCountResponse = JSON.parseObject(detail, MsgCountResponse.class);
                    // The unread flag is true if either count is above zero; e.g. user 0 and
                    // system 3 gives true.
                    if (msgCountResponse.userMsgUnReadCount > 0 || msgCountResponse.sysMsgUnReadCount > 0) {
                        ConstantUtils.hasUnReadSystemMessage = true;
                    } else {
                        ConstantUtils.hasUnReadSystemMessage = false;
                    }
                    // This activity also receives the event in messageCornerEvent, which redraws
                    // the list so the "wdxx" dot is bound again from the new flag.
                    EventBus.getDefault().post(new RefreshMessageCornerEvent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing sInstance stop events and outside callers from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        sInstance = null;
    }

    /**
     * Callers must handle null: it is returned before onCreate and after onDestroy.
     */
    public static NewMenuActivity getInstance() {
        return sInstance;
    }

    /**
     * A new IOU redraws every row so all badges are bound again from current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createIouSuccess(IouCreateEvent iouCreateEvent) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Redraws all rows so the "wdxx" dot reflects the unread flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageCornerEvent(RefreshMessageCornerEvent refreshMessageCornerEvent) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A linear scan for an entry keyed "wdxx"; separators are skipped by the null check.
     */
    private boolean checkWdxx() {
        for (Object item : itemList) {
            if (item != null && item instanceof MineItem) {
                if ("wdxx".equals(((MineItem) item).itemKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads itemList by position; each row's view type comes from whether its entry is null.
     */
    private class MineAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_NORMAL) {
                return new NormalViewHolder(getLayoutInflater().inflate(R.layout.item_mine_normal, parent, false));
            } else {
                return new SpaceViewHolder(getLayoutInflater().inflate(R.layout.item_mine_space, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Spacer rows need no binding. Holders are reused, so every branch below sets the
            // dot's visibility, or a recycled row could keep a dot from an earlier item.
            if (holder instanceof NormalViewHolder) {
                final MineItem mineItem = (MineItem) itemList.get(position);
                if ("wdsq".equals(mineItem.itemKey)) {
                    if (Utility.getAccount(NewMenuActivity.this) != null
                            && SharedPreferencesUtils.hasNewMyApply(
                            NewMenuActivity.this, Utility.getAccount(NewMenuActivity.this).getUserId())) {
                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.GONE);
                    }
                } else if ("sz".equals(mineItem.itemKey)) {
                    // The settings dot follows the controller's need-update flag, which the click
                    // handler clears.
                    if (applicationController.isNeedUpdate()) {
                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.GONE);
                    }
                } else if ("wdxx".equals(mineItem.itemKey)) {
                    // The messages dot shows if either the system-message flag or the other
                    // unread-message flag is set.
                    if (ConstantUtils.hasUnReadSystemMessage || ConstantUtils.hasUnreadRongMessage) {
                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.GONE);
                    }
                } else {
                    ((NormalViewHolder) holder).imgPoint.setVisibility(View.GONE);
                }
                ((NormalViewHolder) holder).txtDesc.setText(mineItem.itemTitle);
                // Each row's icon is loaded from the item's icon address.
                Glide.with(NewMenuActivity.this).load(mineItem.itemIcon).into(((NormalViewHolder) holder).imgIcon);
                ((NormalViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemLoginLimit 2 with no account opens the full login screen and 1 opens
                        // the dialog login; any other value, or a logged-in user, goes on to the
                        // action.
                        if (mineItem.itemLoginLimit == 2 && getAccount() == null) {
                            Intent intentLogin = new Intent(NewMenuActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                        } else if (mineItem.itemLoginLimit == 1 && getAccount() == null) {
                            Intent intentLogin = new Intent(NewMenuActivity.this, DialogLoginActivity.class);
                            startActivity(intentLogin);
                        } else {
                            if (!TextUtils.isEmpty(mineItem.itemKey)) {
                                // Tracking key is tabTrackValue, an underscore and the item key;
                                // e.g. "mine" and "wdsq" give "mine_wdsq".
                                DataPointUtils.setUmengBuriedPoint(NewMenuActivity.this, tabTrackValue + "_" + mineItem.itemKey, tabTrackValue + "_" + mineItem.itemKey);
                            }

                            String itemLinkUrl = mineItem.itemLinkUrl;
                            // An item with an empty link does nothing beyond tracking, even the
                            // share item.
                            if (!TextUtils.isEmpty(itemLinkUrl)) {
                                if ("fenx".equals(mineItem.itemKey)) { // 分享
                                    // The popup is built once, on first use, and reused after
                                    // that; its buttons call itemsOnClick.
                                    if (sendWeiQuan == null) {
                                        sendWeiQuan = new SendWeiQuan(NewMenuActivity.this, itemsOnClick);
                                    }
                                    sendWeiQuan.showAtLocation(recyclerView, Gravity.CENTER_HORIZONTAL, 0, 0);
                                } else {
                                    if ("wdsq".equals(mineItem.itemKey)) { // 我的申请
                                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.GONE);
                                        // Clears the stored "new apply" flag for this user id so
                                        // the dot stays hidden after later rebinds.
                                        if (Utility.getAccount(NewMenuActivity.this) != null) {
                                            SharedPreferencesUtils.saveHasNewMyApply(NewMenuActivity.this, Utility.getAccount(NewMenuActivity.this).getUserId(), false);
                                        }
                                        Utility.saveApplyCorner(applicationController, true);
                                    } else if ("sz".equals(mineItem.itemKey)) { // 设置
                                        // Clearing the flag keeps the settings dot hidden the next
                                        // time the row is bound.
                                        applicationController.setNeedUpdate(false);
                                    } else if ("wdxx".equals(mineItem.itemKey)) { // 我的消息
                                        ((NormalViewHolder) holder).imgPoint.setVisibility(View.GONE);
                                    }
                                    // All items except the share item are opened through
                                    // RouterActivity, with the item's link as its target.
                                    Intent intent = new Intent(NewMenuActivity.this, RouterActivity.class);
                                    intent.putExtra(RouterActivity.TARGET, mineItem.itemLinkUrl);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // null entries are the group separators added in onDataChanged.
            if (itemList.get(position) == null) {
                return TYPE_SPACE;
            }
            return TYPE_NORMAL;
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the ViewHolder's own itemView field.
         */
        View itemView;
        ImageView imgIcon;
        ImageView imgPoint;
        TextView txtDesc;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imgIcon = (ImageView) itemView.findViewById(R.id.image_icon);
            this.imgPoint = (ImageView) itemView.findViewById(R.id.image_point);
            this.txtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
        }
    }

    private class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Dismisses the popup first, then builds the share link from the host plus the common_json
     * value filled in by addCommonInfo.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendWeiQuan.dismiss();
            String packageName = getPackageName();
            String urls;
            Map<String, String> parameters = new HashMap<>();
            ApplicationController.instance.addCommonInfo(parameters, NewMenuActivity.this);
            String common_json = parameters.get("common_json");
            urls = URLs.getIpHost() + "/h5/iou/cooperatePlatform/h5Register.html?common_json=" + common_json;
            String str = "";
            if (getAccount() != null) {
                // Masks the mobile to its first three and last four digits, e.g. 13812345678 gives
                // "138***5678"; a mobile shorter than four characters would throw here.
                str = String.format("%s***%s", getAccount().getMobile().substring(0, 3), getAccount().getMobile().substring(getAccount().getMobile().length() - 4));
            }
            String content =
                    "好友" + str + "悄悄告诉你一个能借到钱的地方哦！";
            String title = "人人都能借，最快3分钟到账!";
            // 按渠道包名选择分享标题
            if (packageName.equals("com.solrerix")) {
                title = "【示例应用一】人人都能借，最快3分钟到账!";
            } else if (packageName.equals("com.fenvaza")) {
                title = "【示例应用二】人人都能借，最快3分钟到账！";
            } else if (packageName.equals("com.huijiebao")) {
                title = "【示例应用三】人人都能借，最快3分钟到账！";
            } else if (packageName.equals("com.brivizo")) {
                title = "【示例应用四】人人都能借，最快3分钟到账！";
            }


            // An id other than these two buttons sends nothing, though the popup was already
            // dismissed.
            switch (v.getId()) {
                case R.id.iv_red_new_share_wechat: // 微信
                    WXEntryActivity.weChatShare(NewMenuActivity.this, urls, title, content);
                    break;
                case R.id.iv_red_new_share_sms: // 微信朋友圈
                    WXEntryActivity.weChatShareQuan(NewMenuActivity.this, urls, title, content);
                    break;
            }
        }
    };
}
