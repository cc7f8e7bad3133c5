/*
 * Shows a vertical list of links for one customer. The customer id comes from the launching
 * intent's extras, and the employee and project ids come from MainSharedPref. doBusiness then asks
 * RequestCenter.getLinkList for the list. The reply reaches mGetLinkListNetListener, which builds
 * and attaches a new AssociateListAdapter only when the response has data and code 0. The ids are
 * set in initView and the request reads them, so initView must run before doBusiness.
 */
package com.calsalia.channelp.trainee.client.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.AssociateListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.trainee.client.adapter.AssociateListAdapter;

import java.util.List;

/**
 * Description:  看房关联
 */

public class AssociateListActivity extends BaseActivity {

    private CommonHeadView mAssociate_list_head;
    private RecyclerView mRecyaler_associate_list;
    /**
     * Read from the "customerId" extra in initView and sent with the employee id in the link list
     * request.
     */
    private String mCustomer_id;
    private String mEmployeeId;
    private String mProjectId;
    private AssociateListAdapter mAssociateListAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_associate_list_layout;
    }

    @Override
    protected void initVariable() {
        mAssociate_list_head = (CommonHeadView) findViewById(R.id.associate_list_head);
        mAssociate_list_head.setLeftBackImageVisible(true);
        mAssociate_list_head.setTitle(getString(R.string.associate_list));
        mAssociate_list_head.setBottomLineVisible(true);
        mAssociate_list_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The left title text is optional; with no extras bundle the header keeps its default left
        // text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            String titleLeft = bundle.getString("title_left_text");
            mAssociate_list_head.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        // Requires the launching intent to carry an extras bundle with a "customerId" entry.
        mCustomer_id = getIntent().getExtras().getString("customerId");
        mEmployeeId = MainSharedPref.getEmployeeId();
        mProjectId = MainSharedPref.getProjectId();
        mRecyaler_associate_list = (RecyclerView) findViewById(R.id.recyaler_associate_list);
        initInfo();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // The reply goes to mGetLinkListNetListener, which fills the list; until then the
        // RecyclerView has no adapter.
        RequestCenter.getLinkList(mEmployeeId,mCustomer_id,mGetLinkListNetListener);

    }

    private void initInfo() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyaler_associate_list.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        mRecyaler_associate_list.setHasFixedSize(true);

    }

    private BaseListener mGetLinkListNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            AssociateListResp associateListResp = (AssociateListResp) responseObj;
            // A null response or null data leaves the screen without an adapter, and so does a
            // non-zero code.
            if(associateListResp !=null && associateListResp.getData() != null){
                if (associateListResp.getCode() == 0){
                    List<AssociateListResp.DataBean> data = associateListResp.getData();

                    // Each successful reply replaces the adapter with a new one instead of
                    // updating the old one.
                    mAssociateListAdapter = new AssociateListAdapter();
                    mAssociateListAdapter.setLists(data);
                    mRecyaler_associate_list.setAdapter(mAssociateListAdapter);

                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            // Failures are only passed on to BaseListener; nothing on this screen changes.
            super.onFailure(reasonObj);
        }
    };
}
