/*
 * Shows a scrollable list of credit detail rows for the user whose id arrives in the launching
 * Intent's "userId" extra. initTop stores that id, initView attaches the adapter, and initData
 * sends the request, so the id must be read before initData runs. The reply comes back through
 * onDataChanged, which parses the "detail" array into groups, flattens each group's c_list into
 * mCredit and refreshes the adapter. Each row's tap handler then chooses one of three screens from
 * the row's type, code and click fields.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.MyInforCreditResponse;
import com.fenvaza.mill.logic.URLs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_profile_infor)
public class OtherInforDetailAc extends NewBaseActivity {

    private ListView mProfileLv;
    private ProAdapter adapter;
    /**
     * Passed both to the request and to every screen opened from a row; getStringExtra gives null
     * when the extra is absent.
     */
    private String userId;

    /**
     * Replaced by a new parsed list on each matching response; it only feeds mCredit.
     */
    private ArrayList<MyInforCreditResponse>mDetailData = new ArrayList<MyInforCreditResponse>();
    /**
     * The adapter's only data source; each response appends to it with addAll rather than
     * replacing it.
     */
    private ArrayList<MyInforCreditResponse.InforDetail>mCredit = new ArrayList<MyInforCreditResponse.InforDetail>();

    @Override
    public void initTop() {
        userId=getIntent().getStringExtra("userId");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("详细信息");
    }

    @Override
    public void initView() {
        mProfileLv =(ListView)findViewById(R.id.lv_profile);
        adapter = new ProAdapter(this);
        mProfileLv.setAdapter(adapter);
    }

    @Override
    public void initData() {

        // Nothing is shown until the reply reaches onDataChanged under the matching URL.
        ac.sendOtherInforDetail(ac, getNetworkHelper(),userId);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Replies for any other URL are ignored.
        if(urls.equals("credit/get_credit_info_loan.json?ver=2.5.3")){
            try {
                // The response data must be a JSON object with a "detail" string holding a JSON
                // array; if the key is missing, JSONException is thrown and the toast below is
                // shown.
                String money = new JSONObject(response.getData()).getString("detail");
                mDetailData = (ArrayList<MyInforCreditResponse>) JSON.parseArray(money, MyInforCreditResponse.class);
                if(mDetailData.size()>0){
                    for(int i = 0;i<mDetailData.size();i++){
                        // Groups are flattened in order; for example, groups with 3 and 2 entries
                        // yield 5 rows, the first group's 3 followed by the other's 2.
                        mCredit.addAll(mDetailData.get(i).getC_list());
                    }
                }
                adapter.setData();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(OtherInforDetailAc.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter for the credit detail list.
     */
    public class ProAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public Context context;

        public ProAdapter(Context mContext) {
            this.context=mContext;
            inflater= LayoutInflater.from(context);
        }

        /**
         * Only triggers a redraw; getCount and getView read the outer mCredit directly.
         */
        public void setData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCredit.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the entry; callers must look up mCredit themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows get a holder stored as the view's tag; recycled rows reuse it, so every
            // visibility below is set explicitly on each bind.
            if(convertView==null){
                holder= new ViewHolder();
                convertView=inflater.inflate(R.layout.user_infor_credit_item, null);
                if(mCredit.size()!=0){
                    // 找控件
                    holder.mLLtheme =(LinearLayout)convertView.findViewById(R.id.ll_theme);
                    holder.mLLitem =(LinearLayout)convertView.findViewById(R.id.ll_item);
                    holder.tvThemeContent = (TextView) convertView.findViewById(R.id.tv_theme_content);
                    holder.tvItem = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.mSkip = (ImageView) convertView.findViewById(R.id.iv_skip);
                    convertView.setTag(holder);
                }
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // 赋值
            if (mCredit.get(position).getC_index().equals("1")){
                holder.mLLtheme.setVisibility(View.VISIBLE);
                holder.tvThemeContent.setText(mCredit.get(position).getC_title());
            } else {
                holder.mLLtheme.setVisibility(View.GONE);
            }
            if(mCredit.get(position).c_click.equals("0")){
                // INVISIBLE rather than GONE keeps the arrow's space, so text stays aligned across
                // rows.
                holder.mSkip.setVisibility(View.INVISIBLE);
            } else {
                holder.mSkip.setVisibility(View.VISIBLE);
            }
            holder.tvItem.setText(mCredit.get(position).getC_name());
            holder.tvContent.setText(mCredit.get(position).getC_value());
            // A new listener is set on each bind so a recycled view captures the current position.
            holder.mLLitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "24" opens the web page when its code is "1" and otherwise opens
                    // ZhiMaImageCredit with the code passed as "state".
                    if(mCredit.get(position).getC_type().equals("24")){
                        if(mCredit.get(position).getC_code().equals("1")){
                            Intent intent = new Intent(OtherInforDetailAc.this,WebActivity.class);
                            intent.putExtra("url", URLs.getIpHost()+"h5/iou/zhimaCertified.html?userID="+userId);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(OtherInforDetailAc.this,ZhiMaImageCredit.class);
                            intent.putExtra("userId",userId);
                            intent.putExtra("state",mCredit.get(position).getC_code());
                            intent.putExtra("c_edit",mCredit.get(position).isC_edit());
                            startActivity(intent);
                        }
                    }else if(mCredit.get(position).getC_click().equals("1")&&!mCredit.get(position).getC_type().equals("7")){
                        Intent intent = new Intent(OtherInforDetailAc.this,CreditImageAc.class);
                        intent.putExtra("userId",userId);
                        intent.putExtra("theme",mCredit.get(position).getC_name());
                        intent.putExtra("type",mCredit.get(position).getC_type());
                        intent.putExtra("c_edit",mCredit.get(position).isC_edit());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder{
        public ImageView mSkip;
        public TextView tvThemeContent,tvItem,tvContent;
        public LinearLayout mLLtheme,mLLitem;
    }
}
