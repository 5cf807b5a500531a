/*
 * Shows a paged, pull-to-refresh list of bills of type 2 and fills the shared
 * ConstantUtils.mapBill with year-month headings keyed by list position. View creation goes
 * through the analytics aspect, which calls back through OnCreateViewClosure into onCreateViewBody
 * to inflate the layout and set up networking. setUserVisibleHint is wrapped too, so the aspect is
 * notified after each call. Once the fragment is visible, initData requests the first page and
 * installs pull listeners that either reload from row 0 or advance the offset. Responses arrive in
 * onDataChanged, which rebuilds the list for the first page and appends later pages.
 */
package com.fenvaza.mill.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.BillListBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.adapters.BillListAdapter;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.sensorsdata.analytics.android.sdk.aop.FragmentAspectj;

import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理中账单
 *
 */
public class BIllTreatFragment extends Fragment implements
		UIDataListener<ResponseBean> {

	// 统计切面使用的连接点描述
	private static JoinPoint.StaticPart setUserVisibleHintPart = null;
	private static JoinPoint.StaticPart onCreateViewPart = null;

	static {
		// Filled once when the class loads, before any join point is built from these parts.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// Each static part records a method's name, owner, parameter types and names, and return
		// type, so the aspect can identify it.
		Factory factory = new Factory("BIllTreatFragment.java", BIllTreatFragment.class);
		setUserVisibleHintPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setUserVisibleHint", "com.fenvaza.mill.fragment.BIllTreatFragment",
						"boolean", "isVisibleToUser", "", "void"), 50);
		onCreateViewPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView", "com.fenvaza.mill.fragment.BIllTreatFragment",
						"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
						"inflater:container:savedInstanceState", "", "android.view.View"), 66);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		try {
			JoinPoint point = Factory.makeJP(setUserVisibleHintPart, this, this,
					Conversions.booleanObject(isVisibleToUser));
			try {
				// isVisible() is checked before the list view is touched, so a hint delivered
				// before the view exists short-circuits instead of reading a null field.
				if (isVisibleToUser && isVisible() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
					initData();
				}
				// Sits inside the inner try so that the finally still notifies the aspect if
				// loading throws.
				super.setUserVisibleHint(isVisibleToUser);
			} finally {
				FragmentAspectj.aspectOf().setUserVisibleHintMethod(point);
			}
		} catch (Throwable throwable) {
			// Any throwable, checked or not, is rethrown unchanged.
			throw rethrow(throwable);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getUserVisibleHint is true by default, so a fragment that is never given a hint starts
		// loading here.
		if (getUserVisibleHint() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Static so that the closure can call it; it must set the fragment's list field before
	 * initView, which configures that view.
	 */
	static final View onCreateViewBody(BIllTreatFragment fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint point) {
		View view = inflater.inflate(R.layout.fragment_bill_treat, null);
		fragment.mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.bill_treat_refresh_list);
		fragment.initView();
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			JoinPoint point = Factory.makeJP(onCreateViewPart, this, this,
					new Object[]{inflater, container, savedInstanceState});
			FragmentAspectj aspectj = FragmentAspectj.aspectOf();
			Object[] state = {this, inflater, container, savedInstanceState, point};
			// The aspect receives the closure; proceeding runs onCreateViewBody with the state
			// array, and its result is returned as the fragment's view.
			return (View) aspectj.fragmentOnCreateViewMethod(new OnCreateViewClosure(state)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Offset of the next page to request; each request asks for page_size rows.
	 */
	private int start_row = 0;
	private int page_size = 10;
	private int bill_type = 2;
	private LinkedList<BillListBean> billList = new LinkedList<BillListBean>();
	private PullToRefreshListView mPullRefreshListView;
	private BillListAdapter mAdapter;
	private ApplicationController ac;
	private NetworkHelper<ResponseBean> networkHelper;

	private void initView() {
		// These calls need the host activity, so initView only works once the fragment is
		// attached, as it is during onCreateView.
		ac = (ApplicationController) getActivity().getApplication();
		networkHelper = new ReverseRegisterNetworkHelper(getActivity());
		// Responses to requests sent through this helper come back to onDataChanged.
		networkHelper.setUiDataListener(this);
		init();
	}

	private void init() {

		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新");
		ILoadingLayout endLabels = mPullRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");
	}

	private void initData() {
		// Resetting the offset makes onDataChanged treat the reply as a first page. Only this
		// first request passes true; both pull requests pass false.
		start_row = 0;
		ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type,
				start_row, page_size, true);

		// Each initData call installs a new listener, replacing the previous one.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The reload is posted 500 ms after the pull begins.
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						billList = new LinkedList<BillListBean>();
						start_row = 0;
						ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type,
								start_row, page_size, false);

					}
				}, 500);
			}

			// 上拉
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Advances by a literal 10 rather than page_size, so pages start at rows
						// 0, 10, 20 and the two values must change together.
						start_row += 10;
						ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type,
								start_row, page_size, false);

					}
				}, 500);
			}
		});
	}

	/**
	 * Appends the page to billList, then rescans the whole list for headings.
	 */
	private void setLinkedList(List<BillListBean> b) {
		int count = b.size();
		for (int i = 0; i < count; i++) {
			billList.addLast(b.get(i));
		}
		addData();
	}

	private void addData() {
		// map 中记录账单的 年-月,已有的年月不再重复记录
		int count1 = billList.size();
		// Records a position's year-month only if no recorded heading already has that text, so
		// only the first bill of each month gets an entry. For example, bills dated March, March
		// and April get keys 0 and 2.
		for (int i = 0; i < count1; i++) {
			if(ConstantUtils.mapBill.size() == 0){
				ConstantUtils.mapBill.put(
						i,
						TimeUtils.getData(billList.get(i).getPay_date(),
								"yyyy年MM月"));
			}else if(!isExit(i)){
				ConstantUtils.mapBill.put(
						i,
						TimeUtils.getData(billList.get(i).getPay_date(),
								"yyyy年MM月"));
			}
		}
	}
	/**
	 * Checks map keys 0 to billList.size()-1 against the formatted month of position n.
	 */
	private boolean isExit(int n){
		if(ConstantUtils.mapBill != null){
			for(int i = 0;i<billList.size();i++){
				if(ConstantUtils.mapBill.get(i) != null){	
					if(TimeUtils.getData(billList.get(n).getPay_date(), "yyyy年MM月").equals(ConstantUtils.mapBill.get(i))){
						return true;
					}
				}		
			}
		}
		return false;
		
	}

	private void setShowModel(List<BillListBean> b) {
		// Pull-up paging is enabled only when a page has more than 5 bills; with 5 or fewer, only
		// pull-down refresh is offered.
		if (b.size() <= 5) {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String flag) {
		try {
			// Only the bill-list reply is parsed; other flags fall through to dismissing the
			// progress indicator.
			if (flag.equals("bill/find_bills.json?ver=2.5.3")) {
				// data is a JSON string whose detail field is itself a JSON string that holds the
				// list.
				String detail = new JSONObject(responseBean.getData()).getString("detail");
				String jsonList = new JSONObject(detail).getString("list");
				List<BillListBean> billsList = JSON.parseArray(jsonList, BillListBean.class);
				// First page: rebuild the list, the headings map and the adapter. Later pages
				// append and notify the adapter, and an empty later page changes nothing.
				if (start_row == 0) {
					billList = new LinkedList<BillListBean>();
					ConstantUtils.mapBill.clear(); // 月份标题只属于本列表
					setLinkedList(billsList);
					mAdapter = new BillListAdapter(getActivity(), billList);
					mPullRefreshListView.setAdapter(mAdapter);
					setShowModel(billsList);

				} else {
					if (billsList.size() != 0) {
						setLinkedList(billsList);
						mAdapter.notifyDataSetChanged();
					}
				}
				mPullRefreshListView.onRefreshComplete();
			}

		} catch (JSONException e) {
			// A malformed reply shows an error dialog and still ends the refresh animation.
			UIUtils.alertDialog(getActivity(),1,
					getString(R.string.error));
			mPullRefreshListView.onRefreshComplete();
		}
        // Reached after both the parsed path and the JSON-error path.
        ac.dismissProgess();
	}

	// 不声明受检异常而原样抛出
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
