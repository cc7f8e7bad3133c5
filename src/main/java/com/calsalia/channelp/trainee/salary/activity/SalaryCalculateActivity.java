/*
 * Shows a read-only vertical list of salary formula strings handed over in the launching intent,
 * with a back header that closes the screen. initVariable fills the header and
 * mSalaryCalculateList from the extras, and initView wraps that list in SalaryCalculateAdapter, so
 * the list field must already hold the extras' list when initView runs.
 */
package com.calsalia.channelp.trainee.salary.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.trainee.salary.adapter.SalaryCalculateAdapter;

import java.util.ArrayList;

public class SalaryCalculateActivity extends BaseActivity {

    public CommonHeadView mHeadView;

    public RecyclerView mRvSalaryCalculate;
    /**
     * Starts empty so the adapter has a list to wrap when there are no extras; a bundle lacking
     * the "salary_calculate" key replaces it with null.
     */
    public ArrayList<String> mSalaryCalculateList = new ArrayList<>();
    public SalaryCalculateAdapter mSalaryCalculateAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_salary_calculate;
    }

    @Override
    protected void initVariable() {
        mHeadView =(CommonHeadView) findViewById(R.id.header_salary_calculate);
        mHeadView.setLeftBackImageVisible(true);
        mHeadView.setTitle(getString(R.string.salary_calculate));
        mHeadView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String leftStr = bundle.getString("title_left_text");
            // Unchecked cast: SalaryQueryActivity puts its ArrayList<String> of formulas under
            // this key.
            mSalaryCalculateList = (ArrayList<String>) bundle.getSerializable("salary_calculate");
            mHeadView.setLeftMsg(leftStr);
        }
        mHeadView.setBottomLineVisible(true);
    }

    @Override
    protected void initView() {
        mRvSalaryCalculate = (RecyclerView) findViewById(R.id.rv_salary_calculate);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvSalaryCalculate.setLayoutManager(layoutManager);

        // The adapter keeps the list instance held at this moment, so assigning a new list to the
        // field later would not reach it.
        mSalaryCalculateAdapter = new SalaryCalculateAdapter(mSalaryCalculateList);
        mRvSalaryCalculate.setAdapter(mSalaryCalculateAdapter);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }
}
