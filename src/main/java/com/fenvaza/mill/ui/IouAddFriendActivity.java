/*
 * Shows the user's address-book contacts as a letter-grouped list of people they can add as
 * friends. initView asks the server for the list, and pulling the list down repeats the same
 * request. onDataChanged parses the "list" array; refreshFriendListView then either hides the side
 * bar on an empty result or lets bindFriendList give each entry a sort letter, sort with
 * PinyinComparator and install a new SortedFriendAdapter. The side bar jumps to the first row of a
 * touched letter, and a later add-friend response updates the clicked row in place.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinComparator;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinHelper;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;
import com.hujieiou.mill.ui.listivew.sortlistview.SortedFriendAdapter;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.iou_add_friend)
public class IouAddFriendActivity extends NewBaseActivity {

    @ContentWidget(R.id.refreshListView)
    PullToRefreshListView friendListView;
    @ContentWidget(R.id.sidebar_letter_dialog)
    private TextView letterHint;
    @ContentWidget(R.id.sidebar)
    private SideBar sideBar;
    // 拼音帮助类
    private PinyinHelper characterParser;
    // 联系人名单
    private List<InviterFriendBean> friendList;
    // 拼音比较
    private PinyinComparator pinyinComparator;
    /**
     * Created anew by each bindFriendList call and null until the first non-empty list arrives,
     * which is also when the side bar first becomes visible, so the letter listener never runs
     * without it.
     */
    SortedFriendAdapter adapter;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("添加好友");
        // The overflow-menu helper runs only on API levels 10 through 20.
        if (Build.VERSION.SDK_INT >= 10 & Build.VERSION.SDK_INT < 21) {
            SetActionBar.getOverflowMenu(this);
        }

    }

    @Override
    public void initView() {
        characterParser = PinyinHelper.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(letterHint);
        // Hidden until a non-empty list is bound, because the letter index comes from the adapter.
        sideBar.setVisibility(View.GONE);
        setRefreshLabels();



        /** 联系人好友列表请求 **/
        requestHelper.sendListAddrBookFriendRequest(this, IouAddFriendActivity.this.getNetworkHelper(), "1");

    }

    /**
     * 设置刷新标签
     */
    private void setRefreshLabels() {
        // (true, false) selects the header shown when pulling from the top; the second proxy below
        // covers the footer shown when pulling from the bottom.
        ILoadingLayout startLabels = friendListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 下拉刷新
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 释放刷新

        ILoadingLayout endLabels = friendListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 上拉刷新
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 释放加载更多
    }

    @Override
    public void initData() {

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry carries that letter, so the list stays where it is. Otherwise
                // the header count shifts the adapter index: with one header view and the first
                // "B" at adapter position 3, row 4 is selected.
                if (position != -1) {
                    friendListView.getRefreshableView().setSelection(
                            position + friendListView.getRefreshableView().getHeaderViewsCount());
                }

            }
        });

        // A pull re-sends the same request with argument "1"; the reply comes back through
        // onDataChanged, which also ends the refresh animation.
        friendListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                /** 联系人好友列表请求 **/
                requestHelper.sendListAddrBookFriendRequest(IouAddFriendActivity.this, getNetworkHelper(), "1");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.invite_friend, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.invite_friend: // 邀请好友
                Intent intent = new Intent(this, IouInviteFriendActivity.class);
                startActivity(intent);

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 为ListView填充数据
     */
    private void bindFriendList() {
        String pinyin = "";
        int size = friendList.size();
        for (int i = 0; i < size; i++) {


            /** 获取汉字拼音 **/
            if (!TextUtils.isEmpty(friendList.get(i).getId_card_name())) {

                // The ID-card name is preferred; the nickname is used only when the ID-card name
                // is empty.
                pinyin = characterParser.getSelling(friendList.get(i).getId_card_name());

            } else {
                pinyin = characterParser.getSelling(friendList.get(i).getNick_name());

            }
            // The first pinyin letter, upper-cased: "zhangsan" gives "Z", and an empty result
            // gives "#". A digit such as "8" fails the check below and also becomes "#".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {

                friendList.get(i).setSortLetters(sortString.toUpperCase());

            } else {

                friendList.get(i).setSortLetters("#");

            }
        }
        // 根据字母排序
        Collections.sort(friendList, pinyinComparator);
        /**
         * 好友列表Adapter
         **/
        adapter = new SortedFriendAdapter(this, friendList,
                true, requestHelper, getNetworkHelper(),
                this, "", 1);
        // A new adapter replaces the old one on every load, so the rows always match the freshly
        // sorted list.
        friendListView.setAdapter(adapter);

    }

    private void refreshFriendListView() {
        // A null or empty list only hides the side bar; any earlier adapter stays in place.
        if (friendList == null || friendList.size() == 0) {

            sideBar.setVisibility(View.GONE);
            return;
        }
        sideBar.setVisibility(View.VISIBLE);
        bindFriendList();
    }

    @Override
    public void onDataChanged(ResponseBean result, String requestName) {
        try {

            // Responses are told apart by comparing the request name with the full endpoint
            // string, including its version parameter.
            if (requestName.equals("http://api1.iou-service.example/iou-site/api/friend/find_addr_friends.json?ver=1.2.0")) {
                String data = result.getData();

                JSONObject json = new JSONObject(data);
                // Replaces the whole list; a missing "list" key or a parse failure throws into the
                // catch below.
                friendList = JSON.parseArray(json.getString("list"),
                        InviterFriendBean.class);

                refreshFriendListView();

            } else if (requestName.equals("http://api1.iou-service.example/iou-site/api/friend/modify_opt.json?ver=1.2.0")) {
                ToastUtils.showToast(this, "添加成功", false, 0);

                // Sets status "4" on the row whose index is held in ConstantUtils.clickPosition
                // and redraws it without re-fetching. This depends on friendList still being the
                // list the adapter shows.
                friendList.get(ConstantUtils.clickPosition).setStatus("4");
                adapter.notifyDataSetChanged();
            }


            // Called after every response, including unmatched ones, so the pull-to-refresh
            // indicator does not keep spinning.
            friendListView.onRefreshComplete();

        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.json_error), false, 0);
            // The catch also ends the refresh, after showing the generic JSON error toast.
            friendListView.onRefreshComplete();
        }
    }

}
