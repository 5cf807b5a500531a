package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.fenvaza.mill.ui.adapters.common.SelectMultipleCityAdapter;
import com.fenvaza.mill.ui.enums.SelectMultipleCitySourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.PinyinCityComparator;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.hujieiou.mill.ui.listivew.sortlistview.CharacterParser;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择（包含首字母选择）
 */
@ContentView(R.layout.activity_select_multiple_city)
public class SelectMultipleCityAc extends NewBaseActivity {
    /**
     * Result code passed to setResult when Done succeeds, so the caller can tell this screen's
     * result apart from others.
     */
    public static final int SQUARE_ADDRESS_RESULT = 17;
    private static final String WHOLE_COUNTRY_TAG = "全国";
    private String sourceType;
    @ContentWidget(R.id.ll_city_select_result)
    private GridView mCitySelectResult;
    /**
     * 城市显示选择ListView
     */
    @ContentWidget(R.id.city_list)
    private ListView mCity;
    /**
     * 在中间显示文字的TextView
     */
    @ContentWidget(R.id.city_dialog)
    private TextView mCityDialog;
    /**
     * 右侧的导航条
     */
    @ContentWidget(R.id.city_sidrbar)
    private SideBar mCitySlide;
    @ContentWidget(R.id.ll_location)
    private LinearLayout mLlocation;

    public List<String> url = new ArrayList<String>();

    private Context mContext;
    /*
     * 首字母对应城市的适配器
     */
    private CityAdapter mCityAdapter;
    /**
     * 当前位置的textview
     */
    @ContentWidget(R.id.tv_location)
    private TextView mLocationCity;

    private List<City> citylist;
    private CharacterParser characterParser;
    private PinyinCityComparator pinyinComparator;
    private DBManager mgr;

    @ContentWidget(R.id.ll_whole_country)
    private LinearLayout mWholeCountry;

    private String address;

    /**
     * Static, so the selection outlives this activity and is shared by every instance. initView
     * clears or replaces it on each entry for the two supported sources.
     */
    private static List<TextTagBean> cityResultList;
    private SelectMultipleCityAdapter selectMultipleCityAdapter;
    /**
     * Static copy of the list as it was at the last successful Done from the push-config source.
     * While it is non-null it takes priority over the account's city string.
     */
    private static List<TextTagBean> latestPushCityResultBackup;
    /**
     * Static copy of the list as it was at the last successful Done from the square source. While
     * it is non-null it takes priority over the saved filter address.
     */
    public static List<TextTagBean> latestSquareCityResultBackup;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDataChanged(ResponseBean result, String method) {
        // Only this exact method string, query version included, triggers the success toast and
        // closes the screen.
        if (method.equals("credit/submit_user_credit_data.json?ver=2.5.3")) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("地区");

        mContext = this;
        sourceType = this.getIntent().getStringExtra(SelectMultipleCitySourceEnum.KEY);
    }

    @Override
    public void initView() {
        pinyinComparator = new PinyinCityComparator();
        characterParser = CharacterParser.getInstance();
        mCitySlide.setTextView(mCityDialog);
        mCitySlide.bringToFront();

        // The selection list is built only for these two sources. For any other source
        // cityResultList keeps whatever the static field already held, possibly null.
        if (SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal.equals(sourceType) || SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
         // 新增加控件需要先设置可见
            mWholeCountry.setVisibility(View.VISIBLE);
            if (SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal.equals(sourceType)) {
                // The order of precedence is the in-memory backup, then the per-user saved filter
                // address, then a list holding only the whole-country tag.
                if (latestSquareCityResultBackup == null) {
                    if (!TextUtils.isEmpty(SharedPreferencesUtils.getManagerAddressFilterAddress(this,
                            Utility.getAccount(this).getUserId()))) {
                        if (cityResultList == null) {
                            cityResultList = new ArrayList<TextTagBean>();
                        }
                        // Clearing before parsing keeps tags from an earlier visit from being
                        // appended twice.
                        cityResultList.clear();
                        installCityResultListFromCityString(SharedPreferencesUtils.getManagerAddressFilterAddress(this,
                                Utility.getAccount(this).getUserId()));
                    } else {
                        // With nothing saved, the square source starts with the whole-country tag,
                        // so picking any other city first requires removing it.
                        cityResultList = new ArrayList<TextTagBean>();

                        TextTagBean textTagBean = new TextTagBean(WHOLE_COUNTRY_TAG, R.drawable.cancel_city, 5, 5, 5,
                                cityResultList.size() + 1, R.color.puple);
                        cityResultList.add(textTagBean);
                    }
                } else {
                    if (cityResultList == null) {
                        cityResultList = new ArrayList<TextTagBean>();
                    }
                    cityResultList.clear();
                    // The backup is copied in rather than used directly, so edits here do not
                    // change it until Done is pressed.
                    cityResultList.addAll(latestSquareCityResultBackup);
                }
            } else if (SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                // The push source falls back to the account's city string. If that is empty the
                // selection starts empty instead of with the whole-country tag.
                if (latestPushCityResultBackup == null) {
                    if (TextUtils.isEmpty(Utility.getAccount(this).getCity())) {
                        cityResultList = new ArrayList<TextTagBean>();
                    } else {
                        if (cityResultList == null) {
                            cityResultList = new ArrayList<TextTagBean>();
                        }
                        cityResultList.clear();
                        installCityResultListFromCityString(Utility.getAccount(this).getCity());
                    }
                } else {
                    if (cityResultList == null) {
                        cityResultList = new ArrayList<TextTagBean>();
                    }
                    cityResultList.clear();
                    cityResultList.addAll(latestPushCityResultBackup);
                }
            }
        }
        selectMultipleCityAdapter = new SelectMultipleCityAdapter(this, cityResultList);
        mCitySelectResult.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCitySelectResult.setAdapter(selectMultipleCityAdapter);
        // The adapter was created over the same list instance, so every later add or remove on
        // cityResultList shows after notifyDataSetChanged.
        selectMultipleCityAdapter.notifyDataSetChanged();
        setListener();
    }

    /**
     * 将城市数据从字符串中提出来
     * @param cityString
     */
    private void installCityResultListFromCityString(String cityString) {
        // Parses a comma-separated list of names into tags appended to cityResultList. Each tag's
        // sixth argument is its 1-based position. For example, "A,B" on an empty list gives
        // positions 1 and 2.
        String[] cityNames;
        if (cityString.contains(",")) {
            // String.split drops trailing empty pieces, so "A,B," yields two names. An empty
            // middle piece, as in "A,,B", becomes a tag with an empty title.
            cityNames = cityString.split(",");
            for (int index = 0; index < cityNames.length; index++) {
                TextTagBean textTagBean = new TextTagBean(cityNames[index], R.drawable.cancel_city, 5, 5, 5,
                        cityResultList.size() + 1, R.color.puple);
                cityResultList.add(textTagBean);
            }
        } else {
            // Without a comma the whole string becomes one tag at position 1, whatever the list
            // already holds.
            TextTagBean textTagBean = new TextTagBean(cityString, R.drawable.cancel_city, 5, 5, 5, 1,
                    R.color.puple);
            cityResultList.add(textTagBean);
        }

    }

    public void setListener() {
        mCitySelectResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                    // 友盟统计数据
                    DataPointUtils.setUmengBuriedPoint(SelectMultipleCityAc.this, "gcjl_tsxc", "移除了所选的城市");
                }
                // The position of a grid item is its index in cityResultList, because the grid
                // adapter is backed by that list. Tapping any tag removes it.
                cityResultList.remove(position);
                selectMultipleCityAdapter.notifyDataSetChanged();
            }
        });
        // 设置右侧触摸监听
        mCitySlide.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String letter) {
                // 该字母首次出现的位置
                int position = mCityAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    // Scrolling is skipped when no city has that letter.
                    mCity.setSelection(position);
                }
            }
        });
        mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal.equals(sourceType)
                        || SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                    if (SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                        // 友盟统计数据
                        DataPointUtils.setUmengBuriedPoint(
                                ac,
                                "gcjl_tsxz",
                                "信贷经理点击了城市列表中选项");
                    }
                    // Already-selected names are ignored silently. Otherwise the whole-country tag
                    // blocks other cities, and the account's city_num caps the count. For example,
                    // with city_num 3 a fourth pick is refused.
                    if (!hasChoseTag(cityResultList, citylist.get(position).getCityname())) {
                        if (hasChoseTag(cityResultList, WHOLE_COUNTRY_TAG)) {
                            ToastUtils.showToast(SelectMultipleCityAc.this, "需要删除全国才能选择其他城市", false, Toast.LENGTH_SHORT);
                        } else if (cityResultList.size() >= Utility.getAccount(SelectMultipleCityAc.this)
                                .getCity_num().intValue()) {
                            ToastUtils.showToast(SelectMultipleCityAc.this, "城市数量已达上限", false, Toast.LENGTH_SHORT);
                        } else {
                            if (!TextUtils.isEmpty(citylist.get(position).getCityname())) {
                                addCityTag(cityResultList, citylist.get(position).getCityname());
                            }
                        }
                    }
                }
            }
        });
        mLlocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal.equals(sourceType)
                        || SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                    // Both the located address and ConstantUtils.city must be present. The same
                    // checks as for a list tap then apply to the located city.
                    if (TextUtils.isEmpty(address) || TextUtils.isEmpty(ConstantUtils.city)) {
                        ToastUtils.showToast(SelectMultipleCityAc.this, "无法获取位置信息，请检查是否已开启位置服务", false, Toast.LENGTH_SHORT);
                    } else {
                        if (SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                            // 友盟统计数据
                            DataPointUtils.setUmengBuriedPoint(
                                    ac,
                                    "gcjl_tsxz",
                                    "信贷经理点击了当前定位城市");
                        }
                        if (!hasChoseTag(cityResultList, ConstantUtils.city)) {
                            if (hasChoseTag(cityResultList, WHOLE_COUNTRY_TAG)) {
                                ToastUtils.showToast(SelectMultipleCityAc.this, "需要删除全国才能选择其他城市", false, Toast.LENGTH_SHORT);
                            } else if (cityResultList.size() >= Utility.getAccount(SelectMultipleCityAc.this)
                                    .getCity_num().intValue()) {
                                ToastUtils.showToast(SelectMultipleCityAc.this, "城市数量已达上限", false, Toast.LENGTH_SHORT);
                            } else {
                                if (!TextUtils.isEmpty(ConstantUtils.city)) {
                                    addCityTag(cityResultList, ConstantUtils.city);
                                }
                            }
                        }
                    }
                }
            }
        });
        mWholeCountry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal.equals(sourceType)
                        || SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                    // Whole country and specific cities exclude each other. The tag toggles off
                    // when present and is added only when the list is empty.
                    if (hasChoseTag(cityResultList, WHOLE_COUNTRY_TAG)) {
                        removeCityTagByName(cityResultList, WHOLE_COUNTRY_TAG);
                    } else {
                        if (cityResultList.size() > 0) {
                            ToastUtils
                                    .showToast(SelectMultipleCityAc.this, "需删除所选城市才能选择全国", false,
                                            Toast.LENGTH_SHORT);
                        } else {
                            addCityTag(cityResultList, WHOLE_COUNTRY_TAG);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // 定位所在位置
        address = Utility.getLoc(this, this.getNetworkHelper(),
                ac);
        // The location lookup runs before the city list is loaded, and a failure only shows a
        // toast. The list still loads from the database.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(ConstantUtils.city)) {
            mLocationCity.setText(ConstantUtils.city);
        } else {
            ToastUtils.showToast(SelectMultipleCityAc.this, "无法获取位置信息，请检查是否已开启位置服务",
                    false, Toast.LENGTH_SHORT);
        }
        mgr = new DBManager(mContext);
        citylist = mgr.queryCity();
        setData();
    }

    /**
     * 为ListView填充数据
     */
    public void setData() {
        // Assigns each city a one-letter sort key from the first letter of its pinyin,
        // upper-cased. Anything outside A–Z gets "#". Sorting afterwards groups cities by that key
        // for the side bar.
        int lenth = citylist.size();
        for (int i = 0; i < lenth; i++) {
            String firstName = characterParser.getSelling(citylist.get(i)
                    .getCityname());
            // This takes the first character of the pinyin, so an empty pinyin string would throw
            // here.
            String sortString = firstName.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                citylist.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                citylist.get(i).setSortLetters("#");
            }
        }
        Collections.sort(citylist, pinyinComparator);
        mCityAdapter = new CityAdapter(mContext);
        mCity.setAdapter(mCityAdapter);
    }

    public class CityAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public CityAdapter(Context mcontext) {
            this.inflater = LayoutInflater.from(mcontext);

        }

        @Override
        public int getCount() {
            return citylist.size();
        }

        @Override
        public Object getItem(int position) {
            // Neither getItem nor getItemId is used. Click handlers index citylist directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_city_item, null);
                viewHolder.mCity = (TextView) convertView
                        .findViewById(R.id.tv_city);
                viewHolder.catalog = (TextView) convertView
                        .findViewById(R.id.catalog);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (citylist.size() != 0) {
                City data = citylist.get(position);
                int section = getSectionForPosition(position);
                // The letter header is shown only on the first row of each sort letter, which
                // depends on citylist being sorted by that letter.
                if (position == getPositionForSection(section)) {
                    viewHolder.catalog.setVisibility(View.VISIBLE);
                    viewHolder.catalog.setText(data.getSortLetters());
                } else {
                    viewHolder.catalog.setVisibility(View.GONE);
                }
            }
            viewHolder.mCity.setText(citylist.get(position).cityname);
            return convertView;
        }

        public final class ViewHolder {
            private TextView catalog;
            private TextView mCity;
        }

        public int getSectionForPosition(int position) {
            // Returns the character code of the row's sort letter, which is the same value
            // getPositionForSection compares against.
            return citylist.get(position).getSortLetters().charAt(0);
        }

        public int getPositionForSection(int section) {
            // Linear scan, so the result is the lowest index with that letter, or -1 if none.
            for (int i = 0; i < citylist.size(); i++) {
                String l = citylist.get(i).getSortLetters();
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (R.id.done == item.getItemId()) {
            if (SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                // 友盟统计数据
                DataPointUtils.setUmengBuriedPoint(
                        ac,
                        "gcjl_tswc",
                        "信贷经理点击完成按钮");
            }
            // An empty selection is refused with a toast. The backups and saved preferences stay
            // unchanged and the screen stays open.
            if (cityResultList != null && cityResultList.size() != 0) {
                // The backup for the current source is updated before the result is built, so
                // reopening the screen restores this selection.
                if (SelectMultipleCitySourceEnum.CONFIG_PUSH.signal.equals(sourceType)) {
                    if (latestPushCityResultBackup == null) {
                        latestPushCityResultBackup = new ArrayList<TextTagBean>();
                    }
                    latestPushCityResultBackup.clear();
                    latestPushCityResultBackup.addAll(cityResultList);
                }
                if (SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal.equals(sourceType)) {
                    if (latestSquareCityResultBackup == null) {
                        latestSquareCityResultBackup = new ArrayList<TextTagBean>();
                    }
                    latestSquareCityResultBackup.clear();
                    latestSquareCityResultBackup.addAll(cityResultList);
                }
                String resultCityList = "";
                for (TextTagBean cityName : cityResultList) {
                    // Commas are placed between titles, not after the last one. For example,
                    // titles A, B and C give "A,B,C". This relies on indexOf finding each element
                    // at its own index.
                    if (cityResultList.indexOf(cityName) != 0) {
                        resultCityList = resultCityList + ",";
                    }
                    resultCityList = resultCityList + cityName.getTitle();
                }
                // Only the square source persists its choice per user. The push source returns it
                // through the Intent alone.
                if (SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal.equals(sourceType)) {
                    SharedPreferencesUtils.saveManagerAddressFilterFirstCity(this,
                            Utility.getAccount(this).getUserId(), cityResultList.get(0).getTitle());
                    SharedPreferencesUtils.saveManagerAddressFilterAddress(this,
                            Utility.getAccount(this).getUserId(), resultCityList);
                }
                Intent intent = new Intent("android.intent.action.ANSWER");
                // The first tag in list order is reported separately as the first city.
                intent.putExtra("firstCity", cityResultList.get(0).getTitle());
                intent.putExtra("filterAddress", resultCityList);
                this.setResult(SQUARE_ADDRESS_RESULT, intent);
                finish();
            } else {
                ToastUtils.showToast(this, "关注城市不能为空",
                        false, Toast.LENGTH_SHORT);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 判断这个数据是否已经是选择上的
     * @param listTag
     * @param tag
     * @return
     */
    private boolean hasChoseTag(List<TextTagBean> listTag, String tag) {
        // Matching is by exact title. A null or empty list or an empty tag never matches.
        if (listTag == null || listTag.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        boolean hasInside = false;
        for (TextTagBean textTagBean : listTag) {
            if (textTagBean.getTitle().equals(tag)) {
                hasInside = true;
                break;
            }
        }
        return hasInside;
    }

    /**
     * 删除指定的item
     * @param listTag
     * @param tag
     * @return
     */
    private boolean removeCityTagByName(List<TextTagBean> listTag, String tag) {
        if (listTag == null || listTag.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        boolean removed = false;
        TextTagBean beRemovedTag = null;
        // Only the first tag with the matching title is removed.
        for (TextTagBean textTagBean : listTag) {
            if (textTagBean.getTitle().equals(tag)) {
                beRemovedTag = textTagBean;
                break;
            }
        }
        if (beRemovedTag != null) {
            listTag.remove(beRemovedTag);
            selectMultipleCityAdapter.notifyDataSetChanged();
            removed = true;
        }
        return removed;
    }

    /**
     * 增加一个item
     * @param listTag
     * @param tag
     * @return
     */
    private boolean addCityTag(List<TextTagBean> listTag, String tag) {
        if (listTag == null) {
            return false;
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // The new tag's position value is the list size plus one, matching the numbering used when
        // parsing.
        TextTagBean textTagBean = new TextTagBean(tag, R.drawable.cancel_city, 5, 5, 5,
                listTag.size() + 1, R.color.puple);
        listTag.add(textTagBean);
        selectMultipleCityAdapter.notifyDataSetChanged();
        return true;
    }

    private void setBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack();
        }
        // Returning true consumes every key. Only Back has an effect, and it closes the screen
        // without setting a result.
        return true;
    }
}
