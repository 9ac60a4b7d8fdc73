/*
 * Shows a hotel's rating summary and its list of comments, loaded asynchronously through the
 * application's RequestManager. onCreate runs initData to read the extras and create the handler
 * and adapters, then bindViews to look up views, set listeners and build the loading dialog, then
 * loadComments(false). Each CommentRequest carries the shared handler and commentCallback. Helper
 * classes receive this activity and reach its private state through the static accessors, and they
 * call showCommentSummary, showComments and the no-comment view. onPause cancels every queued
 * request and closes the dialog, and onResume does not reload, so leaving and coming back keeps
 * whatever data had already arrived.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.DefaultRoom;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CommentCallback;
import unnamed.CommentItem;
import unnamed.CommentList;
import unnamed.CommentLoadCallback;
import unnamed.CommentRequest;
import unnamed.CommentSummary;
import unnamed.CommentTouchListener;
import unnamed.DaodaoCommentAdapter;
import unnamed.CommentLoadingCancelListener;
import unnamed.LoadingDialog;
import unnamed.MineCommentAdapter;
import unnamed.PhoneCaller;
import unnamed.PhoneNumberProvider;
import unnamed.RequestManager;

/**
 * Show a hotel comments list. This activity load its comment data from Daodao
 * website, then show them on screen.
 */

@SuppressWarnings("deprecation")
public class HotelCommentActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * daodaoFlag is the value sent as ShowOtaBookActivity.FLAG_EXTRA when the full comment page is
     * opened.
     */
    public static String daodaoFlag = "flag_daodao";
    public static String mineFlag = "flag_mine";

    private TextView titleText;
    private RatingBar starRating;
    private TextView scoreText;
    // Good comment.
    private ProgressBar goodCommentBar;
    private TextView goodCommentAmount;
    // Moderate comment.
    private ProgressBar moderateCommentBar;
    private TextView moderateCommentAmount;
    // Bad comment.
    private ProgressBar badCommentBar;
    private TextView badCommentAmount;
    // All comment amount.
    private TextView sumCommentText;
    private Button checkAllButton;
    // Daodao comments.
    private ListView daodaoListView;
    private DaodaoCommentAdapter daodaoAdapter;
    // Mine comments.
    private ListView mineCommentListView;
    private MineCommentAdapter mineAdapter;
    private TextView moreCommentText;
    // Other.
    private View moreView;
    private RelativeLayout noCommentLayout;
    private ScrollView commentScrollView;
    private LinearLayout callLayout;
    private RelativeLayout daodaoLayout;
    private RelativeLayout defaultRoomLayout;

    private PhoneCaller callHelper;
    private TheApplication application;
    private Handler handler;
    private RequestManager requestManager;
    private LoadingDialog loadingDialog;
    /**
     * These field initializers run before onCreate, so the helpers get this activity before any
     * view exists and must not touch views until bindViews has run.
     */
    private CommentCallback commentCallback = new CommentLoadCallback(this);
    private View.OnTouchListener ratingTouchListener = new CommentTouchListener(this);

    /**
     * When hotelId is null or empty, loadComments queues nothing and no comments are ever
     * requested.
     */
    private String hotelId;
    private DefaultRoom defaultRoom;
    // Comment data models.
    private CommentList commentList;
    private CommentSummary commentSummary;
    private TextView priceText;

    /**
     * A single Handler is created here. It is shared by callHelper and by every CommentRequest
     * that loadComments builds.
     */
    private void initData() {
        application = (TheApplication) this.getApplication();
        requestManager = application.getRequestManager();
        handler = new Handler();
        callHelper = new PhoneCaller(this, handler);
        daodaoAdapter = new DaodaoCommentAdapter(application);
        mineAdapter = new MineCommentAdapter(application);

        hotelId = getIntent().getStringExtra(QueryHotelDetailsActivity.EXTRA_HOTEL_ID);
        defaultRoom = (DefaultRoom) getIntent().getParcelableExtra(
                QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM);

        List<Activity> list = application.getActivities();
        if (!this.getClass().getName()
                .equals(QueryHotelActivity.class.getName()))
            list.add(this);
    }

    /**
     * Passes false for the first page, from onCreate, and true from the "more" button. Each call
     * queues a new request, so repeated taps each add one.
     */
    private void loadComments(boolean nextPage) {
        if (!AppUtils.isEmpty(hotelId)) {
            CommentRequest request = new CommentRequest(this);
            request.nextPage = nextPage;
            request.hotelId = hotelId;
            request.handler = handler;
            request.callback = commentCallback;
            requestManager.add(request);
        }
    }

    private void bindViews() {
        Button leftButton = (Button) findViewById(R.id.left_button);
        Button rightButton = (Button) findViewById(R.id.right_button);
        Button returnButton = (Button) findViewById(R.id.return_button);
        titleText = (TextView) findViewById(R.id.text_title);

        // Comment responsible views.
        starRating = (RatingBar) findViewById(R.id.daodao_star_grade);
        scoreText = (TextView) findViewById(R.id.pingfen_score_text);
        // Good comment.
        goodCommentBar = (ProgressBar) findViewById(R.id.good_comment_bar);
        goodCommentAmount = (TextView) findViewById(R.id.good_comment_amount);
        // Moderate comment.
        moderateCommentBar = (ProgressBar) findViewById(R.id.moderate_comment_bar);
        moderateCommentAmount = (TextView) findViewById(R.id.moderate_comment_amount);
        // Bad comment.
        badCommentBar = (ProgressBar) findViewById(R.id.bad_comment_bar);
        badCommentAmount = (TextView) findViewById(R.id.bad_comment_amount);
        // All comment amount.
        sumCommentText = (TextView) findViewById(R.id.sum_comment_text);
        // Daodao comments.
        daodaoListView = (ListView) findViewById(R.id.daodao_comment_listview);
        checkAllButton = (Button) findViewById(R.id.check_all_comment_daodao);
        checkAllButton.setOnClickListener(this);
        // Mine comments.
        moreCommentText = (TextView) findViewById(R.id.more_comment_text);
        mineCommentListView = (ListView) findViewById(R.id.mine_comment_listview);
        daodaoLayout = (RelativeLayout) findViewById(R.id.comment_daodao_layout);
        defaultRoomLayout = (RelativeLayout) findViewById(R.id.default_room_layout);

        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        priceText = (TextView) findViewById(R.id.price_text);
        TextView rmbText = (TextView) findViewById(R.id.symbol_rmb);
        View symbolText = findViewById(R.id.symbol_line);
        Button commentReturnButton = (Button) findViewById(R.id.comment_return_button);
        noCommentLayout = (RelativeLayout) findViewById(R.id.no_comment_layout);
        commentScrollView = (ScrollView) findViewById(R.id.allcomment_scrollview);

        // Share the base activity's touch listener with the scrolling views.
        mineCommentListView.setOnTouchListener(touchListener);
        daodaoListView.setOnTouchListener(touchListener);
        commentScrollView.setOnTouchListener(touchListener);

        // Get the moreview and initialize views.
        moreView = LayoutInflater.from(application).inflate(
                R.layout.hotel_list_more_view, null);
        Button moreButton = (Button) moreView
                .findViewById(R.id.ButtonListMore);
        moreButton.setOnClickListener(this);

        leftButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.hotel_button_telphone));
        rightButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.hotel_button_return_home));
        returnButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.hotel_button_return));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        callLayout.setOnClickListener(this);
        commentReturnButton.setOnClickListener(this);
        // The rating bar gets its own CommentTouchListener instead of the base touch listener.
        starRating.setOnTouchListener(ratingTouchListener);

        titleText.setText("酒店评论");

        if (defaultRoom != null && !SclTools.isEmpty(defaultRoom.getPrice())) {
            rmbText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            symbolText.setVisibility(View.VISIBLE);
            priceText.setText(defaultRoom.getPrice());
        } else {
            rmbText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            symbolText.setVisibility(View.GONE);
        }

        // Only built here, not shown. Helpers reach it through getLoadingDialog, and a
        // CommentLoadingCancelListener bound to this activity is passed in.
        loadingDialog = new LoadingDialog(this, getResources().getString(
                R.string.loading_data_waite), false,
                new CommentLoadingCancelListener(this));
    }

    /**
     * INVISIBLE keeps the scroll view's space in the layout, unlike GONE.
     */
    private void showNoComment() {
        noCommentLayout.setVisibility(View.VISIBLE);
        commentScrollView.setVisibility(View.INVISIBLE);
    }

    private void dialHotelPhone() {
        if (defaultRoom != null && !SclTools.isEmpty(defaultRoom.getPhone()))
            callHelper.call(defaultRoom.getPhone());
        else if (!SclTools.isEmpty(PhoneNumberProvider.getDefaultPhone()))
            callHelper.call(PhoneNumberProvider.getDefaultPhone());
    }

    /**
     * The isShowing guard turns repeated calls into no-ops; onPause and the helpers both call
     * this.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
    }

    // Accessors for the helper classes.

    public static void showNoCommentOf(HotelCommentActivity activity) {
        activity.showNoComment();
    }

    public static void dismissLoadingOf(HotelCommentActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static LoadingDialog getLoadingDialog(HotelCommentActivity activity) {
        return activity.loadingDialog;
    }

    public static RequestManager getRequestManager(HotelCommentActivity activity) {
        return activity.requestManager;
    }

    public static CommentSummary setCommentSummary(HotelCommentActivity activity,
            CommentSummary summary) {
        activity.commentSummary = summary;
        return summary;
    }

    public static CommentSummary getCommentSummary(HotelCommentActivity activity) {
        return activity.commentSummary;
    }

    public static CommentList setCommentList(HotelCommentActivity activity,
            CommentList cl) {
        activity.commentList = cl;
        return cl;
    }

    public static CommentList getCommentList(HotelCommentActivity activity) {
        return activity.commentList;
    }

    public static ScrollView getCommentScrollView(HotelCommentActivity activity) {
        return activity.commentScrollView;
    }

    public static RelativeLayout getNoCommentLayout(HotelCommentActivity activity) {
        return activity.noCommentLayout;
    }

    public static MineCommentAdapter getMineAdapter(HotelCommentActivity activity) {
        return activity.mineAdapter;
    }

    public static RelativeLayout getDaodaoLayout(HotelCommentActivity activity) {
        return activity.daodaoLayout;
    }

    public static TextView getMoreCommentText(HotelCommentActivity activity) {
        return activity.moreCommentText;
    }

    public static ListView getMineListView(HotelCommentActivity activity) {
        return activity.mineCommentListView;
    }

    public static View getMoreView(HotelCommentActivity activity) {
        return activity.moreView;
    }

    @Override
    public void onFling2(MotionEvent e1, MotionEvent e2) {

    }

    /**
     * Show responsible comment summary.
     * 
     * @param summary the rating summary to show
     */
    public void showCommentSummary(CommentSummary summary) {
        // 更新综合评分RatingBar
        starRating.setRating(summary.getRating());
        scoreText.setText(summary.getRating() + "/5");
        // 更新好评论条
        goodCommentBar.setMax(summary.getTotalCount());
        goodCommentBar.setProgress(summary.getGoodCount());
        goodCommentAmount.setText(summary.getGoodCount() + "条点评");
        // 更新中评论条
        moderateCommentBar.setMax(summary.getTotalCount());
        moderateCommentBar.setProgress(summary.getModerateCount());
        moderateCommentAmount.setText(summary.getModerateCount() + "条点评");
        // 更新差评论条
        badCommentBar.setMax(summary.getTotalCount());
        badCommentBar.setProgress(summary.getBadCount());
        badCommentAmount.setText(summary.getBadCount() + "条点评");

        // 更新底部的 "来自xxx条到到网旅行者" 的点评数目
        sumCommentText.setText("来自" + summary.getTotalCount() + "条到到网旅行者的点评");

    }

    /**
     * Hands the new list to the adapter and reattaches the adapter to the list view on every call.
     */
    public void showComments(List<CommentItem> comments) {
        if (daodaoAdapter != null) {
            daodaoAdapter.setComments(comments);
            daodaoListView.setAdapter(daodaoAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button:
                finish();
                break;

            case R.id.check_all_comment_daodao:
                // The tap is ignored until a summary with a non-empty URL has been stored through
                // setCommentSummary.
                if (commentSummary != null
                        && !SclTools.isEmpty(commentSummary.getUrl())) {
                    Intent intent = new Intent(this, ShowOtaBookActivity.class);
                    intent.putExtra(ShowOtaBookActivity.FLAG_EXTRA, daodaoFlag);
                    intent.putExtra(QueryHotelDetailsActivity.EXTRA_URL,
                            commentSummary.getUrl());
                    this.startActivity(intent);
                    if (AppUtils.analyticsEnabled) {
                        MobclickAgent.onEvent(this, "COMMENT-DAODAO");
                    }
                }
                break;

            // The return button inside the comment area closes the screen just like the title
            // bar's return button.
            case R.id.comment_return_button:
                finish();
                break;

            case R.id.left_button:
                if (AppUtils.analyticsEnabled) {
                    MobclickAgent.onEvent(this, "COMMENT-CALL");
                }
                dialHotelPhone();
                break;

            case R.id.right_button:
                // Passes QueryHotelActivity as the activity to keep.
                application.finishOtherActivities(QueryHotelActivity.class);
                break;

            case R.id.ButtonListMore:
                if (AppUtils.analyticsEnabled) {
                    MobclickAgent.onEvent(this, "COMMENT-MORE");
                }
                // Requests the next page. Where the results go is decided by commentCallback.
                loadComments(true);
                break;

            case R.id.call_layout:
                if (AppUtils.analyticsEnabled) {
                    MobclickAgent.onEvent(this, "COMMENT-BOTTOM-CALL");
                }
                dialHotelPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_commment_activity);

        initData();
        bindViews();
        // The first load starts only after bindViews, because the callback writes into views and
        // the loading dialog that bindViews creates.
        loadComments(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels all queued requests, including any page still loading. Nothing restarts them on
        // resume.
        requestManager.cancelAll();
        dismissLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.analyticsEnabled) {
            MobclickAgent.onEvent(this, "COMMENT-IN");
        }
    }

}
