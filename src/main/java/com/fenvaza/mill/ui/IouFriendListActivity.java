/*
 * Lists the user's friends grouped by the first letter of their name's pinyin, so that one can be
 * picked for a loan. initData requests the friend list, and a pull from the top repeats the
 * request; onDataChanged parses the "list" array and bindFriendList assigns sort letters, sorts
 * with PinyinComparator and installs a new FriendListAdapter. Tapping a row asks for confirmation.
 * It then either sends a lend request for the loan id given in the intent or, when there is none,
 * opens Lend_1_0_0_Activity with the chosen friend. The add-friend menu item opens
 * IouAddFriendActivity, and a static instance refers to the live screen.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.adapters.FriendListAdapter;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinComparator;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinHelper;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.iou_friend_list)
public class IouFriendListActivity extends NewBaseActivity {

    @ContentWidget(R.id.friend_sidebar_letter_dialog)
    private TextView letterHint;
    @ContentWidget(R.id.friend_sidebar)
    private SideBar sideBar;
    @ContentWidget(R.id.friend_refreshListView)
    PullToRefreshListView friendListView;
    /**
     * Rebuilt by each bindFriendList call; the side bar listener uses it, and the side bar becomes
     * reachable only after a non-empty list has been bound.
     */
    FriendListAdapter adapter;

    /**
     * Set in initView and cleared in onDestroy only while it still points at this screen.
     */
    public static IouFriendListActivity instance = null;

    SweetAlertDialog dialog;

    List<InviterFriendBean> friendList;
    // 拼音帮助类
    private PinyinHelper characterParser;

    // 拼音比较
    private PinyinComparator pinyinComparator;
    /**
     * Loan id from the "id" extra; whether it is empty decides what confirming a friend does.
     */
    String sourceId;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("选择好友");
        if (Build.VERSION.SDK_INT >= 10 & Build.VERSION.SDK_INT < 21) {
            SetActionBar.getOverflowMenu(this);
        }

    }

    @Override
    public void initView() {
        instance = this;
        sourceId = getIntent().getStringExtra("id");

        characterParser = PinyinHelper.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(letterHint);
        // Hidden until bindFriendList receives at least one friend.
        sideBar.setVisibility(View.GONE);
        setRefreshLabels();

    }

    /**
     * 设置刷新标签
     */
    private void setRefreshLabels() {
        ILoadingLayout startLabels = friendListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 下拉刷新
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 释放刷新

        ILoadingLayout endLabels = friendListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 上拉刷新
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 释放加载更多
    }

    /**
     * The list request is sent here, and the same request is repeated on each pull from the top.
     */
    @Override
    public void initData() {
        /** 获取好友列表 **/
        requestHelper.sendFriendListRequest(this, getNetworkHelper(), true);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no friend carries that letter. Otherwise the header count shifts the
                // adapter index: with one header and the first "C" at index 5, row 6 is selected.
                if (position != -1) {
                    friendListView.getRefreshableView().setSelection(
                            position + friendListView.getRefreshableView().getHeaderViewsCount());
                }

            }
        });

        friendListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the pull-to-refresh header, so showLendDialog subtracts one.
                showLendDialog(position);
            }
        });

        friendListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                /** 获取好友列表 **/
                requestHelper.sendFriendListRequest(IouFriendListActivity.this, getNetworkHelper(), true);
            }
        });

    }

    // position 为列表项位置，第一项为下拉刷新头部
    private void showLendDialog(final int position) {
        String message = "";

        // Row 1 maps to friendList index 0, and the question names the friend by ID-card name
        // before nickname.
        if (!TextUtils.isEmpty(friendList.get(position - 1).id_card_name)) {
            message = "您确定向" + friendList.get(position - 1).id_card_name + "借款吗？";
        } else {
            message = "您确定向" + friendList.get(position - 1).nick_name + "借款吗？";
        }

        dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(message).setConfirmText("确定").showCancelButton(true).setCancelText("取消")
                .setConfirmClickListener(new OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // With a loan id, the lend request is sent straight away; without one, the
                        // lend screen opens with that empty id and the chosen friend_id.
                        if (!TextUtils.isEmpty(sourceId)) {

                            /** 发送出借请求 **/
                            requestHelper.sendLendRequest(IouFriendListActivity.this, getNetworkHelper(), sourceId,
                                    friendList.get(position - 1).friend_id, "");

                        } else {

                            Intent intent = new Intent(IouFriendListActivity.this, Lend_1_0_0_Activity.class);

                            intent.putExtra("id", sourceId);
                            intent.putExtra("friend_id", friendList.get(position - 1).friend_id);
                            startActivity(intent);

                        }
                        // The dialog closes after either path.
                        dialog.cancel();

                    }
                }).setCancelClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 为ListView填充数据
     */
    private void bindFriendList() {

        // Only pulling from the start is allowed, so the list can no longer be pulled up from the
        // bottom.
        friendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        int size = friendList.size();

        // An empty list hides the side bar but is still sorted and given a new adapter, so the old
        // rows disappear.
        if (size == 0) {

            sideBar.setVisibility(View.GONE);

        } else {

            sideBar.setVisibility(View.VISIBLE);

            for (int i = 0; i < size; i++) {
                // Every entry has its check box switched off before binding.
                friendList.get(i).setShowCheckBox(false);

                String pinyin = "";

                /** 获取汉字拼音 **/
                if (!TextUtils.isEmpty(friendList.get(i).getId_card_name())) {

                    pinyin = characterParser.getSelling(friendList.get(i).getId_card_name());

                } else {
                    pinyin = characterParser.getSelling(friendList.get(i).getNick_name());

                }
                // "lisi" gives "L", and an empty pinyin gives "#". A first character outside A–Z,
                // such as "3", fails the check below and is stored as "#".
                String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {

                    friendList.get(i).setSortLetters(sortString.toUpperCase());

                } else {

                    friendList.get(i).setSortLetters("#");

                }
            }
        }


        // 根据a-z进行排序源数据
        Collections.sort(friendList, pinyinComparator);
        /**
         * 好友列表Adapter
         **/
        adapter = new FriendListAdapter(IouFriendListActivity.this, friendList, 1);
        // Every reload replaces the adapter, so adapter positions always match the freshly sorted
        // list.
        friendListView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.iousfriendist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.add_friend: // 添加好友
                Intent intent = new Intent(this, IouAddFriendActivity.class);
                startActivity(intent);

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean result, String requestName) {
        try {

            // Only the friend-list response is handled; any other request name just ends the
            // refresh.
            if (requestName.equals("http://api1.iou-service.example/iou-site/api/friend/find_friends.json?ver=1.2.0")) {
                String data = result.getData();

                JSONObject json = new JSONObject(data);
                friendList = JSON.parseArray(json.getString("list"), InviterFriendBean.class);

                // When parsing yields null, nothing is rebound and the earlier list stays on
                // screen.
                if (friendList != null) {
                    bindFriendList();
                }

            }
            // Ends the pull-to-refresh animation after every response; the catch does the same
            // after a parse error.
            friendListView.onRefreshComplete();

        } catch (Exception e) {
            friendListView.onRefreshComplete();
            ToastUtils.showToast(this, getString(R.string.json_error), false, 0);
        }

    }


    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so destroying an older screen leaves a newer
        // instance in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
