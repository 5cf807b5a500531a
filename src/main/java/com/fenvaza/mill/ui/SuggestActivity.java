/*
 * Customer-service screen with two views: an FAQ web page and a chat with
 * CoreConstants.SERVICE_ACCOUNT through the Easemob chat SDK. onCreate looks up the views in
 * initWebView, picks the view from the "i" extra, loads the stored conversation into messages, and
 * then registers a receiver for new-message broadcasts. Sending first appends the text locally and
 * scrolls, then sends it with visitor attributes. The messages list is shared with SuggestAdapter,
 * and MessageReceiver and SendMessageCallback each receive this activity.
 */
package com.fenvaza.mill.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.core.DataRequest;
import com.fenvaza.mill.core.IouListRequest;
import com.fenvaza.mill.core.listener.DataListener;
import com.fenvaza.mill.model.Suggest;
import com.fenvaza.mill.ui.adapters.SuggestAdapter;
import com.fenvaza.mill.utils.ShareWechatUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestActivity extends BaseActivity implements
		View.OnClickListener, DataListener<ResponseBean> {

	/**
	 * Delivers replies to onDataChanged, which acts only on the advice-submission endpoint.
	 */
	private DataRequest<ResponseBean> dataRequest;
	private Button sendButton;
	private EditText inputEdit;
	WebView faqWebView;
	ListView chatList;
	SuggestAdapter chatAdapter;
	private View chatContainer;
	private TextView faqTab;
	private MessageReceiver messageReceiver;
	private ShareWechatUtils shareUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("客服中心");
		dataRequest = new IouListRequest(this);
		dataRequest.setUiDataListener(this);
		String key = String.format(CoreConstants.USER_KEY_FORMAT, Utility
				.getAccount(this).getUserId());
			// Must run before switchTab and loadChatHistory, because it looks up every view they
			// touch.
			initWebView();
			// "1" opens the chat, while "0" or a missing extra opens the FAQ; any other value
			// leaves the views as the layout sets them.
			String i = getIntent().getStringExtra("i");
			if(!TextUtils.isEmpty(i)){
				if("0".equals(i)){
					switchTab(0);
				}else if("1".equals(i)){
					switchTab(1);
				}
			}else{
				switchTab(0);
			}
			loadChatHistory();
			registerMessageReceiver();
	}
	
	/**
	 * 0 shows the FAQ page, and any other index shows the chat list and input; the FAQ tab's
	 * colour tells which one is active.
	 */
	private void switchTab(int tabIndex){
		if(tabIndex == 0){
			chatList.setVisibility(View.GONE);
			chatContainer.setVisibility(View.GONE);
			faqWebView.setVisibility(View.VISIBLE);
			faqTab.setTextColor(getResources()
					.getColor(R.color.orange_low));
		} else {
			chatList.setVisibility(View.VISIBLE);
			chatContainer.setVisibility(View.VISIBLE);
			faqWebView.setVisibility(View.GONE);
			faqTab.setTextColor(getResources()
					.getColor(R.color.orange_normal));
		}
	}

	private void initWebView() {
		faqWebView = (WebView) findViewById(R.id.suggest_faq_view);
		shareUtils = new ShareWechatUtils(this,this,faqWebView);
		//支持缩放
		faqWebView.getSettings().setSupportZoom(true);//是否可以缩放，默认true 
		faqWebView.getSettings().setBuiltInZoomControls(true);//是否显示缩放按钮，默认false 
		faqWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式 
		faqWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局
		faqWebView.getSettings().setJavaScriptEnabled(true);//设置是否允许运行自定义的js代码
		// Exposes shareUtils to the page's JavaScript as "shareWechatUtils"; this depends on
		// JavaScript being enabled above.
		faqWebView.addJavascriptInterface(shareUtils, "shareWechatUtils");
		faqWebView.getSettings().setLoadWithOverviewMode(true);
		faqWebView.setWebChromeClient(new SuggestChromeClient(this));
		faqWebView.setWebViewClient(new SuggestWebViewClient(this));
		// gb2312 is used only for pages that do not declare their own encoding.
		faqWebView.getSettings().setDefaultTextEncodingName("gb2312");
		faqWebView.loadUrl("http://api1.loanapp.example/h5/faq.html");
		faqTab = (TextView) findViewById(R.id.suggest_faq);
		chatContainer = findViewById(R.id.suggest_chat_container);
		chatList= (ListView) findViewById(R.id.suggest_chat_list);
		sendButton = (Button) findViewById(R.id.send);
		inputEdit = (EditText) findViewById(R.id.suggest_input);
		sendButton.setOnClickListener(this);
		faqTab.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only home counts as handled here; the chat item still falls through to the superclass.
		boolean flag = false;
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			flag = true;
		} else if(item.getItemId() == R.id.action_chat){
			Utility.putChat(this, CoreConstants.SERVICE_ACCOUNT, "",
					"客服小财神", "");
		}
		if (!flag) {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_menu_chat, menu);
		return true;
	}

	private List<Suggest> messages = new ArrayList<Suggest>();

	// 注册广播接收者
	private void registerMessageReceiver() {
		messageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority 8 sets this receiver's place among ordered receivers of the same action.
		filter.setPriority(8);
		registerReceiver(messageReceiver, filter);
	}

	/**
	 * Non-text messages are skipped. isMe is true for any sender other than the service account,
	 * and every entry gets the current user's head picture.
	 */
	final void addIncomingMessage(EMMessage message) {
		if (!(message.getBody() instanceof TextMessageBody)) {
			return;
		}
		Suggest m = new Suggest();
		TextMessageBody body = (TextMessageBody) message
				.getBody();
		m.setContent(body.getMessage());
		m.setCreatetime(new Date(message.getMsgTime()));
		m.setHeadPic(Utility.getAccount(this)
				.getHeadPic());
		m.setMe(!CoreConstants.SERVICE_ACCOUNT.equals(message.getFrom()));
		messages.add(m);
	}
	
	private void loadChatHistory() {
		String defaultMsg = "Hi,很高兴为您服务，请问有什么需要，我能为您效劳。有紧急需问题，可拨打客服电话:000-00000000。电话服务时间为周一至周五的9:00-17:00哦:-)";
		// The greeting is always the first entry and is shown as coming from the service side,
		// since isMe is false.
		Suggest suggest = new Suggest("", defaultMsg, new Date(), false);
		messages.add(suggest);
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(CoreConstants.SERVICE_ACCOUNT);
		List<EMMessage>  chatMessages = conversation.getAllMessages();
		if(chatMessages.size() != 0){
			for(int i = 0;i < chatMessages.size();i++){
				// Null entries in the stored conversation are skipped.
				if(chatMessages.get(i) == null){
					continue;
				}
				addIncomingMessage(chatMessages.get(i));
			}
		}
		chatAdapter = new SuggestAdapter(this, messages);
		chatList.setAdapter(chatAdapter);
		// Scrolls to the newest message.
		chatList.setSelection(chatList.getCount() - 1);
	}

	private void sendMessageToService(String msg) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(CoreConstants.SERVICE_ACCOUNT);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(msg);
		message.addBody(txtBody);
		// The visitor block is attached under "weichat". The mobile number goes under "qq", and
		// the description joins location, user id and identification with "|". A JSON error only
		// prints the stack trace, and the message is sent anyway.
		JSONObject json = new JSONObject();
		JSONObject visitor = new JSONObject();
		try {
			visitor.put("trueName", Utility.getAccount(this).getRealname());
			visitor.put("qq", Utility.getAccount(this).getMobile());
			visitor.put("companyName", "");
			visitor.put("userNickname", Utility.getAccount(this).getNickname());
			visitor.put("description", Utility.getLoc() + "|" + Utility.getAccount(this).getUserId() + "|" + Utility.getAccount(this).getIdentification());
			json.put("visitor", visitor);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		message.setAttribute("weichat", json);
		// Added to the local conversation before sending, so loadChatHistory finds it in the
		// history next time.
		conversation.addMessage(message);
		message.setReceipt(CoreConstants.SERVICE_ACCOUNT);
		message.setAttribute("msg_type", "9");
		EMChatManager.getInstance().sendMessage(
				message,
				new SendMessageCallback(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is ignored, so destruction always completes.
		try {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			String content = inputEdit.getText().toString().trim();
			// Input is trimmed first, so whitespace alone counts as empty; either way the chat
			// view is shown afterwards.
			if (content.length() == 0) {
				UIUtils.alertDialog(this, 3, getString(R.string.input_suggest));
			} else {
				messages.add(new Suggest(Utility.getAccount(this)
						.getHeadPic(), content, new Date(), true));
				inputEdit.setText("");
				chatAdapter.notifyDataSetChanged();
				chatList.setSelection(chatList.getCount() - 1);
				this.sendMessageToService(content);
			}
			switchTab(1);
		} else if (v == faqTab) {
			// The FAQ tab toggles between the two views.
			switchTab(faqWebView.getVisibility() == View.VISIBLE ? 1 : 0);
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String requestType) {
		// Only the advice-submission reply triggers the thank-you toast; every other reply is
		// ignored.
		if(requestType.equals("http://api1.loanapp.example/iou-site/api/sys/create_advise.json?ver=1.2.0")){
			ToastUtils.showToast(this, "感谢您对我们的产品提出宝贵的建议", false,0);
		}
	}
	
}
