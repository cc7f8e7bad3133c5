/*
 * Shows a paged list of customers for the signed-in employee in a RecyclerView inside an
 * XRefreshView, fetching pages of 20 through RequestCenter.queryCustomersForTrainee. Each query
 * sends the search text as either a name or a phone number, plus mType, mCategory, the page and
 * the page size. The first load, retry, type popup and ClientListEvent share one listener that
 * replaces the list. Pull-down refresh also publishes a follow-up count, and pull-up load-more
 * appends rows. mCurrentPage and mTotalSize are shared by all these paths and decide when loading
 * more is turned off. Apart from the popup, queries go out only for big role "5" with sub role "1"
 * to "5".
 */
package com.calsalia.channelp.trainee.client.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.ClientListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.fragment.BaseFragment;
import com.calsalia.channelp.common.view.widget.ComloadingLayout;
import com.calsalia.channelp.common.view.widget.PopClientList;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.client.activity.ClientDetailActivity;
import com.calsalia.channelp.trainee.client.adapter.AllClientListAdapter;
import com.calsalia.channelp.trainee.event.ClientListEvent;
import com.calsalia.channelp.trainee.event.EventBusEvent;
import com.calsalia.channelp.trainee.event.RedDotEvent;
import com.calsalia.channelp.trainee.event.RedDotGetNumEvent;
import com.calsalia.channelp.trainee.recordlist.adapter.CustomerListCallback;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the type filter icon; the list, refresh and retry
 * listeners are held in fields.
 */
public class ClientListFragement extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the type and initView reads it back.
     */
    private static final String FRAGMENT_TYPE = "type";
    private RecyclerView mRecycler_all;
    private XRefreshView mRefreshView;    //自定义下拉刷新
    /**
     * One-based page number of the last page requested; every fresh query resets it to 1,
     * load-more raises it, and a load-more that gets no page lowers it again.
     */
    private int mCurrentPage;
    /**
     * Total customer count from the last first-page reply; load-more compares it with mCurrentPage
     * * mPageSize but never updates it.
     */
    private int mTotalSize;
    /**
     * Type filter icon: hidden for sub roles 1, 2 and 4, shown for 3 and 5, and opens the type
     * popup in onClick.
     */
    private ImageView mImg_type;
    /**
     * Switches between content and error views; the error view appears when a reply has code 1,
     * and its retry button reloads page 1.
     */
    private ComloadingLayout mComloadingLayout;
    private AllClientListAdapter mAllClientListAdapter;
    /**
     * Asked by search events whether to run the query; it is dereferenced without a null check, so
     * it must be set before an EventBusEvent of type phone or name arrives.
     */
    private CustomerListCallback mCustomerListCallback;

    /**
     * Opens the detail screen for a tapped row; positions at or past the end of mClientLists are
     * ignored, so a tap never indexes out of range.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            if (pos < mClientLists.size()) {
                String customerId = mClientLists.get(pos).getCustomerId();
                Bundle bundle = new Bundle();
                // The detail activity receives the customer id and the label text under these two
                // keys.
                bundle.putString("customerId", customerId);

                bundle.putString("title_left_text",
                        getString(R.string.client_list));
                startActivity(ClientDetailActivity.class, bundle);
            }
        }
    };
    /**
     * Page size sent with every request and used in the all-loaded test totals <= page * size.
     */
    private int mPageSize = 20;
    /**
     * Read from MainSharedPref in initView; the employee id goes with every query.
     */
    private String mProjectId, mEmployeeId;
    /**
     * Role ids are compared as strings; query paths need big role "5", and the sub role picks the
     * branch.
     */
    public String mBigRoleId;
    /**
     * Type filter sent with each query: set from the fragment argument for sub roles 1, 2 and 4,
     * and by the popup choice 0 to 3; otherwise 0.
     */
    private int mType = 0;
    /**
     * Receives the fragment argument for sub roles other than 1, 2 and 4, and is sent with every
     * query next to mType.
     */
    private int mCategory; //动态改变的值 映衬fragement 上的type;
    /**
     * Rows behind item taps; first-page loads replace its contents, and load-more adds to it.
     */
    private List<ClientListResp.DataBean.CustomersBean> mClientLists = new ArrayList<ClientListResp.DataBean.CustomersBean>();
    public String mSubRoleId;

    /**
     * Sole setter for the callback that search events consult.
     */
    public void setCustomerListCallback(CustomerListCallback customerListCallback) {
        mCustomerListCallback = customerListCallback;
    }

    /**
     * Shared listener for the first load, retry, type selection and search. On code 0 it fills
     * the list through generateClientList.
     */
    private BaseListener mQueryCustomerNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            ClientListResp resp = (ClientListResp) responseObj;
            // A null reply, or one without data, only dismisses the spinner; codes other than 0
            // and 1 are also ignored.
            if (resp != null && resp.getData() != null) {
                if (resp.getCode() == 0) {
                    generateClientList(resp);
                    // Reached only on code 0, so an error reply leaves the refresh header
                    // untouched.
                    mRefreshView.stopRefresh();
                } else if (resp.getCode() == 1) {
                    // Code 1 shows the server message and swaps in the error view with its retry
                    // button.
                    UiUtil.showToast(resp.getMessage());
                    mComloadingLayout.showError();
                }
            }
            // Dismissed on every success outcome, even for ClientListEvent, which shows no
            // spinner.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // Failure only hides the spinner; the list, page and error view stay as they were.
            LoadingView.dismissLoading();
        }
    };

    /**
     * Replaces mClientLists with the first page just returned, so taps read the rows the adapter
     * shows; the load-more path appends to it. Example: totals 45 on page 1 gives 1 * 20 = 20 < 45,
     * so loading more is enabled again.
     */
    private void generateClientList(ClientListResp resp) {
        mTotalSize = resp.getData().getTotals();
        mComloadingLayout.showContent();
        if (resp.getData().getCustomers().size() == 0) {
            mRefreshView.setLoadComplete(true);
        } else if (mTotalSize <= mCurrentPage * mPageSize) {
            mRefreshView.setLoadComplete(true);
            mRefreshView.setPullLoadEnable(false);
        } else {
            mRefreshView.setLoadComplete(false);
            mRefreshView.setPullLoadEnable(true);
        }
        List<ClientListResp.DataBean.CustomersBean> customerList = resp.getData().getCustomers();
        // Cleared and refilled in place, so the field keeps the same list object that the
        // listeners and load-more use.
        mClientLists.clear();
        mClientLists.addAll(customerList);
        // The adapter is given the reply's own list, not mClientLists; load-more hands it
        // mClientLists again.
        mAllClientListAdapter.setClientLists(customerList);
    }




    /**
     * 创建当前fragment实例，并传递type参数，对应响应不同界面
     */
    public static ClientListFragement newInstance(int type) {
        // The type travels in the arguments, so Android restores it when the fragment is
        // recreated.
        ClientListFragement fragment = new ClientListFragement();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Current search text. It starts empty, so the first query has no search; search events and
     * setSearchContent replace it.
     */
    private String mSearchContent = "";

    private String getSearchContent() {
        return mSearchContent;
    }

    /**
     * Treats text made only of digits as a phone number. Because [0-9]* also matches the empty
     * string, empty or null text counts as a phone search. Example: "12345" is sent as phone,
     * "Ann" as name.
     */
    private boolean isSearchPhone() { //true 标识电话

        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(mSearchContent == null ? "" : mSearchContent);
        return m.matches();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so events posted while the fragment is
        // paused never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        // The role checks below call equals on these ids, so they must be non-null.
        mProjectId = MainSharedPref.getProjectId();
        mEmployeeId = MainSharedPref.getEmployeeId();
        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();
        mRecycler_all = (RecyclerView) view.findViewById(R.id.recycler_all);
        mImg_type = (ImageView) view.findViewById(R.id.img_type);

        mRefreshView = (XRefreshView) view.findViewById(R.id.refreshView);

        mComloadingLayout = (ComloadingLayout) view.findViewById(R.id.comloadingLayout);
        // For big role 5 only, sub roles 1, 2 and 4 store the argument in mType and other sub
        // roles store it in mCategory.
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")){
                mType = getArguments() != null ? getArguments().getInt(FRAGMENT_TYPE) : 0;//默认显示全部0
            }else{
                mCategory = getArguments() != null ? getArguments().getInt(FRAGMENT_TYPE) : 0;//默认显示全部0
            }
        }

        // Sets a vertical LinearLayoutManager before the adapter is attached at the end of this
        // method.
        initInfo();


        // 设置上拉刷新是否固定时间
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        // 加载更多是否可用
        mRefreshView.setPullLoadEnable(true);
        // 自动加载更多
        mRefreshView.setAutoLoadMore(false);
        // Shown by XRefreshView when the list has no rows.
        View emptyView = View.inflate(getActivity(), R.layout.com_loading_view_empty, null);
        mRefreshView.setEmptyView(emptyView);
        mRefreshView.enableReleaseToLoadMore(true);
        mRefreshView.enableRecyclerViewPullUp(true);
        mRefreshView.enablePullUpWhenLoadCompleted(true);
        mRefreshView.setPinnedContent(true);
        // The adapter gets the same value that the argument was stored into, mType or mCategory.
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                mAllClientListAdapter = new AllClientListAdapter(mOnItemClickListener, getActivity(), mType);
            }else{
                mAllClientListAdapter = new AllClientListAdapter(mOnItemClickListener, getActivity(), mCategory);
            }
        }

        // Starts with the shared list, still empty; the footer view lets XRefreshView draw the
        // load-more state inside the list.
        mAllClientListAdapter.setClientLists(mClientLists);
        mAllClientListAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        mRecycler_all.setAdapter(mAllClientListAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ClientListEvent v) {


        String refresh = (String) v.getData1();
        // Reloads page 1 with the current search and filters through the shared listener, without
        // showing the spinner.
        mCurrentPage = 1;
        //刷新流程(本地模拟刷新网络的话就写在下拉和上拉的地方)
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                mImg_type.setVisibility(View.GONE);
                // Digits-only text goes in the phone argument and anything else in the name
                // argument; the other argument is sent empty.
                RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);

            } else if (mSubRoleId.equals("3")||mSubRoleId.equals("5")) {
                // Sub roles 3 and 5 see the type filter icon; the query is the same.
                mImg_type.setVisibility(View.VISIBLE);
                RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusEvent v) {


        // The list is cleared (and the adapter told, as it may hold this list after a load-more)
        // and the page reset to 1 before the new query.
        mClientLists.clear();
        mAllClientListAdapter.notifyDataSetChanged();
        mCurrentPage = 1;
        // data1 is unboxed to int, data2 is the search type and data3 the new text; the text is
        // stored before the query so isSearchPhone sees it.
        int data = (int)v.getData1();
        String search_type = (String) v.getData2();
        mSearchContent = (String) v.getData3();

        // search_type only decides whether a query runs; isSearchPhone still picks the argument
        // that carries the text. Any other type leaves the list cleared with no query.
        if ("phone".equals(search_type)) {//按照电话查询
            if (mBigRoleId.equals("5")) {
                if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                    mImg_type.setVisibility(View.GONE);

                    // The callback decides from data whether this fragment reloads; a false return
                    // leaves the list empty.
                    if (mCustomerListCallback.refreshCustomerList(data)) {
                        RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);
                    }

                } else if (mSubRoleId.equals("3")||mSubRoleId.equals("5")) {
                    //租售顾问显示（客户状态） 筛选 显示
                    mImg_type.setVisibility(View.VISIBLE);
                    if (mCustomerListCallback.refreshCustomerList(data)) {
                        RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);
                    }
                }
            }

        } else if ("name".equals(search_type)) {
            if (mBigRoleId.equals("5")) {
                if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                    mImg_type.setVisibility(View.GONE);

                    if (mCustomerListCallback.refreshCustomerList(data)) {
                        RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);
                    }

                } else if (mSubRoleId.equals("3")||mSubRoleId.equals("5")) {
                    //租售顾问显示（客户状态）
                    mImg_type.setVisibility(View.VISIBLE);
                    if (mCustomerListCallback.refreshCustomerList(data)) {
                        RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);
                    }
                }
            }

        }



    }


    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        //首次加载网络
        mCurrentPage = 1;
        // First load: page 1 with the initial empty search and a blocking spinner.
        LoadingView.showLoading(getActivity(), true);
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                mImg_type.setVisibility(View.GONE);
                RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);

            } else if (mSubRoleId.equals("3")||mSubRoleId.equals("5")) {
                mImg_type.setVisibility(View.VISIBLE);
                RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);
            }
        }
    }



    //初始化信息
    private void initInfo() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycler_all.setLayoutManager(manager);
        // Lets RecyclerView skip a relayout of itself when the adapter's contents change.
        mRecycler_all.setHasFixedSize(true);
    }

    @Override
    protected void initListener() {
        // The icon click goes to this fragment's onClick; the pull and retry handlers are the
        // listener fields below.
        mImg_type.setOnClickListener(this);
        mRefreshView.setXRefreshViewListener(mXRefreshListener);
        mComloadingLayout.setOnRetryClickListener(mOnRetryClickListener);
    }


    private XRefreshView.XRefreshViewListener mXRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            super.onRefresh(isPullDown);
            //刷新流程(本地模拟刷新网络的话就写在下拉和上拉的地方)
            mCurrentPage = 1;
            // Clearing the complete flag lets pull-up work again after an earlier all-loaded
            // state; generateClientList sets it afresh.
            mRefreshView.setLoadComplete(false);  //刚开始设置是加载完成的 后续要修改状态
            if (mBigRoleId.equals("5")) {
                if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                    mImg_type.setVisibility(View.GONE);

                    LoadingView.showLoading(getContext(), true);
                    // Refresh-only listener: on code 0 it publishes the follow-up count, then
                    // replaces the list through generateClientList.
                    RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, new BaseListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            super.onSuccess(responseObj);
                            ClientListResp resp = (ClientListResp) responseObj;
                            if (resp != null) {
                                if (resp.getCode() == 0 && resp.getData() != null) {
                                    // Only a positive count is posted: RedDotGetNumEvent here,
                                    // RedDotEvent for sub roles 3 and 5.
                                    int needFollowCount = resp.getData().getNeedFollowCount();
                                    if (needFollowCount > 0) {
                                        EventBus.getDefault().post(new RedDotGetNumEvent(needFollowCount, null, null));
                                    }

                                    mClientLists.clear();
                                    generateClientList(resp);

                                } else if (resp.getCode() == 1) {
                                    mComloadingLayout.showError();
                                }
                                mRefreshView.stopRefresh();
                            }
                            LoadingView.dismissLoading();
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            super.onFailure(reasonObj);
                            // Failure ends the header animation and the spinner; the list and page
                            // are unchanged.
                            mRefreshView.stopRefresh();
                            LoadingView.dismissLoading();
                        }
                    });

                } else if (mSubRoleId.equals("3")||mSubRoleId.equals("5")) {
                    //租售顾问显示（客户状态）
                    mImg_type.setVisibility(View.VISIBLE);

                    // This branch shows no blocking spinner, though it dismisses one when the
                    // request completes.
                    RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, new BaseListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            super.onSuccess(responseObj);
                            ClientListResp resp = (ClientListResp) responseObj;
                            if (resp != null) {
                                if (resp.getCode() == 0 && resp.getData() != null) {
                                    int needFollowCount = resp.getData().getNeedFollowCount();
                                    if (needFollowCount > 0) {
                                        EventBus.getDefault().post(new RedDotEvent(needFollowCount, null, null));
                                        // The count also goes in a Message under the key "key",
                                        // sent through mHandler of a CustomerFragement created
                                        // here.
                                        final Message msg = new Message();
                                        Bundle b = new Bundle();// 存放数据
                                        b.putInt("key", needFollowCount);
                                        msg.setData(b);
                                        CustomerFragement mCustomerFragement = new CustomerFragement();
                                        mCustomerFragement.mHandler.sendMessage(msg);
                                    }

                                    mClientLists.clear();
                                    generateClientList(resp);

                                } else if (resp.getCode() == 1) {
                                    mComloadingLayout.showError();
                                }
                            }
                            // Called outside the null check here, so the header stops even for a
                            // null reply.
                            mRefreshView.stopRefresh();
                            LoadingView.dismissLoading();

                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            super.onFailure(reasonObj);
                            mRefreshView.stopRefresh();
                            LoadingView.dismissLoading();
                        }
                    });
                }
            }

        }

        @Override
        public void onLoadMore(boolean isSilence) {
            super.onLoadMore(isSilence);
            // The page is advanced before the request is sent. onFailure, or a reply without a
            // page, steps it back, so the next pull asks for the same page again.
            mCurrentPage++;
            //刷新流程
            if (mBigRoleId.equals("5")) {
                if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                    mImg_type.setVisibility(View.GONE);
                    LoadingView.showLoading(getActivity(), true);
                    // Requests the page just advanced to, with the same search and filters as the
                    // first page.
                    RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, new BaseListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            super.onSuccess(responseObj);
                            ClientListResp resp = (ClientListResp) responseObj;
                            if (resp != null) {
                                if (resp.getCode() == 0 && resp.getData() != null) {
                                    LoadingView.dismissLoading();
                                    List<ClientListResp.DataBean.CustomersBean> customerList = resp.getData().getCustomers();
                                    // Appends and gives the adapter mClientLists, so after a
                                    // load-more the adapter and item taps read the same growing
                                    // list.
                                    mClientLists.addAll(customerList);
                                    mAllClientListAdapter.setClientLists(mClientLists);
                                    mAllClientListAdapter.notifyDataSetChanged();
                                    // stopLoadMore(true) reports a successful load to the footer.
                                    mRefreshView.stopLoadMore(true);
                                    // Example: totals 45 with page 2 gives 40 < 45, so more can
                                    // load; page 3 gives 60 >= 45, so loading is marked complete.
                                    if (mTotalSize <= mCurrentPage * mPageSize) {
                                        mRefreshView.setLoadComplete(true);
                                    }
                                } else if (resp.getCode() == 1) {
                                    // Code 1 shows the error view; the step-back below then also
                                    // runs.
                                    LoadingView.dismissLoading();
                                    mComloadingLayout.showError();
                                }

                            }
                            // No page came: step back and stop the footer, as onFailure does.
                            if (resp == null || resp.getCode() != 0 || resp.getData() == null) {
                                mCurrentPage--;
                                mRefreshView.stopLoadMore(false);
                            }

                            LoadingView.dismissLoading();
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            super.onFailure(reasonObj);
                            // Undoes the page advance so a repeated pull asks for the same page.
                            mCurrentPage--;
                            mRefreshView.stopLoadMore(false);
                            LoadingView.dismissLoading();
                        }
                    });
                } else if (mSubRoleId.equals("3")||mSubRoleId.equals("5")) {
                    //租售顾问显示（客户状态）
                    mImg_type.setVisibility(View.VISIBLE);
                    LoadingView.showLoading(getActivity(), true);
                    // Same as the branch above for sub roles 3 and 5; here the spinner is
                    // dismissed only at the end.
                    RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, new BaseListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            super.onSuccess(responseObj);
                            ClientListResp resp = (ClientListResp) responseObj;
                            if (resp != null) {
                                if (resp.getCode() == 0 && resp.getData() != null) {

                                    List<ClientListResp.DataBean.CustomersBean> customerList = resp.getData().getCustomers();
                                    mClientLists.addAll(customerList);
                                    mAllClientListAdapter.setClientLists(mClientLists);
                                    mAllClientListAdapter.notifyDataSetChanged();
                                    mRefreshView.stopLoadMore(true);
                                    if (mTotalSize <= mCurrentPage * mPageSize) {
                                        mRefreshView.setLoadComplete(true);
                                    }
                                } else if (resp.getCode() == 1) {
                                    mComloadingLayout.showError();
                                }

                            }
                            if (resp == null || resp.getCode() != 0 || resp.getData() == null) {
                                mCurrentPage--;
                                mRefreshView.stopLoadMore(false);
                            }
                            LoadingView.dismissLoading();
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            super.onFailure(reasonObj);
                            mCurrentPage--;
                            mRefreshView.stopLoadMore(false);
                            LoadingView.dismissLoading();
                        }
                    });

                }
            }

        }


    };


    /**
     * Retry on the error view reloads page 1 with the current search and filters through the
     * shared listener, which returns to the content view on success.
     */
    private View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //请求网络
            mCurrentPage = 1;
            LoadingView.showLoading(getActivity(), true);
            if (mBigRoleId.equals("5")) {
                if (mSubRoleId.equals("1")||mSubRoleId.equals("2")||mSubRoleId.equals("4")) {
                    mImg_type.setVisibility(View.GONE);
                    RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);

                } else if (mSubRoleId.equals("3")||mSubRoleId.equals("5")) {
                    mImg_type.setVisibility(View.VISIBLE);
                    RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);

                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the type icon is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.img_type:
                // The popup is as wide as the display and as tall as its parent, anchored at the
                // icon with the current mType preselected.
                final PopClientList popClientList = new PopClientList(getActivity());
                int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                getActivity().getWindowManager().getDefaultDisplay().getHeight();
                popClientList.setWidth(w);
                popClientList.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                popClientList.showPopWindow(v, mType);
                popClientList.setOutsideTouchable(true);
                popClientList.setOnCallBackImagePath(new PopClientList.OnCallBackImagePath() {
                    @Override
                    public void setImagePath(String typeTitle) {
                        // Maps the chosen label back to mType 0 to 3 by comparing it with the
                        // string resources. An unmatched label keeps the previous mType, and the
                        // query runs from page 1.
                        if (getString(R.string.all).equals(typeTitle)) {
                            mType = 0;
                        } else if (getString(R.string.first_floor).equals(typeTitle)) {
                            mType = 1;
                        } else if (getString(R.string.second_floor).equals(typeTitle)) {
                            mType = 2;
                        } else if (getString(R.string.subscribe).equals(typeTitle)) {
                            mType = 3;
                        }
                        mCurrentPage = 1;
                        LoadingView.showLoading(getActivity(), true);
                        // Runs without a role check and uses the shared listener, so the reply
                        // replaces the list and resets the footer state.
                        RequestCenter.queryCustomersForTrainee(isSearchPhone() ? "" : getSearchContent(), isSearchPhone() ? getSearchContent() : "", mType + "", mCategory + "", mCurrentPage + "", mPageSize + "", mEmployeeId, mQueryCustomerNetListener);

                    }
                });
                break;
        }
    }

    /**
     * Stores the text without querying; the next refresh, load-more, retry or event query uses it,
     * and digits-only text goes as a phone number.
     */
    public void setSearchContent(String content) {
        mSearchContent = content;
    }
}
