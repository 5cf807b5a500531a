package com.fenvaza.mill.ui;

import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.fragment.ConversationListFragmentEx;

/**
 * 我的消息：融云会话列表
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
    public void onDataChanged(ResponseBean responseBean, String url) {
    }
}
