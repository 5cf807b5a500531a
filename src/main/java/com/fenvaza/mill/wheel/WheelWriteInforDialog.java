/*
 * Shows a bottom-anchored wheel picker fed from up to three sources set through WheelData: info
 * options, manager options and a plain string list, each used only when it is not null. On show,
 * getcity fills the label array from every non-null source in turn, so the last one wins: the
 * string list over manager options over info options. On confirm, each non-null source is indexed
 * in that same order with the wheel's current position and reported to the listener, together with
 * the TextView given to WheelData, and dismiss is called after each report.
 */
package com.fenvaza.mill.wheel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.ManagerResponse;
import com.fenvaza.mill.http.response.model.MyInforCreditResponse;
import com.fenvaza.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

import yy.base.BaseDialog;

public class WheelWriteInforDialog extends BaseDialog {
    private WheelView mcitywheel;
    private String value;
    /**
     * Defaults to an empty list; WheelData may replace it with null, and every use checks for null
     * first.
     */
    private ArrayList<ManagerResponse.ManagerRquest.ManagerList.Options> Optionss = new ArrayList<>();
    private ArrayList<MyInforCreditResponse.InforDetail.Option> mOptions = new ArrayList<>();
    private String[] ArrayCityType;
    private OnCityCarClickListener mOnComfirmClickListener;
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Holds the wheel index captured on confirm for the string-list source and is reported as the
     * position argument.
     */
    private int currentItem;

    /**
     * Not read or changed here; it is passed back as it is in every listener call.
     */
    private TextView mContent;

    public WheelWriteInforDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    public WheelWriteInforDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WheelWriteInforDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    /**
     * Stores all four references as given. Call this before show(), because the labels are built
     * only in the show listener.
     */
    public void WheelData(ArrayList<MyInforCreditResponse.InforDetail.Option> mOptions, TextView mContent, ArrayList<ManagerResponse.ManagerRquest.ManagerList.Options> Optionss, ArrayList<String> list) {
        this.Optionss = Optionss;
        this.mOptions = mOptions;
        this.mContent = mContent;
        this.list = list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wheel_create_iou_limit;
    }

    @Override
    protected void findViews() {
        mcitywheel = (WheelView) findViewById(R.id.wv_city);
        mcitywheel.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        mcitywheel.setWheelBackground(R.color.text_white);
        mcitywheel.setWheelForeground(R.drawable.wheel_val);
        mcitywheel.setVisibleItems(3);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The info options report op_desc and op_code, with a position of 0.
                if (mOptions != null) {
                    String desc = mOptions.get(mcitywheel.getCurrentItem()).getOp_desc();
                    value = mOptions.get(mcitywheel.getCurrentItem()).getOp_code();
                    if (mOnComfirmClickListener != null) {
                        mOnComfirmClickListener.onCityCarBtnClick(desc, value, mContent, 0);
                    }
                    dismiss();
                }
                if (Optionss != null) {
                    String desc = Optionss.get(mcitywheel.getCurrentItem()).getOp_desc();
                    value = Optionss.get(mcitywheel.getCurrentItem()).getOp_code();
                    if (mOnComfirmClickListener != null) {
                        mOnComfirmClickListener.onCityCarBtnClick(desc, value, mContent, 0);
                    }
                    dismiss();
                }
                // For the string list, the label itself is the description and the wheel index is
                // the position; value is not assigned in this branch, so the listener receives
                // whatever the field currently holds.
                if (list != null) {
                    String desc = list.get(mcitywheel.getCurrentItem());
                    currentItem = mcitywheel.getCurrentItem();
                    if (mOnComfirmClickListener != null) {
                        mOnComfirmClickListener.onCityCarBtnClick(desc, value, mContent, currentItem);
                    }
                    dismiss();
                }

            }
        });
    }

    public void setOnCarClickListener(OnCityCarClickListener onComfirmClickListener) {
        mOnComfirmClickListener = onComfirmClickListener;

    }

    @Override
    protected void setWindowParam() {
        setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setOnDismissListener(onDismissListener);
        // The show listener is what builds the wheel contents; the dismiss listener does nothing.
        setOnShowListener(onShowListener);
    }

    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            getcity();
            setUpData();
        }
    };

    /**
     * Each later non-null source overwrites ArrayCityType. Example: with two info options and a
     * list of five strings, the wheel shows the five strings.
     */
    private void getcity() {
        if (mOptions != null) {
            ArrayCityType = new String[mOptions.size()];
            for (int i = 0; i < mOptions.size(); i++) {
                ArrayCityType[i] = mOptions.get(i).getOp_desc();
            }
        }
        if (Optionss != null) {
            ArrayCityType = new String[Optionss.size()];
            for (int i = 0; i < Optionss.size(); i++) {
                ArrayCityType[i] = Optionss.get(i).getOp_desc();
            }
        }
        if (list != null) {
            ArrayCityType = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ArrayCityType[i] = list.get(i);
            }
        }
    }

    private void setUpData() {
        // Builds a fresh adapter on each show, and the selection resets to the first row.
        CountryAdapter adapter = new CountryAdapter(mContext, ArrayCityType);
        mcitywheel.setViewAdapter(adapter);
        mcitywheel.setCurrentItem(0);
    }

    private class CountryAdapter extends ArrayWheelAdapter<String> {


        int currentSet;
        int currentGet;

        public CountryAdapter(Context context, String[] data) {
            super(context, data);
            setTextSize(16);
        }

        protected void configureTextView(TextView v) {
            super.configureTextView(v);
            v.setTextColor(0xFF888888);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; this is set after the base styling, so it
            // replaces the size applied there.
            v.setTextSize(1, 21.0F);
            v.setTypeface(Typeface.SANS_SERIF);
        }

        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index of the last row view the wheel asked for.
            currentGet = index;
            return super.getItem(index, cachedView, parent);
        }

    }

    public interface OnCityCarClickListener {
        /**
         * mPosition is the TextView from WheelData; position is the wheel index for the string
         * list and 0 for the option sources.
         */
        void onCityCarBtnClick(String city, String value, TextView mPosition, int position);
    }
}
