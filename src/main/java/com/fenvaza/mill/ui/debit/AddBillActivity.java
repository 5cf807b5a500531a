/*
 * Collects a repayment plan (platform, amount per period, number of periods and start date) and
 * saves it as one Debit row per period in Realm. The platform comes back from
 * PlatformSelectActivity through an activity result, and the start date comes from a date picker
 * dialog that fills the `date` field. `submit` checks the inputs and then writes the rows in an
 * asynchronous transaction. Every row of one plan shares a random debitId and gets consecutive
 * ids. On success it posts a DebitCreateEvent and closes the screen; on error it shows a toast and
 * the screen stays open.
 */
package com.fenvaza.mill.ui.debit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.event.DebitCreateEvent;
import com.fenvaza.mill.ui.NewBaseActivity;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.activity_add_bill)
public class AddBillActivity extends NewBaseActivity {
    /**
     * Request code checked in onActivityResult, so that only the platform picker's result fills
     * txtPlatform.
     */
    private static final int REQ_PLATFORM = 10;
    @ContentWidget(R.id.txt_submit)
    TextView txtSubmit;
    @ContentWidget(R.id.txt_platform)
    TextView txtPlatform;
    @ContentWidget(R.id.txt_begin_time)
    TextView txtBeginTime;
    @ContentWidget(R.id.edit_per_count)
    EditText editPerCount;
    @ContentWidget(R.id.edit_count)
    EditText editCount;

    /**
     * Last date picked in the dialog. It starts at the current time, so the dialog first opens on
     * today and later reopens on the previous choice.
     */
    private Calendar showDate;

    /**
     * Start date as "yyyy/MM/dd" text. It is null until the picker has been used, so `submit`
     * rejects the form until a date is chosen.
     */
    private String date;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("添加账单");

        // Must be set before showDateDialog can run, because the dialog reads its initial year,
        // month and day from showDate.
        showDate = Calendar.getInstance();

    }

    @Override
    public void initView() {
        txtPlatform.setOnClickListener(this);
        txtBeginTime.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_platform:
                Intent intent = new Intent(this, PlatformSelectActivity.class);
                startActivityForResult(intent, REQ_PLATFORM);
                break;

            case R.id.txt_begin_time:
                showDateDialog();
                break;

            case R.id.txt_submit:
                submit();
                break;

        }

    }

    /**
     * Validates the form in order: all fields filled, then the amount range, then the period
     * count. It stops at the first failure with a toast, before touching Realm.
     */
    private void submit() {
        final String platform = txtPlatform.getText().toString().trim();
        String perCount = editPerCount.getText().toString().trim();
        String count = editCount.getText().toString().trim();
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(perCount) || TextUtils.isEmpty(count) || TextUtils.isEmpty(date)) {
            showToast("请输入完整再提交");
            return;
        }
        final double perCountDouble = Double.parseDouble(perCount);
        // Both bounds are inclusive: 100 and 1000000 pass, while 99.99 is rejected.
        if (perCountDouble < 100 || perCountDouble > 1000000) {
            showToast("每期还款额必须在100～100万之间");
            return;
        }

        final int countInt = Integer.parseInt(count);
        // 1 to 360 inclusive; 0 or 361 shows the toast.
        if (countInt < 1 || countInt > 360) {
            showToast("还款期数必须1～360之间");
            return;
        }


        // Groups every period of this plan; DebitDetailActivity later loads a plan by this value.
        final String debitId = UUID.randomUUID().toString();


        final Calendar calendar = Calendar.getInstance();
        // Same pattern the date picker uses to write `date`, so the text parses back to the chosen
        // day. If parsing fails, calendar keeps the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date1 = sdf.parse(date);
            calendar.setTime(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This instance is closed in both the success and the error callback, so each submit opens
        // and closes exactly one.
        final Realm realm = Realm.getDefaultInstance();
        // Progress stays visible until one of the two transaction callbacks dismisses it.
        ac.showProgess(-1, this);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {


                // New ids continue after the highest stored id, read inside the same write
                // transaction. For example, a max of 7 with 3 periods gives 8, 9, 10; an empty
                // table starts at 1.
                Number currentIdNum = realm.where(Debit.class).max("id");
                int nextId;
                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                List<Debit> debitList = new ArrayList<>();
                // Each pass adds one month. Starting 2020/01/31 with 3 periods gives 2020/01/31,
                // 2020/02/29, 2020/03/31, because Calendar clamps to the month length and the
                // chosen day is restored wherever the month is long enough.
                final int startDay = calendar.get(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < countInt; i++) {
                    Debit debit = new Debit();
                    debit.setId(nextId + i);
                    debit.setUserId(getAccount().getUserId());
                    debit.setDebitId(debitId);
                    debit.setPlatformName(platform);
                    debit.setPerFee(perCountDouble);
                    // Stores the period date as text in the same "yyyy/MM/dd" form as the start
                    // date.
                    debit.setDate(android.text.format.DateFormat.format("yyyy/MM/dd", calendar).toString());
                    debitList.add(debit);
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                realm.copyToRealm(debitList);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                ac.dismissProgess();
                realm.close();
                // Other screens subscribed on EventBus learn that a plan was added; the activity
                // then finishes.
                EventBus.getDefault().post(new DebitCreateEvent());
                finish();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                ac.dismissProgess();
                realm.close();
                showToast("添加失败");
            }
        });


    }

    public void onDataChanged(ResponseBean response, String urls) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_PLATFORM && resultCode == Activity.RESULT_OK) {
            // "name" is the extra PlatformSelectActivity sets for both preset and custom
            // platforms. A cancelled pick leaves the field unchanged.
            txtPlatform.setText(data.getStringExtra("name"));
        }
    }


    private void showDateDialog() {
        // The dialog opens on showDate; month values are zero-based both into and out of the
        // picker.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, monthOfYear);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                date = android.text.format.DateFormat.format("yyyy/MM/dd", showDate).toString();
                txtBeginTime.setText(date);

            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

}
