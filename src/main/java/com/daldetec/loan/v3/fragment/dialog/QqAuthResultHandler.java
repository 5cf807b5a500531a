/*
 * Handles the server reply to the QQ number save request for QqNumberDialog: it closes the loading
 * indicator, records a success or failure analytics event and shows a toast. On success it also
 * notifies the dialog's listener and dismisses the dialog. It reads the dialog's listener field
 * and activity directly, so it must be built with the dialog it reports to.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.widget.Toast;

import com.daldetec.loan.R;
import com.daldetec.loan.common.LoadingDialogManager;
import com.daldetec.loan.listenter.ResultListener;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisManager;

import org.json.JSONObject;

/**
 * 保存QQ号，返回结果的处理拆分到这里而已
 */
class QqAuthResultHandler implements ResultListener {

    /**
     * The dialog whose lifecycle state, activity and listener every result is checked against and
     * applied to.
     */
    final QqNumberDialog dialog;

    QqAuthResultHandler(QqNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        // Once the dialog is detached or removed there is no activity for the toasts and dismiss below, so
        // the result is dropped; the loading indicator is then left to whoever owns it.
        if(dialog.isDetached() || !dialog.isAdded()) {
            return;
        }
        LoadingDialogManager.getInstance().dismissLoading();
        // Only a code of zero counts as success; any other code goes to the failure branch, which
        // tries to show the server's own message.
        if (code == 0) {
            AnalysisEvent event = AnalysisEvent.create(
                    "wiz_info_qq",
                    AnalysisEvent.Params.create(new String[]{"auth"}),
                    "QQ 认证 - 认证接口-成功"
            ).result("0").build();
            AnalysisManager.track(event);

            Toast.makeText(
                    dialog.getActivity(),
                    R.string.ppd_string_dialog_qq_number_save_success,
                    Toast.LENGTH_LONG
            ).show();
            // The listener is optional; when set, it is told before the dialog is dismissed.
            if (dialog.listener != null) {
                dialog.listener.onSuccess();
            }
            // Allowing state loss lets the result close the dialog even if it arrives after the
            // activity has saved its state.
            dialog.dismissAllowingStateLoss();

        } else {
            try {
                AnalysisEvent event = AnalysisEvent.create(
                        "wiz_info_qq",
                        AnalysisEvent.Params.create(new String[]{"auth"}),
                        "QQ 认证 - 认证接口-失败"
                ).result("1").build();
                AnalysisManager.track(event);

                // The failure event is tracked before parsing, so a reply that cannot be parsed
                // records both the failure event and the parse-error event.
                JSONObject jsonObject = new JSONObject(response);
                // A JSON reply without ResultMessage falls back to the generic network-error text.
                String msg = jsonObject.optString("ResultMessage", "网络请求异常，请稍后重试！");
                Toast.makeText(dialog.getActivity(), msg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                AnalysisEvent event = AnalysisEvent.create(
                        "wiz_info_qq",
                        AnalysisEvent.Params.create(new String[]{"auth"}),
                        "QQ 认证 - 认证接口-解析异常"
                ).result("1").build();
                AnalysisManager.track(event);

                e.printStackTrace();
                Toast.makeText(dialog.getActivity(), "网络请求异常，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
