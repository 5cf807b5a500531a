package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;

import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.fragment.ConversationListFragmentEx;

/**
 * 我的消息：系统公告、用户消息两个入口和融云会话列表
 */
@ContentView(R.layout.activity_conversation_list)
public class ConversationListActivity extends NewBaseActivity {

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("我的消息");
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_system_notice).setOnClickListener(this);
        findViewById(R.id.tv_user_message).setOnClickListener(this);
        // 重建时由FragmentManager恢复
        if (getSavedInstanceState() == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_conversation_list, new ConversationListFragmentEx()).commit();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // 系统公告 msgType "1"，用户消息 msgType "2"
        startActivity(new Intent(this, LittleHelpActivity.class).putExtra("msgType", v.getId() == R.id.tv_system_notice ? "1" : "2"));
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
    }
}
