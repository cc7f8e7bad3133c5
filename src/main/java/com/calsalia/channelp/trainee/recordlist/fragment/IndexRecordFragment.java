/*
 * Shows the ranking's front page: the current user's own rank block, the ranking list, and a top
 * banner built from the first entry. Once the views are bound, doBusiness prepares the list and
 * requests the data, passing the employee id, a fixed non-team flag, the period and the category.
 * The shared listener then fills every view from that one response. While the fragment is resumed,
 * two bus events trigger the same request again: a HeadImgEvent of type 0 as it is, and an
 * EventAction with a new period first. Tapping a list item shows a dialog for one second and then
 * opens the full ranking screen.
 */
package com.calsalia.channelp.trainee.recordlist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.HomeRecordResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.view.fragment.BaseFragment;
import com.calsalia.channelp.common.view.widget.CircleImageView;
import com.calsalia.channelp.common.view.widget.EnterDialog;
import com.calsalia.channelp.student.bean.EventAction;
import com.calsalia.channelp.trainee.event.HeadImgEvent;
import com.calsalia.channelp.trainee.recordlist.activity.RecordListActivity;
import com.calsalia.channelp.trainee.recordlist.adapter.HomeRecordAdapter;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业绩排行榜首页图档
 */
public class IndexRecordFragment extends BaseFragment implements OnItemClickListener {

    private RecyclerView mRecycler_yesterday_record;
    private RelativeLayout mRealtive_myself_score;
    private View mView_record_divider;
    private HomeRecordAdapter mHomeRecordAdapter;
    private CircleImageView mYesterday_record_img;
    private TextView mYesterday_record_name, mYesterday_record_record, mYesterday_num;
    private String mEmployeeId;
    /**
     * Sent as the team flag on every request; nothing in this fragment changes it.
     */
    private String isTeam = "0";
    /**
     * Starts at "1" and is replaced only by onEventMain, so each reload sends the most recently
     * chosen period.
     */
    private String statPeriod = "1";
    private OnItemClickListener mOnItemClickListener;
    private ImageView mImg_bg_top;
    private TextView mTv_top;
    private String category;

    /**
     * The category is stored under the key "1", and initView reads it back with the same key, so
     * the two must stay in step.
     */
    public static IndexRecordFragment getInstance(String categoryNum) {
        IndexRecordFragment indexRecord = new IndexRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("1", categoryNum);
        indexRecord.setArguments(bundle);
        return indexRecord;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_first_floor_layout;
    }

    @Override
    protected void initView(View view) {
        // This needs the arguments set by getInstance; a fragment built any other way has no
        // arguments to read.
        category = getArguments().getString("1");
        mRealtive_myself_score = (RelativeLayout) view.findViewById(R.id.realtive_myself_score);
        mRecycler_yesterday_record = (RecyclerView) view.findViewById(R.id.recycler_yesterday_record);
        // With nested scrolling off, the list does not hand its scroll gestures on to a scrolling
        // parent.
        mRecycler_yesterday_record.setNestedScrollingEnabled(false);
        mYesterday_record_img = (CircleImageView) view.findViewById(R.id.yesterday_record_img);
        mYesterday_record_name = (TextView) view.findViewById(R.id.yesterday_record_name);
        mYesterday_record_record = (TextView) view.findViewById(R.id.yesterday_record_record);
        mYesterday_num = (TextView) view.findViewById(R.id.yesterday_num);
        mImg_bg_top = (ImageView) view.findViewById(R.id.img_bg_top);
        mTv_top = (TextView) view.findViewById(R.id.tv_top);
        // The employee id is read once, so every later request reuses this value.
        mEmployeeId = MainSharedPref.getEmployeeId();
        mView_record_divider = view.findViewById(R.id.view_record_divider);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired, because
        // EventBus rejects a second registration of the same subscriber. Events posted while the
        // fragment is paused are not delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doBusiness(Bundle saveInstanceState) {
        // The adapter is created before the request is sent because the response listener fills it
        // and attaches it.
        initRecyclerInfo();
        RequestCenter.homeRecordList(mEmployeeId, isTeam, statPeriod, category, mHomeRecordListListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadImgChanged(HeadImgEvent event) {
        // This expects an Integer in getData1, and unboxing it requires a non-null value.
        int type = (Integer) event.getData1();
        if (type == 0) {//传过来的是0，则刷新数据
            // Uses the field statPeriod, which holds the period last chosen through EventAction.
            RequestCenter.homeRecordList(mEmployeeId, isTeam, statPeriod, category, mHomeRecordListListener);
        }
    }

    private void initRecyclerInfo() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycler_yesterday_record.setLayoutManager(layoutManager);
        // This tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, so it can skip relayout.
        mRecycler_yesterday_record.setHasFixedSize(true);
        // The adapter is not attached here; the listener attaches it only when a response carries
        // a non-empty list.
        mHomeRecordAdapter = new HomeRecordAdapter(mOnItemClickListener, getActivity());
    }

    /**
     * Views change only when the response and its data are non-null and code is 0. Any other
     * result, or a reply after the screen closed, leaves the screen as it was.
     */
    private BaseListener mHomeRecordListListener = new BaseListener() {

        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            HomeRecordResp homeRecord = (HomeRecordResp) responseObj;
            // The isAdded check drops replies that arrive after the fragment is detached. A null
            // response or null data changes nothing.
            if (isAdded() && homeRecord != null && homeRecord.getData() != null) {
                if (homeRecord.getCode() == 0) {
                    // With no name, no avatar and position 0, the personal block and divider are
                    // hidden. A later response with any of them shows them again, and likewise
                    // each view below that a missing value hid.
                    if (homeRecord.getData().getMine().getName() == null &&
                            homeRecord.getData().getMine().getAvatar() == null &&
                            homeRecord.getData().getMine().getPosition() == 0) {
                        mRealtive_myself_score.setVisibility(View.GONE);
                        mView_record_divider.setVisibility(View.GONE);
                    } else {
                        mRealtive_myself_score.setVisibility(View.VISIBLE);
                        mView_record_divider.setVisibility(View.VISIBLE);
                    }
                    // An empty name is hidden just like a missing one, so the name view never
                    // shows blank text.
                    if (homeRecord.getData().getMine().getName() == null || "".equals(homeRecord.getData().getMine().getName())) {
                        mYesterday_record_name.setVisibility(View.GONE);
                    } else {
                        String myName = homeRecord.getData().getMine().getName();
                        mYesterday_record_name.setText(myName);
                        mYesterday_record_name.setVisibility(View.VISIBLE);
                    }

                    // A null avatar hides the image. An empty avatar shows the default head. Any
                    // other value is loaded, with the default head used both while loading and on
                    // error.
                    if (homeRecord.getData().getMine().getAvatar() == null) {
                        mYesterday_record_img.setVisibility(View.GONE);
                    } else {
                        mYesterday_record_img.setVisibility(View.VISIBLE);
                        if ("".equals(homeRecord.getData().getMine().getAvatar())) {
                            mYesterday_record_img.setImageResource(R.mipmap.default_head_replace);
                        } else {
                            String myAvater = homeRecord.getData().getMine().getAvatar();
                            ImageLoaderUtil.getInstance(getActivity()).displayImage(mYesterday_record_img, myAvater, R.mipmap.default_head_replace, R.mipmap.default_head_replace);
                        }
                    }
                    // Position 0 means no rank to show. Otherwise a position of 3, for example,
                    // becomes the text "第3名".
                    if (homeRecord.getData().getMine().getPosition() == 0) {
                        mYesterday_record_record.setVisibility(View.GONE);
                    } else {
                        int myPosition = homeRecord.getData().getMine().getPosition();
                        mYesterday_record_record.setText("第" + myPosition + "名");
                        mYesterday_record_record.setVisibility(View.VISIBLE);
                    }

                    // The result text is shown exactly as received; only a null value hides it.
                    if (homeRecord.getData().getMine().getResult() == null) {
                        mYesterday_num.setVisibility(View.GONE);
                    } else {
                        mYesterday_num.setText(homeRecord.getData().getMine().getResult());
                        mYesterday_num.setVisibility(View.VISIBLE);
                    }

                    List<HomeRecordResp.DataBean.RecordListBean> recordListBeanList = homeRecord.getData().getRecordList();
                    // For a non-empty list, the list is set, the adapter attached and this
                    // fragment made the click handler, and the banner and top text come from entry
                    // 0. A null or empty list only resets the banner, leaving the list and top
                    // text as they were.
                    if (recordListBeanList != null && recordListBeanList.size() > 0) {
                        mHomeRecordAdapter.setYesterdayList(recordListBeanList);
                        mRecycler_yesterday_record.setAdapter(mHomeRecordAdapter);
                        mHomeRecordAdapter.setOnItemClickListener(IndexRecordFragment.this);
                        String cover = recordListBeanList.get(0).getCover();
                        String name = recordListBeanList.get(0).getName();
                        String schoolName = recordListBeanList.get(0).getSchoolName();
                        // An empty cover counts as missing and shows the default avatar. Otherwise
                        // the cover is loaded, with the same default used as placeholder and error
                        // image.
                        if (cover == null || "".equals(cover)) {
                            mImg_bg_top.setImageResource(R.mipmap.default_avater);
                        } else {
                            ImageLoaderUtil.getInstance(getContext()).displayImage(mImg_bg_top, cover,
                                    R.mipmap.default_avater, R.mipmap.default_avater);
                        }
                        mTv_top.setText(schoolName + name + getString(R.string.top));
                    } else {
                        mImg_bg_top.setImageResource(R.mipmap.default_banner);
                    }
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            // A failure leaves every view as it was.
            super.onFailure(reasonObj);
        }
    };

    @Override
    protected void initListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventAction event) {
        // The chosen period is kept in the field, so later reloads ask for it too.
        statPeriod = (String) event.getData2();
        RequestCenter.homeRecordList(mEmployeeId, isTeam, statPeriod, category, mHomeRecordListListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The dialog opens at once and is dismissed in the delayed task, 1000 ms later.
        final EnterDialog alertDialog = new EnterDialog(getActivity(), R.style.mydialog11);
        alertDialog.show();
        // A Handler built without a looper uses the current thread's looper, which here is the
        // main thread that delivers the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed during the delay; a detached fragment can neither
                // read strings nor start screens.
                if (!isAdded()) {
                    return;
                }
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                // Every item opens the same screen; only the left title text is passed, not the
                // tapped position.
                bundle.putString("title_left_text", getString(R.string.home_page));
                startActivity(RecordListActivity.class, bundle);
            }
        }, 1000L);
    }
}
