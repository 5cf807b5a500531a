package com.fenvaza.mill.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.logic.URLs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "特价资讯-活动"详情
 */
@ContentView(R.layout.activity_activity_news_detail)
public class ActivityNewsDetailActivity extends NewBaseActivity {

    @ContentWidget(R.id.tv_news_title)
    private TextView mTitle;
    @ContentWidget(R.id.tv_news_time)
    private TextView mTime;
    @ContentWidget(R.id.wv_news_content)
    private WebView mContent;

    private int id;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("资讯详情");
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("extra_id", 0);
        mTitle.setText(getIntent().getStringExtra("extra_title"));
    }

    @Override
    public void initData() {
        ac.getActivityNewsDetail(this, getNetworkHelper(), id);
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        if ("module_data/getActivityNewsDetail.json?ver=2.5.3".equals(url)) {
            try {
                JSONObject detail = new JSONObject(new JSONObject(responseBean.getData()).getString("detail"));
                mTitle.setText(detail.optString("title", mTitle.getText().toString()));
                mTime.setText(detail.optString("publish_date") + "    " + detail.optInt("hits") + "浏览");
                // 正文是html片段，相对地址按接口主机解析
                mContent.loadDataWithBaseURL(URLs.getIpHost(), detail.optString("content"), "text/html", "utf-8", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
