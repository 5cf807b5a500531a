/*
 * Shows a paged, pull-to-refresh list of bills of type 4, with FragmentAspectj hooks woven around
 * onCreateView and setUserVisibleHint. onCreateView passes its body to the aspect as a closure;
 * that body inflates the layout and sets up the ApplicationController and network helper that
 * initData relies on. Bill requests go out through ApplicationController and come back to
 * onDataChanged via the listener on the network helper; there the page is parsed, appended to
 * billList, and month header positions are written into the static ConstantUtils.mapBill.
 * start_row is the paging cursor shared by all of these: reset to 0 by initData and pull-down,
 * advanced by pull-up, and read by onDataChanged to decide whether to rebuild or append.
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
 * 账单我收到的列表
 */
public class BIllYiShouFragment extends Fragment implements  UIDataListener<ResponseBean> {
    /**
     * Static join-point descriptors, set once by ajc$preClinit during class initialization and
     * read by both woven methods on every call.
     */
    private static JoinPoint.StaticPart setUserVisibleHintJp = null;
    private static JoinPoint.StaticPart onCreateViewJp = null;

    static {
        // Has to run before any instance exists, since both woven methods read the fields it
        // fills.
        ajc$preClinit();
    }
    /**
     * Assigned only in onCreateView_aroundBody0 and null before then; setUserVisibleHint and
     * onActivityCreated check its visibility.
     */
    private PullToRefreshListView mPullRefreshListView;

    private NetworkHelper<ResponseBean> networkHelper;

    /**
     * Assigned in initView; initData and both pull listeners send every bill request through it.
     */
    private ApplicationController ac;
    private BillListAdapter mAdapter;
    /**
     * Offset of the page last requested: 0 for the first page, then 10, 20 and so on after each
     * pull-up; onDataChanged treats 0 as a full reload.
     */
    private int start_row = 0;//当前坐标开始
    private int page_size = 10;//每页条数
    /**
     * Passed as-is to sendFindBillsPagerequest; the paid-bills fragment passes 3.
     */
    private int bill_type = 4;//账单类型
    /**
     * Items the adapter shows. A first-page response swaps in a new list and a new adapter, while
     * later pages append to the current list in place.
     */
    private LinkedList<BillListBean> billList = new LinkedList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            JoinPoint point = Factory.makeJP(setUserVisibleHintJp, this, this, Conversions.booleanObject(isVisibleToUser));
            try {
                // Because isVisible() is false until the view is attached, the && stops before the
                // still-null mPullRefreshListView would be read.
                if (isVisibleToUser && isVisible() && (mPullRefreshListView.getVisibility() == View.VISIBLE))
                    initData();
                super.setUserVisibleHint(isVisibleToUser);
            } finally {
                // In finally so the aspect hears about the call even if initData or the superclass
                // call throws.
                FragmentAspectj.aspectOf().setUserVisibleHintMethod(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loads here when the hint was already true before the view existed, which made
        // setUserVisibleHint skip; by now initView has set the fields initData needs.
        if (getUserVisibleHint() && (mPullRefreshListView.getVisibility() == View.VISIBLE)) {
            initData();
        }
        super.onActivityCreated(savedInstanceState);
    }

    // 原 onCreateView 逻辑，由切面通过 BIllYiShouFragment$AjcClosure1 回调
    static final View onCreateView_aroundBody0(BIllYiShouFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // With a null parent the root's XML layout parameters are not resolved against container.
        // initView has to follow findViewById, since init configures mPullRefreshListView.
        View view = inflater.inflate(R.layout.fragment_bill_treat, null);
        fragment.mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.bill_treat_refresh_list);
        fragment.initView();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(onCreateViewJp, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            // The closure lets the aspect proceed into onCreateView_aroundBody0; the order of the
            // state array must match the casts in BIllYiShouFragment$AjcClosure1.run.
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, point};
            return (View) aspectj.fragmentOnCreateViewMethod(new BIllYiShouFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Must precede initData: it builds the network helper and registers this fragment as listener
     * so responses reach onDataChanged.
     */
    private void initView() {
        ac  = (ApplicationController) getActivity().getApplication();
        networkHelper = new ReverseRegisterNetworkHelper(getActivity());
        networkHelper.setUiDataListener(this);
        init();
    }

    /**
     * Sets the hint texts for the pull-down header and the pull-up footer separately; the boolean
     * pair chooses the end each proxy covers.
     */
    private void init() {
        // 下拉刷新提示文本
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下拉达到一定距离时，显示的提示

        // 上拉加载提示文本
        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
    }

    /**
     * Requests the first page (start_row reset to 0) with the final flag true, then installs the
     * pull listeners, replacing any earlier listener.
     */
    private void initData() {
        start_row = 0;
        ac.sendFindBillsPagerequest(getActivity(), networkHelper,  bill_type, start_row, page_size, true);
        // 设置下拉刷新和上拉加载监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        billList = new LinkedList<>();
                        //从第一条开始重新加载
                        start_row = 0;
                        ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type, start_row, page_size, false);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //起始位置后移
                        start_row = start_row + 10;
                        // 加载更多数据
                        ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type, start_row, page_size, false);
                    }
                }, 500);
            }
        });

    }

    /**
     * 遍历数据，追加到列表末尾
     */
    private void setLinkedList(List<BillListBean> billsList){
        // Appends in response order, then recomputes month headers across the whole list rather
        // than just the new items.
        int size_new = billsList.size();
        for (int i = 0; i < size_new; i++) {
            billList.addLast(billsList.get(i));
        }
        addData();
    }
    /*
     * 判断标题
     * */
    private void addData() {
        // 遍历linkedList
        int size = billList.size();
        // Keeps the first index of each distinct month label: item 0 goes in while the map is
        // empty, later items only if their label is not yet a value. Example: labels A, A, B give
        // {0: A, 2: B}; appending B, C adds only 4: C.
        for (int i=0; i<size; i++){
            if (ConstantUtils.mapBill.size()==0){  // 当map为空时，直接进行添加
                ConstantUtils.mapBill.put(i, TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月"));
            }else{// 当不为空的时候，每次进行查询判断
                if (!isExit(i))
                     ConstantUtils.mapBill.put(i, TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月"));
            }
        }
    }

    /*
     * 判断是否已经存在
     * */
    private boolean isExit(int i) {
        // Checks keys 0 to billList.size()-1 and returns true when item i's month label already
        // appears as a value; absent keys are skipped.
        if (ConstantUtils.mapBill != null) {
            int size_new = billList.size();
            for (int j = 0; j < size_new; j++) {
                if (ConstantUtils.mapBill.get(j) != null) {
                    if (TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月").equals(ConstantUtils.mapBill.get(j))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 数据较少时，不上拉加载
     */
    private void setShowModel(List<BillListBean> billsList) {
        // Called only for the first page: 5 or fewer items, say 3, allow pull-down only; 6 or
        // more, such as a full 10, also allow pull-up.
        if (billsList.size() <= 5) {//不超过5条
            // 设置只能下拉刷新,不可加载更多
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // 设置支持上拉加载和下拉刷新
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            // Only the find-bills response is handled; other urls leave the list and the refresh
            // state unchanged.
            if (urls.equals("bill/find_bills.json?ver=2.5.3")) {
                // The payload nests: data is a JSON object whose detail field is read as a string
                // and parsed again, and its list field is parsed by fastjson into BillListBean
                // items.
                JSONObject jsonObject = new JSONObject(response.getData());
                String detail = jsonObject.getString("detail");

                JSONObject json = new JSONObject(detail);
                String jsonList = json.getString("list");
                List<BillListBean> billsList = JSON.parseArray(jsonList, BillListBean.class);
                // start_row is 0 after initData or a pull-down, so the list and headers are
                // rebuilt; any other value means an appended page.
                if (start_row == 0){
                    //第一页数据
                    billList = new LinkedList<>();
                    ConstantUtils.mapBill.clear(); // 月份标题只属于本列表
                    setLinkedList(billsList);
                    mAdapter = new BillListAdapter(getActivity(), billList);
                    mPullRefreshListView.setAdapter(mAdapter);
                    setShowModel(billsList);
                } else {//加载更多
                    //新加入的数据不为空
                    if (billsList.size() != 0) {
                        // Appended in place, so notifying the current adapter is enough; an empty
                        // page skips this but still completes the refresh below.
                        setLinkedList(billsList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                //数据回来完成刷新
                mPullRefreshListView.onRefreshComplete();
            }

        } catch (JSONException e) {
            // On a parse failure an error dialog is shown, and the refresh state is ended.
            UIUtils.alertDialog(getActivity(),
                    1, getString(R.string.error));
            mPullRefreshListView.onRefreshComplete();
        }
    }

    private static void ajc$preClinit() {
        // Builds the static parts the woven methods read; the modifier string 1 stands for public.
        Factory factory = new Factory("BIllYiShouFragment.java", BIllYiShouFragment.class);
        setUserVisibleHintJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.fenvaza.mill.fragment.BIllYiShouFragment", "boolean", "isVisibleToUser", "", "void"), 50);
        onCreateViewJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenvaza.mill.fragment.BIllYiShouFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 66);
    }

    // 不经包装地重新抛出切面声明的 Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked Throwables escape without a throws clause; returning
        // RuntimeException only lets callers write throw rethrow(...) so the branch ends for the
        // compiler.
        throw (T) thrown;
    }
}
