package com.fenvaza.mill.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉从第一行重新加载，上拉接着加载下一页
 */
class IouOutRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private IouOutFragment fragment;

    IouOutRefreshListener(IouOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.page = 0;
        load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.page += fragment.pageSize;
        load();
    }

    private void load() {
        fragment.appController.sendFindIouListPagerequest(fragment.getActivity(), fragment.dataRequest,
                fragment.requestType, fragment.page, fragment.pageSize, false);
    }
}
