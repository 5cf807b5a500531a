/*
 * Runs a RongIM chat screen whose peer id comes from the "targetId" query parameter of the
 * launching URI, and adapts the screen when that peer is the customer-service account
 * (SystemParams.RONGYUN_KEFU). On each resume with any other peer, it asks the server for the
 * peer's profile and a chat detail through one NetworkHelper, and both replies come back to
 * onDataChanged, which tells them apart by URL string. Profile replies fill nick_name and
 * head_pic, which getUserInfo then hands to RongIM. Detail replies toggle the warning bar, the
 * hint bar and a listing card. The activity registers RongIM listeners in onCreate and unregisters
 * them in onDestroy.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.ShowResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends FragmentActivity implements UIDataListener<ResponseBean>, RongIM.UserInfoProvider {
    private ImageView mReturnFinish;
    private TextView mTitle;
    private RelativeLayout mLlItem;
    private TextView mTvTitle;
    private TextView mTvMoney;
    private TextView mTvTime;
    private TextView mTvDate;
    private ImageView mIvHead;

    private ImageView mIvProfile;

    private ApplicationController applicationController;
    private NetworkHelper<ResponseBean> networkHelper;

    private String u_id;
    private TextView mTvTishi;
    private LinearLayout mLlTishi;
    private LinearLayout mMatch;
    private TextView mText;
    private LinearLayout mLlHint;

    /**
     * Listing id from the latest detail reply that had info; it stays 0 until then, so an early
     * card click sends "0".
     */
    private int id;
    private TextView mTextView;
    /**
     * Both stay null until a profile reply arrives, so getUserInfo can return a user with no name
     * or avatar before that.
     */
    private String head_pic;
    private String nick_name;
    private TextView mQuestion;
    private ImageView mFinishHint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversation_activity);
        // Registers this screen's portrait-click handling with RongIM; onDestroy sets it back to
        // null.
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
        Uri uri=getIntent().getData();
        // u_id must be set before init(), because initView branches on it and the click handlers
        // and onResume read it later.
        u_id=uri.getQueryParameter("targetId");
        // Makes RongIM call getUserInfo for the names and avatars of message senders.
        RongIM.setUserInfoProvider(this,true);
        init();
    }

    private void init(){
        initView();
        initData();
    }

    private void initData() {
        /**
         *  标题返回
         */
        mReturnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * 个人资料点击
         */
        mIvProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the peer from the intent, not any sender, with the same tag "1" used by
                // the portrait click in a non-service chat.
                Intent intent = new Intent(ConversationActivity.this, OthersProfileActivity.class);
                intent.putExtra("u_id",u_id);
                intent.putExtra("tag","1");
                startActivity(intent);
            }
        });

        /**
         * 发布列表详情
         */
        mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConversationActivity.this, PublicDetailActivity.class);
                intent.putExtra("tag","1");
                // Sent as a string; it holds whatever id the last detail reply set.
                intent.putExtra("id",""+id);
                startActivity(intent);
            }
        });

        /**
         * 常见问题
         */

        mQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Records the analytics event before opening the FAQ page.
              DataPointUtils.setUmengBuriedPoint(ConversationActivity.this,"kf_cjwt","常见问题");
              Intent intent=new Intent(ConversationActivity.this,WebActivity.class);
                intent.putExtra("url", URLs.getIpHost()+"/h5/iou/comProb.html");
                startActivity(intent);
            }
        });

        /**
         * 关闭温馨提示
         */
        mFinishHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bar only until the next detail reply with a warning shows it again.
                mLlHint.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        // The service chat skips both requests, so its title, hint and card stay as initView set
        // them. Other chats refetch on every resume, for example after coming back from a profile
        // screen.
        if(!SystemParams.RONGYUN_KEFU.equals(u_id)){
            applicationController.sendProfile(this,networkHelper,u_id);
            applicationController.sendDetailShow(this,networkHelper,u_id);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears both process-wide registrations so RongIM no longer calls back into this finished
        // activity.
        RongIM.setConversationBehaviorListener(null);
        RongIM.setUserInfoProvider(null,true);
        super.onDestroy();
    }

    private void initView() {
        mText = (TextView)findViewById(R.id.texts);
        mMatch = (LinearLayout)findViewById(R.id.match);
        mTitle = (TextView) findViewById(R.id.title);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mReturnFinish = (ImageView)findViewById(R.id.return_finish);
        mIvProfile = (ImageView) findViewById(R.id.iv_profile);
        mLlItem = (RelativeLayout)findViewById(R.id.ll_item);
        mTvTishi = (TextView) findViewById(R.id.tv_tishi);
        mLlTishi = (LinearLayout) findViewById(R.id.ll_tishi);
        mQuestion = (TextView) findViewById(R.id.question);
        mFinishHint = (ImageView) findViewById(R.id.iv_finish_hint);
        mLlHint = (LinearLayout) findViewById(R.id.ll_hint);
        // A service chat gets a fixed title and the FAQ link, with no warning bar, listing area or
        // profile button. Any other peer gets the opposite.
        if(u_id.equals(SystemParams.RONGYUN_KEFU)){
            mTitle.setText("客服小财神");
            mLlHint.setVisibility(View.GONE);
            mMatch.setVisibility(View.GONE);
            mQuestion.setVisibility(View.VISIBLE);
            mIvProfile.setVisibility(View.GONE);
        }else{
            mLlHint.setVisibility(View.VISIBLE);
            mMatch.setVisibility(View.VISIBLE);
            mQuestion.setVisibility(View.GONE);
            mIvProfile.setVisibility(View.VISIBLE);
        }


        // The helper is created here, inside onCreate, so it exists before onResume first uses it.
        // setUiDataListener routes every reply to onDataChanged.
        applicationController = (ApplicationController) getApplication();
        networkHelper=new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
    }

    @Override
    public void onDataChanged(ResponseBean data, String url) {
        // Matching is on the exact path plus version query, so a reply with any other URL falls
        // through both branches and changes nothing.
        if(url.equals("msg/get_chat_detail.json?ver=2.5.3")){
            try {
                // The payload must be a JSON object whose "detail" string fastjson turns into
                // ShowResponse. If "detail" is missing, a JSONException is caught and printed and
                // the views keep their state.
                JSONObject jsonObject = new JSONObject(data.getData());
                String destail = jsonObject.getString("detail");
                ShowResponse showResponse = JSON.parseObject(destail,ShowResponse.class);
                // The warning is shown only for a non-service peer with a non-empty warning. Any
                // other case hides the bar, which overrides its visibility from initView.
                if(!TextUtils.isEmpty(showResponse.getWarning())&&!SystemParams.RONGYUN_KEFU.equals(u_id)){
                    mLlHint.setVisibility(View.VISIBLE);
                    mText.setText(showResponse.getWarning());
                }else{
                    mLlHint.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(showResponse.getHint())){
                    mTvTishi.setText(showResponse.getHint());
                    mLlTishi.setVisibility(View.VISIBLE);
                }else{
                    mLlTishi.setVisibility(View.GONE);
                }

                // With info present, the card is filled and id is stored for the card click.
                // Without it, the card is hidden and id keeps its earlier value.
                if(showResponse.getInfo()!=null){
                    mLlItem.setVisibility(View.VISIBLE);
                    id=showResponse.getInfo().getId();
                    mTvTitle.setText(showResponse.getInfo().getId_card_name());
                    mTvMoney.setText(showResponse.getInfo().getAmount());
                    mTvTime.setText(showResponse.getInfo().getTime_limit());
                    mTvDate.setText(showResponse.getInfo().getCreate_time());
                    // The default male avatar shows until the image loads.
                    Glide.with(this).load(showResponse.getInfo().getHead_pic()).placeholder(R.drawable.ic_noheader_male).into(mIvHead);

                }else{
                    mLlItem.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(url.equals("user/get_simple_info.json?ver=2.5.3")){
            try {
                JSONObject jsonObject = new JSONObject(data.getData());
                String destail = jsonObject.getString("detail");
                ProfileResponse userInfoResponse = JSON.parseObject(destail,ProfileResponse.class);
                nick_name = userInfoResponse.nick_name;
                head_pic = userInfoResponse.head_pic;
                // This local u_id hides the field. The cache entry uses the id from the reply,
                // while the field keeps the intent's targetId.
                String u_id = userInfoResponse.u_id;
                // Refreshing the cache makes RongIM redraw this user's messages with the fetched
                // name and avatar.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(u_id,nick_name,Uri.parse(head_pic)));
                mTitle.setText(nick_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 会话用户信息提供者
     * @param userId  被需求信息的id
     * @return 用户信息，客服会话中对方返回null
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Three cases. The logged-in user's own id gets the stored account's name and avatar. In a
        // non-service chat, every other id gets the fetched peer data, with a null avatar URI
        // while head_pic is null. In the service chat, others get null, so the service account's
        // messages get no user info from here.
        Account account = Utility.getAccount(this);
        if(userId.equals(account.getUserId())){//自己的信息
            UserInfo logUser = new UserInfo(userId, account.getNickname(), Uri.parse(account.getHeadPic()));
            return logUser;
        }else if(!SystemParams.RONGYUN_KEFU.equals(u_id)){
            return new UserInfo(userId, nick_name, head_pic == null ? null : Uri.parse(head_pic));
        }else{
            return null;
        }
    }



    /**
     * Only the portrait click has logic here. Every callback returns false, so none reports the
     * event as handled.
     */
    public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
        //会话界面操作的监听器。
        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
          Account account = Utility.getAccount(context);
           String selfId = account.getUserId();
           String selectedId = user.getUserId();
           // Another user's portrait in a non-service chat opens the conversation peer's profile.
           // Your own portrait opens your profile. Another user's portrait in the service chat
           // opens nothing.
           if(!selfId.equals(selectedId) && !u_id.equals(SystemParams.RONGYUN_KEFU)){
               /*跳转到对方资料*/
               Intent intent = new Intent(context,OthersProfileActivity.class);
               intent.putExtra("u_id",u_id);
               intent.putExtra("tag","1");
               context.startActivity(intent);
           }else if(selfId.equals(selectedId)){
               /* 跳转到我的资料*/
               Intent intent = new Intent(context,MyProfile_1_0_0_Activity.class);
               // Passes the conversation peer's id, not the user's own id.
               intent.putExtra("u_id",u_id);
               context.startActivity(intent);
           }
            return false;
        }

        /**
         * The long-press and message callbacks do nothing beyond returning false.
         */
        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            //当点击消息时执行
            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String link) {
            //当点击链接消息时执行
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            //当长按消息时执行
            return false;
        }
    }

}
