package com.fenvaza.mill.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fenvaza.R;
import com.fenvaza.mill.wheel.WheelView;
import com.fenvaza.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

import yy.base.BaseDialog;

/**
 * 底部单列滚轮对话框，显示 WheelData 传入的文字，确定后关闭
 */
public class WheelNormalDialog extends BaseDialog {
    private WheelView mWheel;
    private ArrayList<String> mList = new ArrayList<>();

    public WheelNormalDialog(Activity context) {
        super(context, R.style.dim_dialog);
    }

    /**
     * 设置滚轮文字，显示时读取
     */
    public void WheelData(ArrayList<String> list) {
        mList = list == null ? new ArrayList<String>() : list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wheel_create_iou_limit;
    }

    @Override
    protected void findViews() {
        mWheel = (WheelView) findViewById(R.id.wv_city);
        mWheel.setVisibleItems(3);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mList.toArray(new String[mList.size()])));
                mWheel.setCurrentItem(0);
            }
        });
    }
}
