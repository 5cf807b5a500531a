/*
 * Shows a pull-to-refresh list of IOU records for request type 11, paged through an IouListRequest
 * whose results come back to onDataChanged. Loading starts through loadData once the fragment is
 * visible to the user and its list view is shown; that condition is checked both in
 * setUserVisibleHint and in onActivityCreated. The page field decides whether a response replaces
 * the list or extends it. The static flag ConstantUtils.isInWasteRefresh requests a reload on the
 * next onResume, and it is cleared when the view is built and on every pause.
 */
package com.fenvaza.mill.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.DataRequest;
import com.fenvaza.mill.core.IouListRequest;
import com.fenvaza.mill.core.listener.DataListener;
import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.adapters.IouListAdapter;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IouInFragment extends Fragment implements DataListener<ResponseBean> {

    private PullToRefreshListView listView;
    
    DataRequest<ResponseBean> dataRequest;

    ApplicationController appController;
    
    private IouListAdapter adapter;
    
    /**
     * page 0 means the next list response rebuilds the list; any other value appends to it.
     * pageSize 10 is sent with every request. requestType 11 is sent to the server and also handed
     * to the adapter.
     */
    int page = 0;
    int pageSize = 10;
    int requestType = 11;
    /**
     * Backing list handed to the adapter. A page-0 response swaps in a new instance along with a
     * new adapter.
     */
    LinkedList<IousResponse> items = new LinkedList<IousResponse>();
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	//判断正确的条件才去更新页面
    	if (isVisibleToUser && this.isVisible() && listView.getVisibility() == View.VISIBLE) {
    		// Uses listView, so this path needs onCreateView to have run already.
    		loadData();
    	}
    	super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	//判断正确的条件才去更新页面
    	if (getUserVisibleHint() && listView.getVisibility() == View.VISIBLE) {
    		// Covers the case where the hint was already true before the activity was created, so
    		// setUserVisibleHint could not load yet.
    		loadData();
    	}
    	super.onActivityCreated(savedInstanceState);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed, so the root's layout params are not resolved against a container.
		View view = inflater.inflate(R.layout.fragment_iou_in, null);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.lv_iou_in_list);
		

		// Must follow the listView assignment, because initLoadingLabels configures that view.
		initData();
		
		return view;
	}
	
	private void initData(){
		// Dropping a stale flag here keeps the first onResume from firing a second request
		// alongside loadData.
		ConstantUtils.isInWasteRefresh = false;
		appController = ((ApplicationController) getActivity().getApplication());
		
		dataRequest = new IouListRequest(getActivity());
        // Routes this request's results to onDataChanged.
        dataRequest.setUiDataListener(this);
        
        initLoadingLabels();
	}

	private void initLoadingLabels() {
        // 加载时的提示标签
        ILoadingLayout loadingLayout = listView
                .getLoadingLayoutProxy(true, false);
        // The (true, false) proxy labels the top header for pull-down refresh. The (false, true)
        // proxy below labels the bottom footer for pull-up loading.
        loadingLayout.setPullLabel("下拉刷新");
        loadingLayout.setRefreshingLabel("正在刷新...");
        loadingLayout.setReleaseLabel("放开刷新");

        loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载更多");
        loadingLayout.setRefreshingLabel("加载数据中...");
        loadingLayout.setReleaseLabel("放开加载");
    }
	
	private void loadData(){
		// 发送获取列表的接口
        page = 0;
        // Setting page to 0 first makes the response rebuild the list. The refresh and item-click
        // listeners are replaced on every load and receive this fragment.
        appController.sendFindIouListPagerequest(getActivity(), dataRequest, requestType, page, pageSize, true);
		// 上拉，下拉事件监听器
        listView.setOnRefreshListener(new IouInRefreshListener(this));
        
        listView.setOnItemClickListener(new IouInItemClickListener(this));
	}
	

	@Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before sending, so one request to refresh causes exactly one reload.
        // The current page and pageSize are reused.
        if (ConstantUtils.isInWasteRefresh) {
        	ConstantUtils.isInWasteRefresh = false;
        	appController.sendFindIouListPagerequest(getActivity(), dataRequest, requestType, page, pageSize, false);
		}
    }
	
	@Override
    public void onPause() {
        super.onPause();
        // Only a flag set between this pause and the next resume triggers a reload.
        ConstantUtils.isInWasteRefresh = false;
    }

    private void appendItems(List<IousResponse> infos) {
        int len = infos.size();
        for (int i = 0; i < len; i++) {
            items.addLast(infos.get(i));
        }
    }

    private void updateRefreshMode(List<IousResponse> infos) {
        int len = infos.size();
        // The first page's size decides paging: e.g. 3 items gives PULL_FROM_START only, while 8
        // items gives BOTH, which enables pull-up for more.
        if (len <= 5) {
            listView.setMode(Mode.PULL_FROM_START);
        } else {
            listView.setMode(Mode.BOTH);
        }
    }

	@Override
	public void onDataChanged(ResponseBean result, String url) {
		try {
			JSONObject jsonObject = null;
			// 刷新列表
			if (url.equals("http://api1.example/iou-site/api/iou/news/find_iou_news.json?ver=1.2.0")) {

				// Only responses from the list URL are handled; any other URL skips straight to
				// dismissing progress. The "list" field is parsed by fastjson into IousResponse
				// objects.
				jsonObject = new JSONObject(result.getData());
				// 获得原数据
				List<IousResponse> infos = JSON.parseArray(jsonObject.getString("list"), IousResponse.class);

				// On page 0 the list and adapter are rebuilt and the refresh mode is reset. Later
				// pages append to the existing adapter, so the adapter must already exist.
				if (page == 0) {
					items = new LinkedList<IousResponse>();
					appendItems(infos);
					// 更新列表
					adapter = new IouListAdapter(getActivity(), items, requestType);
					listView.setAdapter(adapter);
					// 更新刷新模式，设置是否可以分页刷新
					updateRefreshMode(infos);
				} else {
					int len = infos.size();
					// An empty later page leaves both the list and the adapter untouched.
					if (len != 0) {
						appendItems(infos);
						adapter.notifyDataSetChanged();
					}
				}
				// Ends the refresh animation whether the page replaced the list or extended it.
				listView.onRefreshComplete();
			}

		} catch (JSONException e) {
			// On malformed JSON the spinner stops and an error dialog is shown. The items already
			// loaded stay in place.
			listView.onRefreshComplete();
			UIUtils.alertDialog(getActivity(), 1, this.getString(R.string.data_error));
		}
		// Runs after every callback, including ignored URLs and JSON errors.
		appController.dismissProgess();
	}
}
