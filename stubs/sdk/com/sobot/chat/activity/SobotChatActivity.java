// Stand-in for the Sobot SDK's chat window (not served here): shows the visitor's chat with no agent connected; sent lines stay local.
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class SobotChatActivity extends Activity {

    public static final String EXTRA_UNAME = "sobot_uname";

    private final ArrayList<String> lines = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        String uname = getIntent().getStringExtra(EXTRA_UNAME);
        lines.add("您好" + (TextUtils.isEmpty(uname) ? "" : "，" + uname) + "！客服暂时无法连接，请稍后再试。");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        final EditText input = new EditText(this);
        input.setHint("请输入您的问题");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    lines.add("我：" + text);
                    adapter.notifyDataSetChanged();
                    input.setText("");
                }
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }
}
