/*
 * Edits the note name shown for another user. user_id and any existing note_name arrive as intent
 * extras, and the text field is prefilled with the old name. The action-bar item sends the text
 * through ac.sendRemarkName. The screen closes only when the reply to that request reaches
 * onDataChanged. initData relies on mEtText having been set in initView.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;

public class AddRemarkActivity extends NewBaseActivity {

    private EditText mEtText;
    private String user_id;
    private String note_name;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("设置备注名");
    }

    @Override
    public void initView() {
        setContentView(R.layout.add_remark);
        mEtText = (EditText) findViewById(R.id.et_text);
    }

    @Override
    public void initData() {
        user_id = getIntent().getStringExtra("user_id");
        note_name = getIntent().getStringExtra("note_name");
        // A null or empty extra leaves the field blank instead of showing the text "null".
        if (!TextUtils.isEmpty(note_name)) {
            mEtText.setText(note_name);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        // Matches the full request path including its version query; any other url is ignored, so
        // the screen stays open until this reply arrives.
        if (url.equals("friend/modify_note_name.json?ver=2.5.3")) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_remark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // The item with id trade_record acts as the save button on this screen.
            case R.id.trade_record:
                String content = mEtText.getText().toString();


                // Both branches send the request; an empty field passes an empty string as the new
                // name.
                if(content.length() != 0){
                    ac.sendRemarkName(AddRemarkActivity.this,getNetworkHelper(),user_id,content);
                }else {
                    ac.sendRemarkName(AddRemarkActivity.this,getNetworkHelper(),user_id,"");
                }
                break;
        }

        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
