/*
 * Shows a ranking list for one category, either per person or per team, along with the current
 * user's or team's row. initView binds the views, reads the employee and project ids and the
 * category, and builds the adapter. doBusiness then requests the personal list with the loading
 * view showing. While resumed, a RecordEvent switches the team flag and requests again. Every
 * reply goes through one listener into setNetInfo. That method shows the list, sets the banner
 * from the first entry, and finds the user's or team's own row by comparing each row's record id.
 */
package com.calsalia.channelp.trainee.recordlist.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.RecordListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.fragment.BaseFragment;
import com.calsalia.channelp.common.view.widget.CircleImageView;
import com.calsalia.channelp.common.view.widget.ComloadingLayout;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.event.RecordEvent;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;
import com.calsalia.channelp.trainee.recordlist.adapter.RecordAdapter;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 战报排行榜
 */
public class RecordFragment extends BaseFragment {

    private RecyclerView mRecycler_record;
    /**
     * Set to "0" by doBusiness and then replaced by each RecordEvent. setNetInfo reads it to
     * decide whether rows are matched against the employee id or the team id.
     */
    private String isTeam;
    private String mEmployeeId;
    /**
     * This fragment never changes it, so every request sends "0".
     */
    private String statPeriod = "0";
    private RecordAdapter mRecordAdapter;
    private OnItemClickListener mOnItemClickListener;
    private String category;
    private TextView mTv_record_group, mTv_record_num, mTv_record_percent, mTv_top_info;
    private RelativeLayout mRealtive_myself_score;
    /**
     * Holds the last list rendered by setNetInfo.
     */
    private List<RecordListResp.DataBean> mBeanList;
    private ComloadingLayout mComloadingLayout;
    private ImageView mImg_bg;
    private CircleImageView mImg_record;
    private String mProjectId;
    private View mView_record_divider;

    public static RecordFragment getInstance(String type) {
        RecordFragment recordFragment = new RecordFragment();
        Bundle bundle = new Bundle();
        // The key "mCategory" must match the one initView reads.
        bundle.putString("mCategory", type);
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forst_floor_layout;
    }

    @Override
    protected void initView(View view) {
        mComloadingLayout = (ComloadingLayout) view.findViewById(R.id.comloadingLayout);
        mRecycler_record = (RecyclerView) view.findViewById(R.id.recycler_record);
        mRecycler_record.setNestedScrollingEnabled(false);
        mImg_record = (CircleImageView) view.findViewById(R.id.img_record);
        mTv_record_group = (TextView) view.findViewById(R.id.tv_record_group);
        mTv_record_num = (TextView) view.findViewById(R.id.tv_record_num);
        mTv_record_percent = (TextView) view.findViewById(R.id.tv_record_percent);
        mImg_bg = (ImageView) view.findViewById(R.id.img_bg);
        mTv_top_info = (TextView) view.findViewById(R.id.tv_top_info);
        mRealtive_myself_score = (RelativeLayout) view.findViewById(R.id.realtive_myself_score);
        mView_record_divider = view.findViewById(R.id.view_record_divider);
        mEmployeeId = MainSharedPref.getEmployeeId();
        mProjectId = MainSharedPref.getProjectId();
        category = getArguments().getString("mCategory");
        // This runs after the category is read because the category is passed to the adapter's
        // constructor.
        initRecyclerInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so each registration is matched. EventBus rejects
        // a second registration of the same subscriber.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(RecordEvent event) {
        // The cast expects a String. A value other than "1" or "0" shows the loading view but
        // sends no request.
        isTeam = (String) event.getData1();
        LoadingView.showLoading(getContext(), true);
        if (isTeam.equals("1")) {//团队
            // The team and personal branches make the same call and differ only in the isTeam
            // value they send.
            RequestCenter.traineeGetRecordList(mEmployeeId, isTeam, statPeriod, category, mProjectId, mGetRecordListNetListener);
        } else if (isTeam.equals("0")) {//个人
            RequestCenter.traineeGetRecordList(mEmployeeId, isTeam, statPeriod, category, mProjectId, mGetRecordListNetListener);
        }
    }

    @Override
    protected void doBusiness(Bundle saveInstanceState) {
        isTeam = "0";
        LoadingView.showLoading(getActivity(), true);
        RequestCenter.traineeGetRecordList(mEmployeeId, isTeam, statPeriod, category, mProjectId, mGetRecordListNetListener);
    }

    private void initRecyclerInfo() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycler_record.setLayoutManager(layoutManager);
        mRecycler_record.setHasFixedSize(true);
        mRecordAdapter = new RecordAdapter(mOnItemClickListener, getActivity(),category);
    }

    private BaseListener mGetRecordListNetListener = new BaseListener() {

        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            // Loading is dismissed before the isAdded check, so it also closes when the reply
            // arrives after the fragment is detached.
            LoadingView.dismissLoading();
            RecordListResp recordListResp = (RecordListResp) responseObj;
            // A reply that comes after the screen closed finds the fragment detached; it is dropped.
            if (isAdded()) {
                setNetInfo(recordListResp);
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // A failure only dismisses loading; the list shown before stays on screen.
            LoadingView.dismissLoading();
        }
    };

    @Override
    protected void initListener() {
    }

    /**
     * Only code 0 with non-null data is rendered. Code 1 shows the server message as a toast,
     * with or without data. Other codes change nothing except dismissing loading.
     */
    public void setNetInfo(RecordListResp recordListResp) {
        if (recordListResp != null) {
            if (recordListResp.getCode() == 0 && recordListResp.getData() != null) {//代表请求数据成功
                mBeanList = recordListResp.getData();
                // For an empty list only the empty state is shown; a non-empty one shows the
                // content again.
                if (mBeanList.size() == 0) {
                    mComloadingLayout.showEmpty(getString(R.string.no_data));
                } else {
                    mComloadingLayout.showContent();
                    mRecycler_record.setVisibility(View.VISIBLE);
                    mView_record_divider.setVisibility(View.VISIBLE);
                    mRecordAdapter.setRecordList(mBeanList);
                    mRecycler_record.setAdapter(mRecordAdapter);
                    // A null first entry clears the top text and shows the default banner instead
                    // of reading its fields.
                    if (mBeanList.get(0) == null) {
                        mTv_top_info.setText("");
                        mImg_bg.setImageResource(R.mipmap.default_banner);
                    } else {
                        String name = mBeanList.get(0).getName();
                        String cover = mBeanList.get(0).getCover();
                        String schoolName = mBeanList.get(0).getSchoolName();
                        // The top text joins the school name, the name and the top string, in that
                        // order.
                        mTv_top_info.setText(schoolName + name + getString(R.string.top));
                        if (cover == null || "".equals(cover)) {
                            mImg_bg.setImageResource(R.mipmap.default_avater);
                        } else {
                            // Unlike the front page, this load passes no placeholder or error
                            // image.
                            ImageLoaderUtil.getInstance(getActivity()).displayImage(mImg_bg, cover);
                        }
                    }

                    // The loop stops at the first matching row and shows the personal block for
                    // it. Each non-matching row before that hides the block. For rows A, B and
                    // then the user's own row, the block is hidden at A and B and shown at the
                    // third row. With no match at all it ends hidden. When isTeam is neither "0"
                    // nor "1", the block is left untouched.
                    for (int i = 0; i < mBeanList.size(); i++) {
                        // A null entry has no id and counts as a non-matching row.
                        String recordId = mBeanList.get(i) == null ? null : mBeanList.get(i).getRecordId();
                        // String.valueOf turns a null id into the text "null", and that text is
                        // what gets compared.
                        String record_id = String.valueOf(recordId);
                        if ("0".equals(isTeam)) {//个人
                            if (TextUtils.equals(mEmployeeId, record_id)) {
                                mRealtive_myself_score.setVisibility(View.VISIBLE);
                                String myName = mBeanList.get(i).getName();
                                String avatar = mBeanList.get(i).getAvatar();
                                String result = mBeanList.get(i).getResult();
                                int position = mBeanList.get(i).getPosition();
                                if (avatar == null || "".equals(avatar)) {
                                    mImg_record.setImageResource(R.mipmap.default_head_replace);
                                } else {
                                    ImageLoaderUtil.getInstance(getActivity()).displayImage(mImg_record, avatar);
                                }
                                mTv_record_group.setText(myName);
                                // The ranking string is followed by the position number, so
                                // position 5 is shown as that string plus "5".
                                mTv_record_num.setText(getString(R.string.ranking) + position);
                                mTv_record_percent.setText(result);
                                break;
                            } else {
                                mRealtive_myself_score.setVisibility(View.GONE);
                            }
                        } else if ("1".equals(isTeam)) {//团队
                            // The team id is read from shared preferences on every row checked in
                            // team mode.
                            String teamId = MainSharedPref.getTeamId();
                            if (teamId.equals(record_id)) {
                                mRealtive_myself_score.setVisibility(View.VISIBLE);
                                String myName = mBeanList.get(i).getName();
                                String avatar = mBeanList.get(i).getAvatar();
                                String result = mBeanList.get(i).getResult();
                                int position = mBeanList.get(i).getPosition();
                                if (avatar == null || "".equals(avatar)) {
                                    mImg_record.setImageResource(R.mipmap.default_head_replace);
                                } else {
                                    ImageLoaderUtil.getInstance(getActivity()).displayImage(mImg_record, avatar);
                                }
                                mTv_record_group.setText(myName);
                                mTv_record_num.setText(getString(R.string.ranking) + position);
                                mTv_record_percent.setText(result);
                                break;
                            } else {
                                mRealtive_myself_score.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else if (recordListResp.getCode() == 1) {//代表接口请求失败
                // The server message is shown whenever the code is 1, even if data came with it.
                UiUtil.showToast(recordListResp.getMessage());
            }
            // This repeats the dismissal done in the listener, so any caller of setNetInfo also
            // ends with loading dismissed once the response is non-null.
            LoadingView.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
