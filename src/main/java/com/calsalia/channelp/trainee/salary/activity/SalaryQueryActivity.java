/*
 * Queries a trainee's salary for a chosen year and month and shows the line items, the totals and
 * a link to the salary formulas, with amounts masked until the eye icon is toggled. doBusiness
 * builds the month picker and requests the current month; each picker choice formats its date as
 * yyyyMM and requests again. The listener rebuilds mDetailsBeanList and mSalaryCals from a code-0
 * response and then calls showSalaryInfo, which applies mSalaryVisible to every row, the totals
 * and the icons; toggling the eye reruns showSalaryInfo on the same data without a request. The
 * question icon opens SalaryCalculateActivity when a usable formula exists and otherwise shows a
 * toast.
 */
package com.calsalia.channelp.trainee.salary.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.QuerySalaryResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.salary.adapter.SalaryAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SalaryQueryActivity extends BaseActivity implements View.OnClickListener {

    public TextView mTvTitleLeft;
    public TextView mTvTitleCenter;
    public ImageView mIvTitleRight;

    public RecyclerView mRvSalary;
    public SalaryAdapter mSalaryAdapter;

    private TextView mTvSalaryTitle;
    public TextView mTvTotalSalary;

    public RelativeLayout mRlSelectMonth;
    public TextView mTvYear;
    public TextView mTvMonth;
    public TextView mTvMonthSalary;
    public ImageView mIvSalaryExplain;

    private TimePickerView mPickerView;
    private SimpleDateFormat mYearMonthFormatter;
    private Calendar mStartDate;
    private Calendar mEndDate;
    private Calendar mCurrentCalendar;

    /**
     * Shared mask flag, false meaning amounts are hidden; it is copied into each rebuilt row and
     * reapplied to the views by showSalaryInfo.
     */
    private boolean mSalaryVisible = false;

    // 网络请求
    public QuerySalaryResp.DataBean mDataBean;

    // BaseListener
    private BaseListener mQuerySalaryNetListener = new BaseListener() {
        // A null response or a non-zero code changes no state or view; only the loading indicator
        // is dismissed.
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            QuerySalaryResp querySalaryResp = (QuerySalaryResp) responseObj;
            // mDataBean and the lists are replaced only on code 0, so a later eye toggle renders
            // the totals of the month whose rows are shown.
            if (null != querySalaryResp && querySalaryResp.getCode() == 0) {
                mDataBean = querySalaryResp.getData();
                if (null != mDataBean) {
                    // When the company name is empty the title keeps whatever text it had before.
                    if (null != mDataBean.getCompanyName() && !TextUtils.isEmpty(mDataBean.getCompanyName())) {
                        mTvSalaryTitle.setText(getString(R.string.my_salary) + "(" + mDataBean.getCompanyName() + ")");
                    }

                    // Cleared in place rather than reassigned because SalaryAdapter holds this
                    // same list instance.
                    mDetailsBeanList.clear();
                    if (null != mDataBean.getDetails()) {
                        // Each row is copied into a new DetailsBean carrying the current
                        // mSalaryVisible, so new rows match the eye state before showSalaryInfo
                        // runs.
                        for (int i=0; i<mDataBean.getDetails().size(); i++) {
                            // 重新构造detailsBean
                            mDetailsBeanList.add(new QuerySalaryResp.DataBean.DetailsBean(
                                    mDataBean.getDetails().get(i).getAchievement(),
                                    mDataBean.getDetails().get(i).getSalaryName(),
                                    mDataBean.getDetails().get(i).getSalarySummary(),
                                    mSalaryVisible)
                            );
                        }
                    }

                    // Cleared before the null check. A null getCalcMethod() counts as no formula,
                    // like an empty one.
                    mSalaryCals.clear();
                    List<String> salaryCals = mDataBean.getCalcMethod();
                    if (null != salaryCals) {
                        // Only a single entry is checked for the sign_equal string: ["a=b"] gives
                        // true, ["total"] gives false, and two entries without the sign still give
                        // true.
                        if (salaryCals.size() == 0 || (salaryCals.size() == 1 && !salaryCals.get(0).contains(getString(R.string.sign_equal)))) {
                            // 没有数据，或者只有一条不含=的数据
                            mHasSalaryCalculate = false;
                        } else {
                            mHasSalaryCalculate = true;
                            mSalaryCals.addAll(salaryCals);
                        }
                        // Orange marks that tapping the icon opens the formulas; gray marks that
                        // it only shows the no-detail toast.
                        mIvSalaryExplain.setImageResource(mHasSalaryCalculate ? R.mipmap.ic_question_org : R.mipmap.ic_question_gray);
                    } else {
                        mHasSalaryCalculate = false;
                        mIvSalaryExplain.setImageResource(R.mipmap.ic_question_gray);
                    }
                    // Runs only when the response carries data, so a code-0 response with null
                    // data leaves the previous month's views in place.
                    showSalaryInfo();
                }
            }
            // Reached on every success path, including non-zero codes.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    /**
     * The same instance is given to SalaryAdapter in initView; mutate it, never reassign it.
     */
    private List<QuerySalaryResp.DataBean.DetailsBean> mDetailsBeanList = new ArrayList<>();
    /**
     * Formula strings passed as a serializable extra to SalaryCalculateActivity.
     */
    private ArrayList<String> mSalaryCals = new ArrayList<>();
    /**
     * Decides in onClick whether the question icon opens the formula screen or shows a toast.
     */
    private boolean mHasSalaryCalculate = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_salary_query;
    }

    @Override
    protected void initVariable() {
        // doBusiness and the picker read the formatter and calendars created here, so this must
        // run before them.
        initCalendarObjects();

        mTvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        mTvTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);

        mTvTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitleCenter.setText(getString(R.string.pay_query));
        mIvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips the mask and redraws; no new request is sent.
                mSalaryVisible = !mSalaryVisible;
                showSalaryInfo();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String leftStr = bundle.getString("title_left_text");
            mTvTitleLeft.setText(leftStr);
        }
    }

    @Override
    protected void initView() {
        mRvSalary = (RecyclerView) findViewById(R.id.rv_salary);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvSalary.setLayoutManager(layoutManager);

        mSalaryAdapter = new SalaryAdapter(mDetailsBeanList);
        mRvSalary.setAdapter(mSalaryAdapter);

        mTvSalaryTitle = (TextView) findViewById(R.id.tv_salary_title);
        mTvTotalSalary = (TextView) findViewById(R.id.tv_total_salary);
        mRlSelectMonth = (RelativeLayout) findViewById(R.id.rl_select_month);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        // 默认当前年月
        Calendar calendar = Calendar.getInstance();
        mTvYear.setText(calendar.get(Calendar.YEAR) + getResources().getString(R.string.year));
        // Calendar.MONTH is zero-based, so index 2 becomes 3 and is padded to "03" before the
        // month suffix.
        mTvMonth.setText(String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + getResources().getString(R.string.month));
        mTvMonth.setTextColor(getResources().getColor(R.color.gray_3));

        mTvMonthSalary = (TextView) findViewById(R.id.tv_month_salary);
        mIvSalaryExplain = (ImageView) findViewById(R.id.iv_salary_explain);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        initSwitchCalendarPopup();
        // First request, for the month held in mCurrentCalendar; the picker must be built first
        // because onClick shows it.
        querySalaryNetData(mYearMonthFormatter.format(mCurrentCalendar.getTime()));
    }

    @Override
    protected void initListener() {
        mRlSelectMonth.setOnClickListener(this);
        mIvSalaryExplain.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_salary_explain:
                if (mHasSalaryCalculate) {
                    // 如果有薪资公式
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("salary_calculate", mSalaryCals);
                    bundle.putString("title_left_text", getString(R.string.pay_query));
                    startActivity(SalaryCalculateActivity.class, bundle);
                } else {
                    // 没有薪资公式
                    UiUtil.showToast(getString(R.string.no_detail));
                }
                break;
            case R.id.rl_select_month:
                // mPickerView exists only after doBusiness has run initSwitchCalendarPopup.
                mPickerView.show();
                break;
            default:
                break;
        }
    }

    private void initCalendarObjects() {
        // Produces the year followed by a two-digit month, e.g. month index 3 gives the suffix
        // "04", which is the date format sent to the server.
        mYearMonthFormatter = new SimpleDateFormat("yyyyMM");
        mStartDate = Calendar.getInstance();
        // Only year and month are set; day and time keep the current values, which the
        // year-and-month picker does not show.
        mStartDate.set(Calendar.YEAR, 2000);
        mStartDate.set(Calendar.MONTH, Calendar.JANUARY);
        mEndDate = Calendar.getInstance();
        mEndDate.set(Calendar.YEAR, 2100);
        mEndDate.set(Calendar.MONTH, Calendar.DECEMBER);
        mCurrentCalendar = Calendar.getInstance();
    }

    private void initSwitchCalendarPopup() {
        // The picker shows year and month columns only and limits choices to the start and end
        // calendars; a selection updates mCurrentCalendar and the labels, then requests that
        // month.
        mPickerView = new TimePickerView.Builder(SalaryQueryActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mCurrentCalendar.setTime(date);
                mTvYear.setText(String.valueOf(mCurrentCalendar.get(Calendar.YEAR)) + getString(R.string.year));
                // Unlike the initial label, the month here is not zero-padded, so March shows as
                // 3.
                mTvMonth.setText(String.valueOf(mCurrentCalendar.get(Calendar.MONTH) + 1) + getString(R.string.month));
                // Formats the selected date directly, the same value mCurrentCalendar now holds.
                querySalaryNetData(mYearMonthFormatter.format(date));
            }
        })
                .setTitleText(getString(R.string.query_salary_select_month))
                .setSubmitColor(getResources().getColor(R.color.orange))
                .setCancelColor(getResources().getColor(R.color.gray_9))
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .setContentSize(16)
                .setRangDate(mStartDate, mEndDate)
                .build();
        // Opens the picker on the current month the first time it is shown.
        mPickerView.setDate(Calendar.getInstance());//当前时间

    }

   private void querySalaryNetData(String date) {
       // Each request shows the loading view; both listener callbacks dismiss it.
       LoadingView.showLoading(this, true);
       // The employee id comes from shared preferences and the date is the yyyyMM string.
       RequestCenter.traineeQuerySalary(MainSharedPref.getEmployeeId(), date, mQuerySalaryNetListener);
    }

    private void showSalaryInfo() {
        // Pushes the current flag into every row so the adapter redraws them masked or unmasked.
        if (null != mDetailsBeanList) {
            for (int i=0; i<mDetailsBeanList.size(); i++) {
                mDetailsBeanList.get(i).setSalaryVisible(mSalaryVisible);
            }
            mSalaryAdapter.notifyDataSetChanged();
        }

        if (null != mDataBean) {
            // An empty total falls back to the currency sign plus the o_point_o_o string; the
            // month salary fallback has no currency sign.
            String totalSalary = (null != mDataBean.getTotalSalary() && !TextUtils.isEmpty(mDataBean.getTotalSalary())) ?
                    getString(R.string.rmb_signal) + mDataBean.getTotalSalary() : getString(R.string.rmb_signal) + getString(R.string.o_point_o_o);
            String monthSalary = (null != mDataBean.getMonthSalary() && !TextUtils.isEmpty(mDataBean.getMonthSalary())) ? mDataBean.getMonthSalary() : getString(R.string.o_point_o_o);
            // While masked the amounts are replaced by the fixed star strings, so no digits are
            // shown.
            mTvTotalSalary.setText(mSalaryVisible ? totalSalary : getString(R.string.stars_6));
            mTvMonthSalary.setText(mSalaryVisible ? monthSalary : getString(R.string.stars_7));
        }

        mIvTitleRight.setImageResource(mSalaryVisible ? R.mipmap.ic_open_eye : R.mipmap.ic_close_eye);
        // The question icon is hidden while masked, so the formulas are reachable only with
        // amounts visible.
        mIvSalaryExplain.setVisibility(mSalaryVisible ? View.VISIBLE : View.GONE);
    }
}
