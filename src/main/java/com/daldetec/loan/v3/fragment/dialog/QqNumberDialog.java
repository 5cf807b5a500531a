package com.daldetec.loan.v3.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daldetec.loan.ESB.ApiClient;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.common.LoadingDialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the user's QQ number and saves it; QqAuthResultHandler handles the reply.
 */
public class QqNumberDialog extends DialogFragment implements View.OnClickListener {

    public interface OnSaveListener {
        void onSuccess();
    }

    // 保存成功回调，可为空
    public OnSaveListener listener;

    private EditText qqView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        qqView = new EditText(getActivity());
        qqView.setHint("请输入QQ号");
        qqView.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(qqView);
        Button saveButton = new Button(getActivity());
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        content.addView(saveButton);
        return new AlertDialog.Builder(getActivity()).setTitle("QQ号").setView(content).create();
    }

    @Override
    public void onClick(View v) {
        String qq = qqView.getText().toString().trim();
        // QQ numbers are 5 to 11 digits without a leading zero.
        if (!qq.matches("[1-9][0-9]{4,10}")) {
            Toast.makeText(getActivity(), "请输入正确的QQ号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("QQ", qq);
        LoadingDialogManager.getInstance().showLoading(getActivity());
        ApiClient.getInstance().request(getActivity(), ApiUrls.getInstance().saveUserQqUrl, params, new QqAuthResultHandler(this));
    }
}
