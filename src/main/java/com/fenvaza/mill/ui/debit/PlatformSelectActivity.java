/*
 * Lets the user pick a platform name and returns it to the caller as the "name" extra with
 * RESULT_OK. The list has one custom-entry row first, followed by the names from the platform
 * string array. Choosing a preset row or submitting a valid custom name sets the result and
 * finishes; backing out returns no result.
 */
package com.fenvaza.mill.ui.debit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.NewBaseActivity;

@ContentView(R.layout.activity_platform)
public class PlatformSelectActivity extends NewBaseActivity {
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_NORMAL = 2;
    @ContentWidget(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Loaded in initView before the adapter is attached, because getItemCount reads its length.
     */
    String[] platformArray;


    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("选择平台");

    }

    @Override
    public void initView() {
        platformArray = getResources().getStringArray(R.array.platform);
        recyclerView.setAdapter(new PlatformAdapter());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {

    }


    class PlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the custom-entry row; every later position is a preset name.
            return position == 0 ? TYPE_CUSTOM : TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_CUSTOM ? new CustomPlatformViewHolder(getLayoutInflater().inflate(R.layout.item_custom_platform, parent, false)) : new PlatformViewHolder(getLayoutInflater().inflate(R.layout.item_platform, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Reuses getItemViewType so the cast always matches the holder built in
            // onCreateViewHolder.
            if (getItemViewType(position) == TYPE_CUSTOM) {
                CustomPlatformViewHolder viewHolder = (CustomPlatformViewHolder) holder;
                viewHolder.txtSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read when the button is clicked, so it gets what the user typed, not
                        // what was there at bind time.
                        String name = viewHolder.editName.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            showToast("请输入平台名称");
                        } else if (name.length() > 8) {
                            showToast("平台名8字以内");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });

            } else {
                PlatformViewHolder viewHolder = (PlatformViewHolder) holder;
                // Offset by one for the custom row, e.g. position 1 shows platformArray[0].
                viewHolder.txtPlatform.setText(platformArray[position - 1]);
                // The tag carries the name, so the click handler reads it from the clicked view
                // itself.
                viewHolder.txtPlatform.setTag(platformArray[position - 1]);
                viewHolder.txtPlatform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("name", v.getTag().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the custom entry, so an array of 5 names gives 6 rows.
            return platformArray.length + 1;
        }

    }

    class PlatformViewHolder extends RecyclerView.ViewHolder {
        TextView txtPlatform;

        public PlatformViewHolder(View itemView) {
            super(itemView);
            txtPlatform = (TextView) itemView.findViewById(R.id.txt_platform);
        }
    }

    class CustomPlatformViewHolder extends RecyclerView.ViewHolder {

        EditText editName;
        TextView txtSubmit;

        public CustomPlatformViewHolder(View itemView) {
            super(itemView);
            editName = (EditText) itemView.findViewById(R.id.edit_name);
            txtSubmit = (TextView) itemView.findViewById(R.id.txt_submit);
        }
    }
}
