package com.daldetec.loan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetec.loan.ESB.ApiClient;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.EsbRouter;
import com.daldetec.loan.LoanInitializer;
import com.daldetec.loan.common.LoadingDialogManager;
import com.daldetec.loan.listenter.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK login by mobile number and SMS code. A successful login stores the session in EsbRouter and
 * closes the screen.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText mobileView;
    private EditText codeView;
    private Button sendCodeButton;
    private Button loginButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoanInitializer.getInstance().initDataCollection(this);
        setTitle("登录");

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setText("手机号验证码登录");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);

        mobileView = new EditText(this);
        mobileView.setHint("手机号");
        mobileView.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(mobileView);

        LinearLayout codeRow = new LinearLayout(this);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeView = new EditText(this);
        codeView.setHint("短信验证码");
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(codeView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sendCodeButton = new Button(this);
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setOnClickListener(this);
        codeRow.addView(sendCodeButton);
        root.addView(codeRow);

        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(this);
        root.addView(loginButton);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileView.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", mobile);
        if (v == sendCodeButton) {
            ApiClient.getInstance().request(this, ApiUrls.getInstance().sendSmsAuthCodeUrl, params, new ResultListener() {
                @Override
                public void divisionSystemProcess(int resultCode, String content) {
                    showResult(resultCode == 0 ? "验证码已发送" : readMessage(content, "验证码发送失败"));
                }
            });
        } else if (v == loginButton) {
            String code = codeView.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("SmsCode", code);
            LoadingDialogManager.getInstance().showLoading(this);
            ApiClient.getInstance().request(this, ApiUrls.getInstance().smsAuthCodeLoginUrl, params, new ResultListener() {
                @Override
                public void divisionSystemProcess(int resultCode, String content) {
                    LoadingDialogManager.getInstance().dismissLoading();
                    onLoginResult(resultCode, content);
                }
            });
        }
    }

    /**
     * Reply: {"Result":0,"ResultMessage":..,"Content":{"OpenID","UserId","AccessToken","RefreshToken"}}.
     */
    private void onLoginResult(int resultCode, String content) {
        if (resultCode == 0) {
            try {
                JSONObject session = new JSONObject(content).getJSONObject("Content");
                String accessToken = session.optString("AccessToken");
                if (!TextUtils.isEmpty(accessToken)) {
                    EsbRouter.getInstance().saveLogin(this, session.optString("OpenID"), session.optString("UserId"),
                            accessToken, session.optString("RefreshToken"));
                    showResult("登录成功");
                    finish();
                    return;
                }
            } catch (JSONException ignored) {
            }
        }
        showResult(readMessage(content, "登录失败，请稍后重试"));
    }

    private String readMessage(String content, String fallback) {
        try {
            String msg = new JSONObject(content).optString("ResultMessage");
            return TextUtils.isEmpty(msg) ? fallback : msg;
        } catch (JSONException e) {
            return fallback;
        }
    }

    private void showResult(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
