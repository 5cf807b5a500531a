/*
 * Searches friends by name and shows the results grouped by the first letter of their pinyin. A
 * button click sends the search. The search reply stores friends and then requests system init
 * data. The init reply supplies the invite ad text and calls sortFriends, which tags, sorts and
 * builds the adapter, so the list appears only after both replies arrive in that order. A
 * modify_opt reply sets the clicked friend's status to "4" and redraws the list.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.view.ClearEditText;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinComparator;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinHelper;
import com.hujieiou.mill.ui.listivew.sortlistview.SortedFriendAdapter;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.sortalize_friend_list)
public class SearchActivity extends NewBaseActivity {

	@ContentWidget(R.id.search)
	private ClearEditText searchEdit;
	
	@ContentWidget(R.id.search_button)
	private Button searchButton;
	
	@ContentWidget(R.id.sort_list)
	private ListView resultList;
	/**
	 * 汉字转换成拼音的类
	 */
	private PinyinHelper characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	private List<InviterFriendBean> friends;
	
	private SortedFriendAdapter adapter;

	@Override
	public void onClick(View v) {
		if(v == searchButton){
			String name = searchEdit.getText().toString();
			// Blank input only shows a toast; no request is sent.
			if(!TextUtils.isEmpty(name)){
				requestHelper.sendFindSearchFreindsRequest(this, getNetworkHelper(),name);
			}else{
				ToastUtils.showToast(this, "请输入搜索内容", false, 0);
			}
		}
	}
	
	@Override
	public void initTop() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("搜索好友");
	}

	@Override
	public void initView() {
		searchButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
		// 实例化汉字转拼音类
		characterParser = PinyinHelper.getInstance();

		pinyinComparator = new PinyinComparator();
	}

	@Override
	public void onDataChanged(ResponseBean response,String requestType) {
		try{
			if(requestType.equals("http://api1.loanapp.example/iou-site/api/friend/find_search_freinds.json?ver=1.2.0")){
				String responseData = response.getData();
				JSONObject obj = new JSONObject(responseData);
				String list = obj.getString("list");
				friends = JSON.parseArray(list, InviterFriendBean.class);
				// The sort waits for the init data because the adapter needs inviteAd, so that
				// data is fetched again after every search.
				requestHelper.sendInitRequest(getNetworkHelper(),this);
			} else if (requestType
					.equals("http://api1.loanapp.example/iou-site/api/sys/get_sys_data.json?ver=1.2.0")) {
				JSONObject obj = new JSONObject(response.getData());
				String init = obj.getString("init");
				inviteAd = new JSONObject(init).getString("ad_friend_invite");
				sortFriends();
			} else if(requestType.equals("http://api1.loanapp.example/iou-site/api/friend/modify_opt.json?ver=1.2.0")){
				ToastUtils.showToast(this, "添加成功", false, 0);
				// The position comes from the static ConstantUtils field and indexes friends, so
				// it must refer to the list the adapter currently shows.
				friends.get(ConstantUtils.clickPosition).setStatus("4");
				adapter.notifyDataSetChanged();
			}
		}catch(Exception e){
			ToastUtils.showToast(this, getString(R.string.common_error_hint),false,0);
		}
	}
	
	/**
	 * Expects friends to be parsed and inviteAd set; it replaces any earlier adapter.
	 */
	private void sortFriends(){
		//给数组中每个对象的SortLetters赋值
		int size = friends.size();
		for(int i = 0;i < size;i++){
			String pinyin;
			// The ID-card name is preferred; the nickname is used only when it is empty. Example:
			// pinyin "zhao" gives "Z", while an empty pinyin or one that starts with a digit gives
			// "#".
			if(!TextUtils.isEmpty(friends.get(i).getId_card_name())){
				pinyin = characterParser.getSelling(friends.get(i).getId_card_name());
			}else{
				pinyin = characterParser.getSelling(friends.get(i).getNick_name());
			}
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			
			//正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				friends.get(i).setSortLetters(sortString.toUpperCase());
			}else{
				friends.get(i).setSortLetters("#");
			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(friends, pinyinComparator);
		adapter = new SortedFriendAdapter(this,friends,true,requestHelper,getNetworkHelper(),this,inviteAd,0);
		resultList.setAdapter(adapter);
	}
	
	/**
	 * Holds the "ad_friend_invite" value from the init data, which is passed to each new adapter.
	 */
	private String inviteAd;
}
