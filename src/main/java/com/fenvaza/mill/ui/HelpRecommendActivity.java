/*
 * Lists recommended lending platforms fetched from the server, opens a platform list for the one
 * chosen, and offers a shortcut into a web calculator page. initView attaches an adapter over the
 * shared relist and sends the request. onDataChanged fills relist from the reply and refreshes the
 * adapter, and item clicks read relist by position.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.RecommendResponse;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.adapters.RecommendAdaper;
import com.fenvaza.mill.utils.DataPointUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpRecommendActivity extends NewBaseActivity {

	private LinearLayout mCalulator;
	private ListView mLvRecommend;
	/**
	 * Backs the adapter; only entries with a non-empty inner list and a type are added, and each
	 * new reply appends to it.
	 */
	private ArrayList<RecommendResponse> relist=new ArrayList<>();
	private RecommendAdaper adapter;
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("帮你推荐");
	}

	@Override
	public void initView() {
		setContentView(R.layout.helprecommend);
		mCalulator = (LinearLayout)findViewById(R.id.calculator);
		mLvRecommend = (ListView)findViewById(R.id.lv_recommend);
		mCalulator.setOnClickListener(this);
		adapter = new RecommendAdaper(HelpRecommendActivity.this,relist);
		mLvRecommend.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		ac.helpReconmmend(this,getNetworkHelper());
	}

	@Override
	public void initData() {
		mLvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the first inner entry is used, and the filter in onDataChanged ensures
				// every stored item has one; with id 7 the event is "bntj_7" and the extra is the
				// string "7".
				int jumpid = relist.get(position).getList().get(0).getId();
				DataPointUtils.setUmengBuriedPoint(HelpRecommendActivity.this, "bntj_" + jumpid,
						relist.get(position).getList().get(0).getDesc());
				String desc = relist.get(position).getList().get(0).getTitle();
				Map<String, Object> properties = new HashMap<>();
				properties.put("name", desc);
				DataPointUtils.addSensorsData("iou_platform_recommend",properties);
				Intent intent = new Intent(HelpRecommendActivity.this,IouRecommandListAce.class);
				intent.putExtra("jumpid", jumpid+"");
				intent.putExtra("desc",desc);
				startActivity(intent);
				
			}
		});
	}
	@Override
	public void onClick(View view) {
		if(view==mCalulator){
			DataPointUtils.setUmengBuriedPoint(HelpRecommendActivity.this, "sy_cyc",
					"首页-身价计算");
			Intent webintent = new Intent(HelpRecommendActivity.this,WebActivity.class);
			// The page address is the current host from URLs joined with the TestToLoan path.
			webintent.putExtra("url",URLs.getIpHost()+URLs.TestToLoan);
			startActivity(webintent);
		}
		
	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {
		if(url.equals("loanPlatform/get_loan_recommend_list.json?ver=2.5.3")){
			try {
				// The reply data is a JSON object whose "detail" field holds the array text, which
				// is parsed into RecommendResponse items; on a JSONException the list and adapter
				// stay unchanged.
				JSONObject jsonObject = new JSONObject(responseBean.getData());
				String detail = jsonObject.getString("detail");

				List<RecommendResponse> allParseToList  = JSON.parseArray(detail, RecommendResponse.class);
				for(RecommendResponse recommendResponse : allParseToList){
					if(recommendResponse.getList() != null  && recommendResponse.getList().size()>0&& recommendResponse.getType()!=null){
						 relist.add(recommendResponse);
					}

				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}
}
