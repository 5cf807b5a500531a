/*
 * Edits the signed-in user's nickname. initView fills the field from the stored account, and the
 * save menu item sends the typed text if it is not empty. onDataChanged reads the nickname the
 * server sends back, stores it in the saved account and closes the screen. The layout comes from
 * the ContentView annotation, not from a setContentView call here.
 */
package com.fenvaza.mill.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.save_nickname)
public class SaveNickName extends NewBaseActivity {

    private ClearEditText mEtText;
    @Override
    public void onClick(View v) {
        // Warns only when the clicked view is the text field and that field is empty.
        if (v == mEtText && mEtText.getText().toString().equals("")) {
            Toast.makeText(ac, "请输入昵称", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_to_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
                case R.id.save_photo:
                        // Only an exactly empty string is refused; text made only of spaces is
                        // sent as typed.
                        if (mEtText.getText().toString().equals("")) {
                            Toast.makeText(ac, "请输入昵称", Toast.LENGTH_SHORT).show();
                        }else {
                            // Sends the nickname with an empty string as the last argument; the
                            // reply comes back through onDataChanged.
                            ac.sendReviceHeadNick(ac, getNetworkHelper() ,mEtText.getText().toString(),"");
                        }
                    // Unlike home, which returns true at once, this case goes on to the superclass
                    // call.
                    break;
            }
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataChanged(ResponseBean info, String apiName) {
            if (apiName.equals("user/modify_user_new.json?ver=2.5.3")) {
                JSONObject json = null;
                try {
                    // The nickname is read from the reply's "detail" object, not from the typed
                    // text, so the stored value is the one the server sends back.
                    json = new JSONObject(info.getData());
                    String data = json.getString("detail");
                    JSONObject json2 = new JSONObject(data);
                    String nick_name = json2.getString("nick_name");
                    Account account = Utility.getAccount(ac);
                    account.setNickname(nick_name);
                    // The account is saved before the screen closes, so screens that read it next
                    // get the new nickname.
                    Utility.saveAccount(this, account);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("修改昵称");
    }

    @Override
    public void initView() {
        mEtText = (ClearEditText)findViewById(R.id.et_nick);
        // Fills the field with the current nickname; getAccount's result is used without a null
        // check, so this screen needs a signed-in account.
        mEtText.setText(Utility.getAccount(this).getNickname());
    }

    @Override
    public void initData() {
    }
}
