/*
 * Lets the user add a follow-up entry for the item whose id arrives in the launching intent, by
 * choosing a treated or untreated state, typing details and submitting. The two state toggles and
 * the text watcher share the fields status and mEtDetails. Each of them re-checks whether
 * submitting is allowed, and if so turns mTvCommit purple and attaches a listener that sends id,
 * status and the text through ac.sendAddTrack; the reply shows a toast and finishes. The listeners set up in
 * initData use the views looked up in initView, so initView has to have run first.
 */
package com.fenvaza.mill.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;

/**
 * @Description: 添加跟踪
 */
public class AddTrackActivity extends NewBaseActivity {

    private TextView mTreated;
    private TextView mUntreated;
    private String id;
    /**
     * Starts at 2 so that neither toggle counts as chosen; afterTextChanged only enables
     * submitting once a toggle has set it to 0 or 1.
     */
    private  int  status = 2;//1 处理，0 未处理
    private EditText mEtDetails;
    private TextView mTvNum;
    private boolean IsClick;
    private TextView mTvCommit;

    @Override public void onClick(View v) {

    }

    @Override public void onDataChanged(ResponseBean responseBean, String urls) {
        // Only the saved follow-up's reply arrives here; a refused one shows the server's message.
        Toast.makeText(AddTrackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("添加跟踪");
    }

    @Override public void initView() {
        setContentView(R.layout.activity_add_track);
        // Read once and passed unchanged to every submit; it is null if the launching intent
        // carries no "id" extra.
        id = getIntent().getStringExtra("id");
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mEtDetails = (EditText) findViewById(R.id.et_details);
        mTreated = (TextView) findViewById(R.id.treated);
        mUntreated = (TextView) findViewById(R.id.untreated);
        mTvNum = (TextView) findViewById(R.id.tv_num);

    }

    @Override public void initData() {

        mTreated.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Choosing this state swaps highlight styles with the other toggle, and mTvCommit
                // is enabled only if details were already typed. Picking a state before typing
                // leaves it grey until afterTextChanged runs.
                status = 1;
                mTreated.setBackgroundResource(R.color.puple);
                mTreated.setTextColor(getResources().getColor(R.color.text_white));
                mUntreated.setBackgroundResource(R.drawable.bac_add_track);
                mUntreated.setTextColor(getResources().getColor(R.color.puple));
                if (!TextUtils.isEmpty(mEtDetails.getText().toString())) {
                    mTvCommit.setBackgroundResource(R.color.puple);
                    mTvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // status is read from the field at tap time, not when the listener is
                            // attached, so a later tap on the other toggle changes what is sent.
                            ac.sendAddTrack(AddTrackActivity.this,
                                    getNetworkHelper(), id, status,
                                    mEtDetails.getText().toString());
                        }
                    });
                } else {
                    mTvCommit.setBackgroundResource(R.color.grey_b);
                }

            }
        });


        mUntreated.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Mirror of the treated toggle with status 0, and the colours swapped the other
                // way.
                status = 0;
                mUntreated.setBackgroundResource(R.color.puple);
                mUntreated.setTextColor(getResources().getColor(R.color.text_white));
                mTreated.setBackgroundResource(R.drawable.bac_add_track);
                mTreated.setTextColor(getResources().getColor(R.color.puple));
                if (!TextUtils.isEmpty(mEtDetails.getText().toString())) {
                    mTvCommit.setBackgroundResource(R.color.puple);
                    mTvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            ac.sendAddTrack(AddTrackActivity.this,
                                    getNetworkHelper(), id, status,
                                    mEtDetails.getText().toString());
                        }
                    });
                } else {
                    mTvCommit.setBackgroundResource(R.color.grey_b);
                }
            }
        });

        mEtDetails.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override public void afterTextChanged(Editable editable) {
            // The length is counted in UTF-16 chars, so two typed Chinese characters show "2" in
            // mTvNum.
            int etLength = mEtDetails.getText().toString().length();

                mTvNum.setText(etLength + "");

                // Both checks are needed: with text "a" but status still 2 the button stays grey,
                // and tapping either toggle afterwards enables it.
                if (!TextUtils.isEmpty(mEtDetails.getText().toString())&& (status == 1 || status == 0)) {
                    mTvCommit.setBackgroundResource(R.color.puple);
                    mTvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            ac.sendAddTrack(AddTrackActivity.this,
                                    getNetworkHelper(), id, status,
                                    mEtDetails.getText().toString());
                        }
                    });
                } else {
                    mTvCommit.setBackgroundResource(R.color.grey_b);
                    mTvCommit.setOnClickListener(null);
                }

            }
        });

    }
}
