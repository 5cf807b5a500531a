/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding one wheel picker whose
 * rows are the descriptions of the credit options passed to WheelData. The options must be set
 * before the dialog is shown, because only the show listener copies each option's description into
 * a label array and installs a fresh adapter positioned at the first row. When the confirm view is
 * tapped, the wheel's current index picks the matching option, its description and value go to the
 * registered listener, and the dialog closes.
 */
package com.fenvaza.mill.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.GetCreditDetailResponse;
import com.fenvaza.mill.wheel.WheelView;
import com.fenvaza.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

import yy.base.BaseDialog;

public class WheelWriteCreditDialog extends BaseDialog {
    private WheelView mcitywheel;
    private String value;
    /**
     * Starts empty so that getcity can run even if WheelData was never called; WheelData replaces
     * this reference with the caller's list rather than copying it.
     */
    private ArrayList<GetCreditDetailResponse.Options> mOptions = new ArrayList<>();
    /**
     * Holds labels in the same order as mOptions, so a wheel index can be used directly as an
     * index into mOptions.
     */
    private String[] ArrayCityType;
    private OnCityCarClickListener mOnComfirmClickListener;


    public WheelWriteCreditDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    public WheelWriteCreditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WheelWriteCreditDialog(Context context) {
        // Applies the dim dialog style; the other constructors leave the style to the caller.
        super(context, R.style.dim_dialog);
    }

    /**
     * Call this before show(), since the list is read only when the dialog is shown; changes made
     * after that appear on the next show.
     */
    public void WheelData(ArrayList<GetCreditDetailResponse.Options> mOptions) {
        this.mOptions = mOptions;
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

                // The wheel index works as an index into mOptions because getcity filled the
                // labels in list order. Example: with three options and the wheel on row 1, the
                // second option's desc and value are sent.
                String desc = mOptions.get(mcitywheel.getCurrentItem()).getDesc();
                value = mOptions.get(mcitywheel.getCurrentItem()).getValue();
                // The listener is optional; without one, confirming only closes the dialog.
                if (mOnComfirmClickListener != null) {
                    mOnComfirmClickListener.onCityCarBtnClick(desc, value);
                }
                dismiss();
            }
        });
    }

    public void setOnCarClickListener(OnCityCarClickListener onComfirmClickListener) {
        mOnComfirmClickListener = onComfirmClickListener;

    }

    @Override
    protected void setWindowParam() {
        setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The dismiss listener does nothing; the show listener is the one that fills the wheel.
        setOnDismissListener(onDismissListener);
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
            // Order matters here: setUpData builds its adapter from ArrayCityType, which getcity
            // has just refilled from mOptions.
            getcity();
            setUpData();
        }
    };

    private void getcity() {
        ArrayCityType = new String[mOptions.size()];
        for (int i = 0; i < mOptions.size(); i++) {
            ArrayCityType[i] = mOptions.get(i).getDesc();
        }
    }

    private void setUpData() {
        CountryAdapter adapter = new CountryAdapter(mContext, ArrayCityType);
        mcitywheel.setViewAdapter(adapter);
        // Each show starts the selection back at the first row.
        mcitywheel.setCurrentItem(0);
    }

    private class CountryAdapter extends ArrayWheelAdapter<String> {


        int currentSet;
        int currentGet;

        public CountryAdapter(Context context, String[] data) {
            super(context, data);
            setTextSize(16);
        }

        /**
         * Runs after the base styling, so the colour, the size of 21 in unit 1
         * (TypedValue.COMPLEX_UNIT_DIP) and the sans-serif typeface replace what the base applied.
         */
        protected void configureTextView(TextView v) {
            super.configureTextView(v);
            v.setTextColor(0xFF888888);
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
         * city receives the chosen option's description and value receives its value.
         */
        void onCityCarBtnClick(String city, String value);
    }
}
