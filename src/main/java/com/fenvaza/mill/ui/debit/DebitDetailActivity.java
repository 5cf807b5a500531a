/*
 * Shows every period of one plan, selected by the "debitId" intent extra and titled with the
 * "platformName" extra. An asynchronous Realm query feeds a change listener, which copies the
 * results sorted by id into a plain list. The adapter then draws from that list. The Realm opened
 * in initData is released in onDestroy after its listeners are removed.
 */
package com.fenvaza.mill.ui.debit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.NewBaseActivity;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

@ContentView(R.layout.activity_debit_detail)
public class DebitDetailActivity extends NewBaseActivity {


    @ContentWidget(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Opened in initData and closed in onDestroy.
     */
    Realm realm;

    /**
     * Live async results, held as a field so the listener can be removed in onDestroy.
     */
    RealmResults<Debit> cats;

    /**
     * Detached snapshot the adapter reads. It is null until the first change callback, so
     * getItemCount reports 0 until then.
     */
    List<Debit> debitList;

    String debitId;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getIntent().getStringExtra("platformName"));
    }

    @Override
    public void initView() {
        recyclerView.setAdapter(new DebitAdapter());
    }

    @Override
    public void initData() {
        realm = Realm.getDefaultInstance();
        debitId = getIntent().getStringExtra("debitId");

        // Returns at once; the listener fires when loading finishes and again whenever matching
        // rows change.
        cats = realm.where(Debit.class).equalTo("debitId", debitId).findAllAsync();
        cats.addChangeListener(new RealmChangeListener<RealmResults<Debit>>() {
            @Override
            public void onChange(RealmResults<Debit> element) {
                // Ids were assigned in month order, so sorting by id lists the periods
                // chronologically.
                RealmResults<Debit> results = element.sort("id");
                // Copies into plain objects so the adapter reads a detached list instead of live
                // Realm objects.
                debitList = realm.copyFromRealm(results);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cats.removeAllChangeListeners();
        realm.close();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {

    }


    class DebitAdapter extends RecyclerView.Adapter<DebitViewHolder> {

        @Override
        public DebitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DebitViewHolder(getLayoutInflater().inflate(R.layout.item_debit_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(DebitViewHolder holder, int position) {
            Debit debit = debitList.get(position);
            // The period number is the 1-based list position, derived from the sort order rather
            // than stored.
            holder.txtNumber.setText(String.valueOf(position + 1));
            // Shows the raw double text, e.g. 500 displays as "500.0".
            holder.txtCount.setText(String.valueOf(debit.getPerFee()));
            holder.txtDate.setText(debit.getDate());
        }

        @Override
        public int getItemCount() {
            return debitList == null ? 0 : debitList.size();
        }
    }

    class DebitViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate;
        TextView txtCount;
        TextView txtNumber;

        public DebitViewHolder(View itemView) {
            super(itemView);
            txtNumber = (TextView) itemView.findViewById(R.id.txt_number);
            txtCount = (TextView) itemView.findViewById(R.id.txt_count);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
        }
    }
}
