/*
 * Lets the user pick a city from a list loaded through DBManager, grouped and sorted by the first
 * pinyin letter, with a list header that holds the located city and a grid of hot-city tags.
 * initTop reads the selectCityType and type extras, initView builds the header and wires the
 * listeners, and initData fills address and citylist and then calls setData, which sorts the list
 * and attaches CityAdapter. Every tap path checks sourceType. With 1, it sends requests through
 * ac, and onDataChanged closes the screen when a matching response arrives. With 3, it returns the
 * chosen name in the filterAddress extra with result code 9.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.bean.common.TextTagBean;
import com.fenvaza.mill.db.DBManager;
import com.fenvaza.mill.entity.City;
import com.fenvaza.mill.entity.Province;
import com.fenvaza.mill.ui.adapters.common.HotCitiesAdapter;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.LogUtil;
import com.fenvaza.mill.utils.PinyinCityComparator;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.hujieiou.mill.ui.listivew.sortlistview.CharacterParser;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.activity_select_city)
public class SelectCityAc extends NewBaseActivity {


    @ContentWidget(R.id.city_list)
    private ListView mCity;
    @ContentWidget(R.id.city_sidrbar)
    private SideBar mCitySlide;
    @ContentWidget(R.id.city_dialog)
    private TextView mCityDialog;
    private View viewHeader;//头部试图
    /**
     * Passed as the last argument to every sendCreditManagersRequest and sendCreditImageRequest
     * call in this class.
     */
    public List<String> url = new ArrayList<String>();//保存url

    private Context mContext;
    private List<City> citylist;
    private CityAdapter mCityAdapter;
    private ArrayList<Province> provincelist;
    private ArrayList<Camera.Area> zoneList;
    private PinyinCityComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Defaults to 1 when the selectCityType extra is missing; the listeners only act on 1 and 3,
     * so for any other value taps do nothing.
     */
    private int sourceType;//类别
    /**
     * Null when the extra is absent; "3".equals(null) is false, so only the image request is sent
     * in that case.
     */
    private String type;
    /**
     * Twelve comma-separated names; initView turns them into grid tags numbered 1 to 12 in this
     * order.
     */
    private final static String hotCityString = "深圳市,成都市,重庆市,广州市,上海市,武汉市,北京市,苏州市,杭州市,东莞市,西安市,宁波市";

    private LinearLayout mLlocation;
    private TextView mLocationCity;
    private GridView mGvHotCities;

    /**
     * Shared by the grid adapter and the grid click listener; grid position n maps straight to
     * entry n.
     */
    private List<TextTagBean> hotCitiesList;
    private HotCitiesAdapter hotCitiesAdapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean data, String url) {

        // The parameter url shadows the field of the same name, and the match is exact, including
        // the query part.
        if (url.equals("loanManager/modify_apply_detail.json?ver=2.5.3")) {

            Toast.makeText(this, "提交成功", 0).show();
            finish();
        }

        if (url.equals("credit/submit_user_credit_data.json?ver=2.5.3")) {

            Toast.makeText(this, "提交成功", 0).show();
            // Set only on the credit-data branch, just before the screen closes.
            ConstantUtils.callbackRefreshCredit = true;
            finish();
        }

    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("地区");
        mContext = this;
        sourceType = getIntent().getIntExtra("selectCityType", 1);
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {

        pinyinComparator = new PinyinCityComparator();
        characterParser = CharacterParser.getInstance();
        // Passes the dialog TextView to the side bar, then raises the side bar in its parent's
        // drawing order.
        mCitySlide.setTextView(mCityDialog);
        mCitySlide.bringToFront();

        // Inflated without a parent and added as the list's only header at the addHeaderView call
        // below. Every list position is therefore one more than its citylist index.
        viewHeader = getLayoutInflater().inflate(R.layout.view_city_list_extra, null);
        mLlocation = (LinearLayout) viewHeader.findViewById(R.id.ll_location);
        mLocationCity = (TextView) viewHeader.findViewById(R.id.tv_location);
        mGvHotCities = (GridView) viewHeader.findViewById(R.id.gv_hot_cities);

        // Builds the tags only when the list is null or empty, so an existing list is kept.
        if (hotCitiesList == null || hotCitiesList.size() <= 0) {
            hotCitiesList = installHotCitiesFromString(hotCityString);
        }
        hotCitiesAdapter = new HotCitiesAdapter(this, hotCitiesList);
        mGvHotCities.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置点击无阴影
        mGvHotCities.setAdapter(hotCitiesAdapter);

        mCity.addHeaderView(viewHeader);
        setListener();


    }

    /**
     * 安装热门城市标签
     *
     * @param lists 以","分隔的城市名
     * @return 标签对象列表
     */
    private List<TextTagBean> installHotCitiesFromString(String lists) {
        // Null or empty input yields an empty list. "A,B" gives two tags with positions 1 and 2,
        // and "A" gives one tag with position 1.
        List<TextTagBean> hotCities = new ArrayList<>();
        if (!TextUtils.isEmpty(lists)) {

            // Without a comma the whole string is one tag, the same result split would give.
            if (lists.contains(",")) {// 分隔符","分隔

                String[] tags = lists.split(",");
                for (int i = 0; i < tags.length; i++) {

                    // 实例标签对象
                    TextTagBean newTagBean = new TextTagBean(tags[i], R.drawable.kuangs, 5, 5, 5, i + 1, R.color.text_dark);
                    // 添加到列表
                    hotCities.add(newTagBean);
                }

            } else {// 只有一个城市

                // 实例标签对象
                TextTagBean newTagBean = new TextTagBean(lists, R.drawable.kuangs, 5, 5, 5, 1, R.color.text_dark);
                // 添加到列表
                hotCities.add(newTagBean);

            }

        }
        return hotCities;
    }

    //设置监听事件
    public void setListener() {

        // mCityAdapter is only assigned in setData, so this listener relies on setData having run
        // before a letter is touched.
        mCitySlide.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Touching "B" passes 66. If the first B city is at index 4, getPositionForSection
                // returns 4 and the list scrolls to row 5, past the header. No match gives -1 and
                // no scroll.
                int position = mCityAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mCity.setSelection(position + 1);
                }
            }
        });

        mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has one header view, so the tapped row is one past its index in
                // citylist; subtracting 1 maps it back. Tapping the header itself gives -1 here,
                // and such taps are ignored.
                position = position - 1;
                if (position < 0) {
                    return;
                }
                // The managers request is sent only for type "3" or "10", while the image request
                // with "7" is sent for any type. The screen stays open until onDataChanged
                // finishes it.
                if (1 == sourceType) {

                    if ("3".equals(type)) {
                        ac.sendCreditManagersRequest(SelectCityAc.this, getNetworkHelper(), "3", citylist.get(position).getCityname().toString(), url);
                    } else if ("10".equals(type)) {
                        ac.sendCreditManagersRequest(SelectCityAc.this, getNetworkHelper(), "10", citylist.get(position).getCityname().toString(), url);
                    }
                    ac.sendCreditImageRequest(SelectCityAc.this, getNetworkHelper(), "7", citylist.get(position).getCityname().toString(), url);
                } else if (3 == sourceType) {
                    // 9 equals SQUARE_ADDRESS_RESULT, and the name is only attached when it is
                    // non-empty.
                    Intent i = new Intent("android.intent.action.ANSWER");
                    if (!TextUtils.isEmpty( citylist.get(position).getCityname().toString())) {
                        i.putExtra("filterAddress", citylist.get(position).getCityname().toString());
                    }
                    LogUtil.d("城市筛选 目前是SelectCityAc，此时选择地址为:" + citylist.get(position).getCityname().toString());
                    setResult(9, i);
                    finish();
                }


            }
        });


        mLlocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Needs both the address stored by initData and ConstantUtils.city to be
                // non-empty; otherwise the toast explains that no location was found.
                if (sourceType == 1) {
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(ConstantUtils.city)) {
                        if ("3".equals(type)) {
                            ac.sendCreditManagersRequest(SelectCityAc.this, getNetworkHelper(), "3", ConstantUtils.city, url);
                        } else if ("10".equals(type)) {
                            ac.sendCreditManagersRequest(SelectCityAc.this, getNetworkHelper(), "10", ConstantUtils.city, url);
                        }
                        ac.sendCreditImageRequest(SelectCityAc.this, getNetworkHelper(), "7", ConstantUtils.city, url);
                    } else {
                        ToastUtils.showToast(SelectCityAc.this, "无法获取位置信息，请检查是否已开启位置服务", false, 0);
                    }
                } else if (sourceType == 3) {

                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(ConstantUtils.city)) {
                        Intent   i = new Intent("android.intent.action.ANSWER");
                        // Already guaranteed by the outer check, so the extra is always attached
                        // here.
                        if (!TextUtils.isEmpty(ConstantUtils.city)) {
                            i.putExtra("filterAddress", ConstantUtils.city);
                        }
                        Log.d("城市选择", "城市筛选 目前是SelectCityAc，此时选择地址为:" + ConstantUtils.city);
                        setResult(9, i);
                        finish();
                    } else {
                        ToastUtils.showToast(SelectCityAc.this, "无法获取位置信息，请检查是否已开启位置服务", false, 0);
                    }

                }

            }
        });


        mGvHotCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes hotCitiesList directly.
                String cityName = hotCitiesList.get(position).getTitle();

                if (sourceType == 1) {
                    if ("3".equals(type)) {
                        ac.sendCreditManagersRequest(SelectCityAc.this, getNetworkHelper(), "3", cityName, url);
                    } else if ("10".equals(type)) {
                        ac.sendCreditManagersRequest(SelectCityAc.this, getNetworkHelper(), "10", cityName, url);
                    }

                    ac.sendCreditImageRequest(SelectCityAc.this, getNetworkHelper(), "7", cityName, url);
                } else if (sourceType == 3) {
                    Intent i = new Intent("android.intent.action.ANSWER");
                    // Hot-city names come from the fixed string, so the extra is put without an
                    // emptiness check.
                    i.putExtra("filterAddress", cityName);
                    setResult(9, i);
                    finish();
                }
            }
        });


    }

    /**
     * Filled by initData and read again by the location row listener, so a tap sees the value from
     * when the screen was set up.
     */
    private String address;

    // 初始化数据
    @Override
    public void initData() {

        // The returned value only decides whether the located city or the failure text is shown.
        address = Utility.getLoc(SelectCityAc.this, getNetworkHelper(), ac);

            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(ConstantUtils.city)) {
                mLocationCity.setText(ConstantUtils.city);
            } else {
                mLocationCity.setText("定位失败");
                ToastUtils.showToast(this, "无法获取位置信息，请检查是否已开启位置服务", false, 0);
            }

        // setData must come after this query because it annotates and sorts the list that was just
        // read.
        mgr = new DBManager(mContext);
        citylist = mgr.queryCity();
        setData();

    }

    public void setData() {
        // Each city gets the uppercased first character of its pinyin as its sort letter. If
        // getSelling returns text starting with "b", the letter is "B", and anything outside A–Z
        // becomes "#".
        for (int i = 0, size = citylist.size(); i < size; i++) {
            String pinyin = characterParser.getSelling(citylist.get(i).getCityname());
            String firstName = pinyin.substring(0, 1).toUpperCase();

            if (firstName.matches("[A-Z]")) {

                citylist.get(i).setSortLetters(firstName.toUpperCase());

            } else {
                citylist.get(i).setSortLetters("#");
            }

        }

        // Sorting happens in place before the adapter is attached, so the rows, the side-bar
        // lookup and the click index all use the same order.
        Collections.sort(citylist, pinyinComparator);
        mCityAdapter = new CityAdapter(mContext);
        mCity.setAdapter(mCityAdapter);
    }

    /**
     * Reads the outer citylist directly rather than a copy, so it must be recreated or notified if
     * that list is replaced.
     */
    public class CityAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public CityAdapter(Context mcontext) {
            super();
            inflater = LayoutInflater.from(mcontext);
        }

        @Override
        public int getCount() {
            return citylist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused. The holder saves the findViewById lookups when a
            // recycled view comes back.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_city_item, null);
                holder.mCity = (TextView) convertView.findViewById(R.id.tv_city);
                holder.catalog = (TextView) convertView.findViewById(R.id.catalog);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (citylist.size() != 0) {

                City mcity = citylist.get(position);

                // The letter heading shows only on the first row of each group. With sort letters
                // A, A, B at rows 0 to 2, rows 0 and 2 show a heading.
                int section = getSectionForPosition(position);

                if (position == getPositionForSection(section)) {
                    holder.catalog.setVisibility(View.VISIBLE);
                    holder.catalog.setText(mcity.getSortLetters());
                } else {
                    holder.catalog.setVisibility(View.GONE);
                }
            }
            holder.mCity.setText(citylist.get(position).cityname);

            return convertView;
        }

        public int getSectionForPosition(int position) {
            // Returns the character code of the sort letter, for example 65 for "A" or 35 for "#".
            return citylist.get(position).getSortLetters().charAt(0);
        }

        public int getPositionForSection(int section) {
            // Linear scan from the top, returning the first match or -1. Because of the sort, the
            // first match is the start of that letter's group.
            for (int i = 0; i < citylist.size(); i++) {
                String sortStr = citylist.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        public final class ViewHolder {
            private TextView mCity;
            private TextView catalog;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button, enabled in initTop, simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private DBManager mgr;
    /**
     * Same value that the selection paths pass to setResult.
     */
    public static final int SQUARE_ADDRESS_RESULT = 9;

}
