/*
 * Shows another user's profile and lets the viewer add them as a friend, open a chat, call their
 * phone, edit a remark name and toggle a blacklist. Each onResume sends a profile request for the
 * id from the "u_id" extra, and onDataChanged sorts responses by their URL string. The parsed
 * profile is cached in personalStatictisResponse, which the click handlers and dialogs read
 * afterwards. The add/message button has two states tracked by isPutMessage: it either sends a
 * friend request, whose response switches the button to messaging, or runs a can-chat check, whose
 * response opens the chat or finishes the screen.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.PersonalStatictisResponse;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SystemFunctionUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersProfileActivity extends NewBaseActivity {

	private Button mAddFriend;
	private TextView mName, mMobile;
	private ImageView mAvatar;
	private String uId="";
	private TextView mTvZhima;
	private TextView mCertify;
	private SweetAlertDialog dialog;
	public SweetAlertDialog mDialog;
	/**
	 * True when the button should run the can-chat check, false when it should send a friend
	 * request; set from is_friend in the profile response and after a successful friend operation.
	 */
	public boolean isPutMessage = false;



	private RelativeLayout mLayoutCredit;
	private LinearLayout mLayoutPhone;
	private ToggleButton mTogBtn;
	private boolean in_blacklist;
	private PersonalStatictisResponse personalStatictisResponse;
	/**
	 * Kept so the cancel path of the blacklist dialog can reattach the same listener after
	 * silently resetting the toggle.
	 */
	private CompoundButton.OnCheckedChangeListener mBlackListListener;
	/**
	 * Intent extra keys; from holds the key "add", and a non-empty value under it marks the
	 * add-friend entry, which changes how the button and friend responses behave.
	 */
	public static String userId="u_id";
	public static String from="add";
	private String user_id;
	private String note_name;
	private TextView mRemark;
	private String tag;//是信息进入还是添加好友查看个人信息页面
	private TextView mTvManager;
	private LinearLayout mManager;
	private RelativeLayout mRlRemaek;

	@Override
	public void initTop() {
		setContentView(R.layout.activity_others_profile);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void initView() {
		// tag decides whether a successful can-chat check opens the chat ("2") or only finishes
		// this screen.
		tag = getIntent().getStringExtra("tag");
		mRlRemaek = (RelativeLayout) findViewById(R.id.rl_remark);
		mRemark = (TextView) findViewById(R.id.remark);
		mTvZhima = (TextView) findViewById(R.id.tv_zhima);
		mTogBtn = (ToggleButton)findViewById(R.id.mTogBtn);
		mTvManager = (TextView) findViewById(R.id.tv_manager);
		mManager = (LinearLayout)findViewById(R.id.ll_manager);

		mAddFriend = (Button) findViewById(R.id.btn_add_friends);
		mName = (TextView) findViewById(R.id.tv_name);
		mMobile = (TextView) findViewById(R.id.tv_mobile);
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mAddFriend.setOnClickListener(this);


		mLayoutCredit = (RelativeLayout) findViewById(R.id.others_profile_layout_credit);
		mCertify = (TextView) findViewById(R.id.others_profile_tv_certify);
		mLayoutCredit.setOnClickListener(this);
		mLayoutPhone = (LinearLayout) findViewById(R.id.others_profile_phone);
		mLayoutPhone.setOnClickListener(this);
		mRlRemaek.setOnClickListener(this);



	}

	@Override
	public void initData() {
		// uId from the "u_id" extra goes with the profile, friend and can-chat requests, while
		// user_id from the response is used for the blacklist, the remark screen and opening the
		// chat.
		uId = getIntent().getStringExtra("u_id");
		getActionBar().setTitle("个人详情");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDataChanged(ResponseBean body, String url) {
		try {
			// Responses are matched by exact URL string, so a request sent with a different query
			// string would match no branch.
			if (url.equals("user/get_other_user_info.json?ver=2.5.3")) {
				JSONObject json = new JSONObject(body.getData());
				String jsonObj = json.getString("detail");
				personalStatictisResponse = JSON.parseObject(jsonObj, PersonalStatictisResponse.class);
				if (!TextUtils.isEmpty(personalStatictisResponse.nick_name))
					mName.setText("昵称：" + personalStatictisResponse.nick_name);
				if (!TextUtils.isEmpty(personalStatictisResponse.mobile))
					mMobile.setText(personalStatictisResponse.mobile);
				// Status "2" marks the manager row certified; any other non-empty value hides the
				// row, and an empty value leaves the row as laid out.
				if (!TextUtils.isEmpty(personalStatictisResponse.credit_manager_status)){
					if (personalStatictisResponse.credit_manager_status.equals("2")) {
						mTvManager.setText("已认证");
					}else {
						mManager.setVisibility(View.GONE);
					}
				}
				//备注名称
				if (!TextUtils.isEmpty(personalStatictisResponse.note_name)){
					// With a note name, the remark field shows it and the nickname line stays
					// visible; without one, the nickname moves into the remark field and its own
					// line is hidden so it is not shown twice.
					mRemark.setText(personalStatictisResponse.note_name);
					mName.setVisibility(View.VISIBLE);
				}else {
					mRemark.setText(personalStatictisResponse.nick_name);
					mName.setVisibility(View.GONE);
				}
				user_id = personalStatictisResponse.user_id;
				note_name = personalStatictisResponse.note_name;
				in_blacklist = personalStatictisResponse.in_blacklist;
				// Detaching the listener before setChecked keeps the sync with the server state
				// from firing an add or remove blacklist request; a new listener is attached
				// afterwards.
				mTogBtn.setOnCheckedChangeListener(null);
				mTogBtn.setChecked(in_blacklist);
				mTogBtn.setOnCheckedChangeListener(mBlackListListener = new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						// Checking asks for confirmation first; unchecking sends the remove
						// request at once.
						if (b) {
							showPurchaseConfirmDialog(b);
						} else {
							ac.sendRemoveBlackList(OthersProfileActivity.this, getNetworkHelper(), user_id);
						}
					}
				});

				if (1 == personalStatictisResponse.zhima_status) {
					mTvZhima.setText("已认证");
				} else {
					mTvZhima.setText("未认证");
				}
				/** 判断用户是否上传头像，如果没有，则使用默认的头像 */
				if (TextUtils.isEmpty(personalStatictisResponse.head_pic)) {
					personalStatictisResponse.head_pic =  "drawable://2130837998";
				}
				
				if (!TextUtils.isEmpty(personalStatictisResponse.identification)) {
					// Identification counts as certified only when the value is below 16 and odd:
					// "5" gives 5<16 and 5%2==1, so certified, while "4" or "17" are not. A
					// non-numeric value throws and ends in the outer catch's error toast.
					if(Integer.parseInt(personalStatictisResponse.identification)<16&&Integer.parseInt(personalStatictisResponse.identification)%2==1   ){
						mCertify.setText("已认证");
					} else {
						mCertify.setText("未认证");
					}
				}else {
					mCertify.setText("未认证");
				}
				
				// From the add-friend entry the button follows is_friend ("1" means chat, "0"
				// means add, anything else leaves it unchanged); from any other entry it always
				// offers messaging.
				if (!TextUtils.isEmpty(getIntent().getStringExtra(from))) {
					if (!TextUtils.isEmpty(personalStatictisResponse.is_friend)) {
						if ("1".equals(personalStatictisResponse.is_friend)) {//是好友
							mAddFriend.setText("发送消息");
							isPutMessage=true;
						}else if ("0".equals(personalStatictisResponse.is_friend)) {//不是好友
							mAddFriend.setText("添加好友");
							isPutMessage=false;
						}
					}

				}else {
					mAddFriend.setText("发送消息");
					isPutMessage=true;
				}

				// The avatar URL is head_pic with style appended; ic_noheader is shown until the
				// image loads.
				Glide.with(this)
				.load(personalStatictisResponse.head_pic + personalStatictisResponse.style)
				.placeholder(R.drawable.ic_noheader)
				.into(mAvatar);
			}else if (url.equals("friend/modify_opt.json?ver=2.5.3")) {
				// A successful friend operation only relabels the button on the add-friend entry;
				// from other entries it goes straight on to the can-chat check.
				if(!TextUtils.isEmpty(getIntent().getStringExtra(from))){
					ToastUtils.showToast(OthersProfileActivity.this, "添加成功，现在可以给您的好友发送消息了", false, 0);
					mAddFriend.setText("发送消息");
					isPutMessage=true;
				}else {
					putChat();
				}

			}else if(url.equals("msg/if_can_chat.json?ver=2.5.3")){
				try {
					JSONObject json = new JSONObject(body.getData());
					String jsonObj = json.getString("detail");
					JSONObject jsonObject1 = new JSONObject(jsonObj);
					// if_can_chat "1" opens a private chat only when tag is "2", and for other
					// tags the activity just finishes; any other value shows the response's hint
					// and keeps the screen open.
					if (jsonObject1.getString("if_can_chat").equals("1")) {
						if("2".equals(tag)){
							RongIM.getInstance().startPrivateChat(this,personalStatictisResponse.user_id,"");
							finish();
						}else {
							finish();
						}
					}else {
						String hint = jsonObject1.getString("hint");
						Toast.makeText(ac, hint,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {e.printStackTrace();}
			}
		} catch (Exception e) {
			// Any exception while handling a response, including a missing JSON key, ends here
			// with the generic error toast.
			ToastUtils.showToast(OthersProfileActivity.this, getString(R.string.error), false, 0);
		}
	}

	@Override
	public void onClick(View view) {
		// On the add-friend entry the button follows isPutMessage; otherwise it reads is_friend
		// from the cached profile directly.
		if (view == mAddFriend) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra(from))) {
				if(!isPutMessage){//添加好友
					ac.sendFriendOptRequest(this, getNetworkHelper(), uId, "0", "0", "");
				}else {//聊天
					putChat();
				}
			}else {
				// personalStatictisResponse is set only after the profile response is parsed. A
				// tap on these views before then is ignored.
				if (personalStatictisResponse != null && !TextUtils.isEmpty(personalStatictisResponse.is_friend)) {
					if ("1".equals(personalStatictisResponse.is_friend)) {//是好友
						putChat();
					}else if ("0".equals(personalStatictisResponse.is_friend)) {//不是好友
						ac.sendFriendOptRequest(this, getNetworkHelper(), uId, "0", "0", "");
					}
				}
			}
		} else if(view == mLayoutCredit){
			if(personalStatictisResponse != null && !TextUtils.isEmpty(personalStatictisResponse.credit_url)){
                Intent intent = new Intent(this, WebActivity.class);
    			intent.putExtra("url", personalStatictisResponse.credit_url);
    			startActivity(intent);
			}
		} else if (view == mLayoutPhone){
			if (personalStatictisResponse != null && !TextUtils.isEmpty(personalStatictisResponse.mobile)) {
				showPhoneDialog();
			}
		} else if (view == mRlRemaek) {
			// The remark screen gets the response's user_id and current note name; both stay null
			// until the profile response arrives.
			Intent intent = new Intent(this,AddRemarkActivity.class);
			intent.putExtra("user_id",user_id);
			intent.putExtra("note_name",note_name);
			startActivity(intent);
		}
	}

	private void showPurchaseConfirmDialog(boolean b) {
		dialog = new SweetAlertDialog(this, 4);

		dialog.setTitleText("提醒").setContentText("加入黑名单，您将不再收到对方的消息。加入后可在“设置-黑名单”中移除。 ")
				.setConfirmText("确定")
				.showCancelButton(true).setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// After confirming, the toggle stays checked; the private conversation
						// with this user is also removed from the RongIM conversation list, and
						// both removal callbacks ignore the result.
						ac.sendAddBlackList(OthersProfileActivity.this, getNetworkHelper(), user_id);
						DataPointUtils.setUmengBuriedPoint(OthersProfileActivity.this, "xx_hmd", "将用户加入黑名单");
						RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, personalStatictisResponse.user_id, new RongIMClient.ResultCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean aBoolean) {
							}
							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {

							}
						});
						dialog.dismiss();
					}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Cancelling resets the toggle to unchecked. The listener is detached
						// meanwhile, so no remove-from-blacklist request is sent.
						mTogBtn.setOnCheckedChangeListener(null);
						mTogBtn.setChecked(false);
						mTogBtn.setOnCheckedChangeListener(mBlackListListener);
						dialog.dismiss();
					}
				}).show();
	}

	private void showPhoneDialog() {
		// The dialog appears only when Utility.isMobile accepts the number; otherwise the tap does
		// nothing.
		if (Utility.isMobile(personalStatictisResponse.mobile)) {
			mDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
			mDialog.setTitleText("您确定要拨打电话："+personalStatictisResponse.mobile)
					.setConfirmText(getString(R.string.ok))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// Confirming hands the number to SystemFunctionUtils.getSystemPhone
							// and closes the dialog.
							SystemFunctionUtils.getSystemPhone(OthersProfileActivity.this, personalStatictisResponse.mobile);
							mDialog.dismiss();
						}
					})
					.showCancelButton(true)
					.setCancelText("取消")
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							mDialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Chatting always goes through a server can-chat check; the chat itself is opened in the
	 * msg/if_can_chat branch of onDataChanged.
	 */
	private void putChat() {
		//判断是否是可以聊天
			ac.getIsChat(getNetworkHelper(), ac, uId);
	}


	@Override
	public void onResume() {
		// The profile is fetched again on every resume, so returning from the remark screen shows
		// the current note name and the toggle is set again from the server's blacklist state.
		ac.sendFindOtherRequest(getNetworkHelper(), this, uId);
		super.onResume();
	}
}
