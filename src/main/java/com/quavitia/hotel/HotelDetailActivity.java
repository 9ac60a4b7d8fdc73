/*
 * Shows one hotel's detail page from a HotelDetailActModel: the name with a drawn grade badge,
 * image count, header image, grade comment, address, service icons, stay dates, groupon offers and
 * bookable rooms. onCreate binds the widgets and hides the three list areas before calling super.
 * onContentViewShowed then builds the grade bitmap, asks the model to refresh and starts the
 * detail and room-list requests, and onUpdateViewsWithActModel repaints everything from the model.
 * Room-list callbacks, posted through the handler, switch between the progress bar, the lists and
 * the empty tip. Room booking taps lead to a back-call panel, a price check answered in
 * onComplete, a web booking page or a direct phone call, while a broadcast receiver keeps the like
 * button in step with the collection list.
 */
package com.quavitia.hotel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.quavitia.apps.MainApplication;
import com.quavitia.core.KxActModel;
import com.quavitia.core.util.Tools;
import com.quavitia.core.view.KxTitleView;
import com.quavitia.hotel.view.HotelBackCallsView;
import com.quavitia.hotel.view.HotelCallSlider;
import com.quavitia.hotel.view.HotelGrouponItemView;
import com.quavitia.hotel.view.HotelLoadView;
import com.quavitia.hotel.view.HotelRoomItemView;
import com.quavitia.model.KxUMGestureActivity;
import com.quavitia.model.hotel.HotelDetailActModel;
import com.quavitia.model.hotel.HotelDetailImagesActModel;
import com.quavitia.model.hotel.bean.HotelGrouponOta;
import com.quavitia.model.hotel.bean.HotelOta;
import com.quavitia.model.hotel.bean.HotelRoom;
import com.quavitia.dalritec.hotel.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 酒店详情页
 */
public class HotelDetailActivity extends KxUMGestureActivity
        implements
            View.OnClickListener,
            HotelDetailActModel.OnLoadRoomListListener,
            HotelRoomItemView.OnBookingClickListener,
            com.quavitia.hotel.view.HotelGrouponItemView.OnBookingClickListener,
            HotelDetailActModel.OnCheckPriceCompleteListener {

	/**
	 * Back-call panel for room OTAs whose return-phone-charge value is not "0"; it is looked up in
	 * onUpdateViewsWithActModel, and while it is visible the Back key hides it instead of leaving
	 * the page.
	 */
	private HotelBackCallsView mHotelBackCallsView;
    private KxTitleView titleView;
    private TextView hotelImageCountTextView;
    private ImageView hotelImageView;
    private Button hotelNameButton;
    private Button hotelImageButton;
    private Button hotelGradeButton;
    private Button hotelAddressButton;
    private LinearLayout hotelServices;
    private TextView hotelNameTextView;
    private Button selectDateButton;
    /**
     * Progress, groupon-list and room-list containers; all three start hidden in onCreate and are
     * switched by onLoadRoomListStart and onLoadRoomListEnd.
     */
    private LinearLayout loadRoomlistProgressRoot;
    private LinearLayout loadGrouponlistRoot;
    private LinearLayout loadRoomlistRoot;

    /**
     * Paint and bitmap for the grade badge drawn after the hotel name; both are created in
     * onContentViewShowed, and the bitmap is recycled and cleared in onDestroy.
     */
    private Paint gradePaint;
    private Bitmap gradeImage;

    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the activity.
     */
    private UpdateCollectHotelListReceiver updateCollectHotelListReceiver;

    /**
     * Every cast of getActModel() to HotelDetailActModel in this class depends on this method
     * returning that type.
     */
    @Override
    protected KxActModel onCreateActModel() {
        return new HotelDetailActModel(app);
    }

    @Override
    public void onUpdateViewsWithActModel(KxActModel actModel) {
        super.onUpdateViewsWithActModel(actModel);
        HotelDetailActModel hdmodel = (HotelDetailActModel) actModel;

        // Before onContentViewShowed has built gradeImage, getHotelName returns the bare name;
        // afterwards the name carries the grade badge.
        hotelNameTextView.setText(getHotelName(hdmodel));
        // The count label is hidden when there are no images; with 5 images it reads "5张".
        hotelImageCountTextView
                .setVisibility(hdmodel.getHotelImageCount() > 0 ? View.VISIBLE : View.GONE);
        hotelImageCountTextView.setText(hdmodel.getHotelImageCount() + "张");
        hotelImageView.setBackgroundDrawable(new BitmapDrawable(hdmodel.getHotelHeaderImage()));

        hotelGradeButton.setText(hdmodel.getHotelGradeCommont());
        hotelAddressButton.setText(hdmodel.getHotelAddress());

        // updateHotelServices reorders this list in place before showing it.
        ArrayList<Integer> icons = hdmodel.getServiceIcons();
        updateHotelServices(icons);

        selectDateButton.setText(hdmodel.getCheckTimeString());

        ArrayList<HotelGrouponOta> grouponOtas = hdmodel.getGrouponOtas();
        updateHotelGrouponOtas(grouponOtas);

        ArrayList<HotelRoom> rooms = hdmodel.getRooms();
        updateHotelRooms(rooms);

        // The call slider is shown only for a non-empty OTA telephone, but the number and price
        // are set on it in either case.
        final HotelCallSlider callSlider = (HotelCallSlider) findViewById(R.id.call_view);
        String tel = hdmodel.getHotelDetail().getOtaTelephone();
        boolean visible = tel != null && tel.length() > 0;
        callSlider.setVisibility(visible ? View.VISIBLE : View.GONE);
        callSlider.setCallNumber(tel);
        callSlider.setCallPrice(hdmodel.getHotelDetail().getOtaPrice());
        // The call button runnable only reports the call event to the three analytics services; a
        // null tracker is skipped.
        callSlider.setCallButtonClickRunnable(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(HotelDetailActivity.this, "detail-call");
                // FlurryAgent统计
                FlurryAgent.onEvent("detail-call");
                Tracker t = ((MainApplication)getApplication()).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
                if(null != t) {
                	t.send(MapBuilder.createEvent("detail", "detail-call", "", null).build());
                }
            }
        });

        // Makes this activity the receiver of price-check results, so the request started in
        // booking arrives in onComplete.
        hdmodel.setOnCheckPriceCompleteListener(this);

        // The field is assigned here rather than in onCreate; onKeyDown and the room booking
        // handler both use it.
        mHotelBackCallsView = (HotelBackCallsView) findViewById(R.id.hotel_details_activity_back_calls);
        
        // Closing the panel only records the close event; the panel hides itself through its own
        // code.
        mHotelBackCallsView.setOnHideCliskListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HotelDetailActivity.this, "hdetail-campaignota-close");
				// FlurryAgent 统计
				FlurryAgent.onEvent("hdetail-campaignota-close");
				Tracker t = ((MainApplication)app).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
				if(null != t) {
					t.send(MapBuilder.createEvent("hdetail", "hdetail-campaignota-close", "", null).build());
				}
			}
		});
        
        // The entry event is sent on each repaint from the model, not once per activity.
        MobclickAgent.onEvent(this, "detail-enter");
        // FlurryAgent
        FlurryAgent.onEvent("detail-enter");
        Tracker t = ((MainApplication)getApplication()).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
        if(null != t) {
        	t.send(MapBuilder.createEvent("detail", "detail-enter", "", null).build());
        }
    }

    /**
     * Returning true consumes Back while the back-call panel is open, so the first press closes
     * the panel and only a later press reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK && mHotelBackCallsView.getVisibility() == View.VISIBLE) {
    		mHotelBackCallsView.hide();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * The layout is set and every widget field is bound before super.onCreate is called, so the
     * fields are already assigned when the base class runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_detail);
        
        titleView = (KxTitleView) findViewById(R.id.title_view);
        titleView.setLeftButtonBackgroundResource(R.drawable.btn_hotel_back_menu);
        titleView.setTitle("酒店详情");
        titleView.setLeftButtonOnClickListener(titleLeftClickListener);

        // Right button 1 is the like toggle, whose background updateLikeStatus later swaps, and
        // right button 2 is share.
        titleView.setRightButton1BackgroundResource(R.drawable.btn_main_like);
        titleView.setRightButton1OnClickListener(likeClickListener);
        titleView.setRightButton2BackgroundResource(R.drawable.btn_main_share);
        titleView.setRightButton2OnClickListener(shareClickListener);

        hotelImageCountTextView = (TextView) findViewById(R.id.detail_photo_count);
        hotelImageView = (ImageView) findViewById(R.id.detail_photo);
        hotelNameButton = (Button) findViewById(R.id.hotel_name_button);
        hotelImageButton = (Button) findViewById(R.id.detail_photo_button);
        hotelGradeButton = (Button) findViewById(R.id.hotel_comment_button);
        hotelAddressButton = (Button) findViewById(R.id.hotel_address_button);
        hotelServices = (LinearLayout) findViewById(R.id.service);
        hotelNameTextView = (TextView) findViewById(R.id.hotel_name);
        selectDateButton = (Button) findViewById(R.id.select_date_button);

        hotelNameButton.setOnClickListener(this);
        hotelImageButton.setOnClickListener(this);
        hotelGradeButton.setOnClickListener(this);
        hotelAddressButton.setOnClickListener(this);
        selectDateButton.setOnClickListener(this);

        loadRoomlistProgressRoot = (LinearLayout) findViewById(R.id.load_roomlist_progress_root);
        loadGrouponlistRoot = (LinearLayout) findViewById(R.id.load_grouponlist_root);
        loadRoomlistRoot = (LinearLayout) findViewById(R.id.load_roomlist_root);
        // All three list areas stay hidden until a room-list load reports its result.
        loadRoomlistProgressRoot.setVisibility(View.GONE);
        loadGrouponlistRoot.setVisibility(View.GONE);
        loadRoomlistRoot.setVisibility(View.GONE);

        super.onCreate(savedInstanceState);

        // Listens for the collection-list update action and re-reads the like state whenever it
        // arrives.
        updateCollectHotelListReceiver = new UpdateCollectHotelListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HotelCollectListActModel.UpdateCollectHotelListBroadcast");
        registerReceiver(updateCollectHotelListReceiver, intentFilter);

        MobclickAgent.onEvent(this, "DETAIL-IN");
    	// The model reads extra data from the launching intent once the base onCreate has
    	// finished.
    	HotelDetailActModel model = (HotelDetailActModel) getActModel();
    	model.setDataFromeMiPush(getIntent());
    }

    /**
     * The loading view's close button cancels the pending booking price check and hides the
     * dialog, so onComplete is not relied on to dismiss it.
     */
    @Override
    protected View onCreateLoadDialog() {
        HotelLoadView view = new HotelLoadView(this, "正在加载，请稍等");
        view.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelDetailActModel model = (HotelDetailActModel) getActModel();
                model.cancelHttpHotelCheckPrice();
                hideLoadDialog();
            }
        });
        return view;
    }

    /**
     * gradeImage is recycled and set to null so later name rendering falls back to plain text, and
     * the receiver is unregistered before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (gradeImage != null)
            gradeImage.recycle();
        gradeImage = null;

        unregisterReceiver(updateCollectHotelListReceiver);
        super.onDestroy();
    }

    /**
     * Builds a 50 by 15 dp bitmap holding the grade string in 13 dp grey anti-aliased text, then
     * refreshes views, starts both network requests and sets the like icon.
     */
    @Override
    protected void onContentViewShowed() {
        super.onContentViewShowed();

        gradePaint = new Paint();
        gradePaint.setAntiAlias(true);
        gradePaint.setColor(0xff999999);
        gradePaint.setTextAlign(Paint.Align.CENTER);
        gradePaint.setTextSize(Tools.dp2px(HotelDetailActivity.this, 13));
        HotelDetailActModel model = (HotelDetailActModel) getActModel();
        gradeImage = Bitmap.createBitmap(Tools.dp2px(HotelDetailActivity.this, 50),
                Tools.dp2px(HotelDetailActivity.this, 15), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gradeImage);
        // With center alignment the x value of half the width centres the text, and 10 dp is the
        // text baseline inside the 15 dp tall bitmap.
        canvas.drawText(model.getGradeString(), gradeImage.getWidth() / 2,
                Tools.dp2px(HotelDetailActivity.this, 10), gradePaint);

        // The refresh runs after gradeImage exists, so the repainted name includes the badge.
        model.notifyDataSetChanged();

        model.httpHotelDetailInfo();
        model.httpHotelDetailRoomList();

        updateLikeStatus();
    }

    /**
     * Appends an img tag to the name and parses it as HTML; the ImageGetter ignores the source
     * name and supplies the badge bitmap sized to its own width and height.
     */
    private CharSequence getHotelName(HotelDetailActModel model) {
        return gradeImage != null ? Html.fromHtml(model.getHotelName() + "<img src='grade' />",
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        BitmapDrawable b = new BitmapDrawable(gradeImage);
                        b.setBounds(0, 0, gradeImage.getWidth(), gradeImage.getHeight());
                        return gradeImage == null ? null : b;
                    }
                }, null) : model.getHotelName();
    }

    /**
     * Moves parking to the front and then wifi to the front, so both end up first with wifi
     * leading; [pool, wifi, parking] becomes [parking, pool, wifi] and then [wifi, parking, pool].
     * A null list leaves the icon views untouched.
     */
    private void updateHotelServices(ArrayList<Integer> icons) {
        if (icons != null) {
            if (icons.contains(R.drawable.icon_parking)) {
                // Integer.valueOf forces remove(Object), which removes by value; remove(int) would
                // treat the resource id as a list position.
                icons.remove(Integer.valueOf(R.drawable.icon_parking));
                icons.add(0, R.drawable.icon_parking);
            }

            if (icons.contains(R.drawable.icon_wifi)) {
                icons.remove(Integer.valueOf(R.drawable.icon_wifi));
                icons.add(0, R.drawable.icon_wifi);
            }

            // Only the first six child ImageViews are used; each is reset to hidden and
            // transparent, then shown with the icon at the same index if the list is long enough,
            // so extra icons are dropped.
            for (int i = 0; i < hotelServices.getChildCount() && i < 6; i++) {
                ImageView icon = (ImageView) hotelServices.getChildAt(i);
                icon.setVisibility(View.GONE);
                icon.setBackgroundColor(Color.TRANSPARENT);
                if (i >= 0 && i < icons.size()) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundResource(icons.get(i));
                }
            }
        }
    }

    /**
     * Rebuilds the groupon list from scratch, one item view per offer, with this activity as the
     * booking listener; the container's visibility is decided in onLoadRoomListEnd.
     */
    private void updateHotelGrouponOtas(ArrayList<HotelGrouponOta> otas) {
        loadGrouponlistRoot.removeAllViews();
        for (int i = 0; i < otas.size(); i++) {
            HotelGrouponOta ota = otas.get(i);
            HotelGrouponItemView item = new HotelGrouponItemView(this);
            item.setHotelGrouponOta(ota, this);
            loadGrouponlistRoot.addView(item);
        }
    }

    /**
     * Rebuilds the room list the same way, one HotelRoomItemView per room.
     */
    private void updateHotelRooms(ArrayList<HotelRoom> rooms) {
        loadRoomlistRoot.removeAllViews();
        for (int i = 0; i < rooms.size(); i++) {
            HotelRoom room = rooms.get(i);
            HotelRoomItemView item = new HotelRoomItemView(this);
            item.setHotelRoom(room, this);
            loadRoomlistRoot.addView(item);
        }
    }

    /**
     * Sets the like icon to pressed when the application reports this hotel id as collected, and
     * to the normal like button otherwise.
     */
    private void updateLikeStatus() {
        HotelDetailActModel model = (HotelDetailActModel) getActModel();
        MainApplication app = (MainApplication) this.app;
        boolean isCollect = app.isHotelCollected(model.getHotelDetail().getId());
        titleView.setRightButton1BackgroundResource(isCollect ? R.drawable.main_like_pressed_icon
                : R.drawable.btn_main_like);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_photo_button: {
                HotelDetailActModel hdmodel = (HotelDetailActModel) getActModel();
                // The images page model is fetched from the application's registry by activity
                // class name and created and stored when absent, then given the current hotel
                // detail before launch.
                HotelDetailImagesActModel model = (HotelDetailImagesActModel) app
                        .getActModelWithActivityName(HotelDetailImagesActivity.class.getName());
                if (model == null) {
                    model = new HotelDetailImagesActModel(app);
                    app.putActModelWithActivityName(HotelDetailImagesActivity.class.getName(), model);
                }
                model.setHotelDetail(hdmodel.getHotelDetail());

                Intent intent = new Intent(this, HotelDetailImagesActivity.class);
                String tel = model.getHotelDetail().getOtaTelephone();
                // Uses the same non-empty telephone rule as the call slider, so the images page
                // can show or hide its own call control.
                boolean visible = tel != null && tel.length() > 0;

                intent.putExtra("HotelDetailImagesActivity.HotelDetailPrice", model
                        .getHotelDetail().getOtaPrice());
                intent.putExtra("HotelDetailImagesActivity.HotelDetailVisible", visible);
                intent.putExtra("HotelDetailImagesActivity.HotelDetailTel", tel);

                startActivity(intent);
                MobclickAgent.onEvent(this, "DETAIL-PICTURE");	//detail
            }
                break;
            case R.id.hotel_name_button: {
                HotelDetailActModel model = (HotelDetailActModel) getActModel();

                Intent intent = new Intent(this, HotelDescriptionActivity.class);
                intent.putExtra("HotelDescriptionActivity.HotelDetail", model.getHotelDetail());
                startActivity(intent);
                MobclickAgent.onEvent(this, "detail-introduction");
            }
                break;
            // The comment page opens only when the model has comments, but the event is recorded
            // on every tap.
            case R.id.hotel_comment_button: {
                HotelDetailActModel model = (HotelDetailActModel) getActModel();
                if (model.hasCommont()) {
                    Intent intent = new Intent(this, HotelCommentActivity.class);
                    intent.putExtra("HotelCommentActivity.HotelDetail", model.getHotelDetail());
                    startActivity(intent);
                }
                MobclickAgent.onEvent(this, "detail-comment");
            }
                break;
            case R.id.hotel_address_button: {
                HotelDetailActModel model = (HotelDetailActModel) getActModel();
                Intent intent = new Intent(this, HotelLocationActivity.class);
                intent.putExtra("HotelLocationActivity.HotelDetail", model.getHotelDetail());
                startActivity(intent);
                MobclickAgent.onEvent(this, "detail-map");
            }
                break;
            // Hands the current check date to the date picker page.
            case R.id.select_date_button: {
                HotelDetailActModel model = (HotelDetailActModel) getActModel();

                Intent intent = new Intent(this, HotelDetailSelectDateActivity.class);
                intent.putExtra("HotelSelectDateActivity.SelectedDate",
                        model.getCheckDate());
                startActivity(intent);
                MobclickAgent.onEvent(this, "detail-calendar");
            }
                break;
        }
    }

    /**
     * Posted to the handler so view changes run on the handler's thread; hides the empty tip and
     * both lists while the progress bar shows.
     */
    @Override
    public void onLoadRoomListStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.null_tip).setVisibility(View.GONE);
                loadRoomlistProgressRoot.setVisibility(View.VISIBLE);
                loadGrouponlistRoot.setVisibility(View.GONE);
                loadRoomlistRoot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The empty tip shows only when loading has stopped and there are no rooms; each list shows
     * when non-empty. With 0 rooms, 2 groupons and no load running, the tip and groupon list show
     * and the room list stays hidden.
     */
    @Override
    public void onLoadRoomListEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                HotelDetailActModel model = (HotelDetailActModel) getActModel();
                findViewById(R.id.null_tip).setVisibility(
                        model.isRoomListLoading()
                                ? View.GONE
                                : (model.getRooms().size() > 0 ? View.GONE : View.VISIBLE));
                loadRoomlistProgressRoot.setVisibility(View.GONE);
                loadGrouponlistRoot
                        .setVisibility(model.getGrouponOtas().size() > 0 ? View.VISIBLE : View.GONE);
                loadRoomlistRoot.setVisibility(model.getRooms().size() > 0 ? View.VISIBLE
                        : View.GONE);
            }
        });
    }

    /**
     * Refreshes only the like icon; the received intent's contents are not read.
     */
    private class UpdateCollectHotelListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLikeStatus();
        }
    }

    /**
     * The back button simply finishes the activity.
     */
    private View.OnClickListener titleLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * This listener never changes the like icon itself; that happens in updateLikeStatus, reached
     * through the broadcast receiver or onContentViewShowed.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HotelDetailActModel model = (HotelDetailActModel) getActModel();
            MainApplication app = (MainApplication) HotelDetailActivity.this.app;
            app.collectHotel(model.getHotelDetail());

            // The status is read back after collectHotel, so the toast reports the state that
            // resulted.
            boolean isCollect = app.isHotelCollected(model.getHotelDetail().getId());
            Toast toast = Toast.makeText(HotelDetailActivity.this, isCollect ? "已收藏" : "已取消收藏", Toast.LENGTH_SHORT);
            // The toast is placed at the top centre, 100 dp down.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
                    Tools.dp2px(HotelDetailActivity.this, 100));
            toast.show();

            MobclickAgent.onEvent(HotelDetailActivity.this, "detail-collect");
        }
    };
    /**
     * Sharing only records an event; no share intent is built.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(HotelDetailActivity.this, "detail-share");
        }
    };

    /**
     * Groupon booking opens the web page only for a non-empty URL beginning with "http"; any other
     * URL or a null offer does nothing.
     */
    @Override
    public void onBookingClick(HotelGrouponOta ota, boolean isDefaultOta) {
        if (ota != null) {
            String url = ota.getBookurl();
            if (url != null && url.length() > 0 && url.startsWith("http")) {
                Intent intent = new Intent(this, HotelBookingActivity.class);
                intent.putExtra("title", "酒店预订由" + ota.getName() + "提供");
                intent.putExtra("h5url", url);
                startActivity(intent);
                MobclickAgent.onEvent(this, "detail-folderbar-book");
            }
        }
    }

    /**
     * "0".equals also copes with a null charge, which takes the else branch; only the exact string
     * "0" books at once, and any other value opens the back-call panel first.
     */
    @Override
    public void onBookingClick(final HotelOta hotelOta, final boolean isDefaultOta) {
        if (hotelOta != null) {
            final MainApplication mainApp = (MainApplication)app;
            if("0".equals(hotelOta.getReturnphonecharge())) {
            	booking(mainApp, hotelOta, isDefaultOta);
            } else {
            	mHotelBackCallsView.setVisibility(View.VISIBLE);
            	mHotelBackCallsView.setCallPhone(hotelOta.getTelephone());
            	// A booking CPC of 0 hides the panel's online booking option; any other value
            	// shows it.
            	if(hotelOta.getBookingCpc() == 0) {
            		mHotelBackCallsView.setOnlineBookingHide();
            	}else {
            		mHotelBackCallsView.setOnlineBoolingShow();
            	}            	
            	mHotelBackCallsView.setCallButtonClickRunnable(new Runnable() {
        			@Override
        			public void run() {
        				MobclickAgent.onEvent(HotelDetailActivity.this, "hdetail-campaignota-call");
        				// FlurryAgent
        				FlurryAgent.onEvent("hdetail-campaignota-call");
        				Tracker t = ((MainApplication)getApplication()).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
        				if(null != t) {
        					t.send(MapBuilder.createEvent("hdetail", "hdetail-campaignota-call", "", null).build());
        				}
        			}
        		});
            	mHotelBackCallsView.setBackCallSize(hotelOta.getReturnphonecharge());
            	// The other-booking button runs the same booking path as the direct branch and
            	// then hides the panel.
            	mHotelBackCallsView.setOnOtherBooingListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				booking(mainApp, hotelOta, isDefaultOta);
        				mHotelBackCallsView.hide();
        				
        				MobclickAgent.onEvent(HotelDetailActivity.this, "hdetail-campaignota-leads");
        				// FlurryAgent
        				FlurryAgent.onEvent("hdetail-campaignota-leads");
        				Tracker t = ((MainApplication)getApplication()).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
        				if(null != t) {
        					t.send(MapBuilder.createEvent("hdetail", "hdetail-campaignota-leads", "", null).build());
        				}
        				
        			}
        		});
            	// Records that the campaign panel was shown, in the same three analytics services.
            	MobclickAgent.onEvent(this, "hdetail-ota-campaign");
            	// FlurryAgent
				FlurryAgent.onEvent("hdetail-ota-campaign");
				Tracker t = ((MainApplication)getApplication()).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
				if(null != t) {
					t.send(MapBuilder.createEvent("hdetail", "hdetail-ota-campaign", "", null).build());
				}
            }            
        	// Sent for every non-null room OTA tap, whichever branch ran above.
        	MobclickAgent.onEvent(this, "detail-ota-book");	//list of room in detail
        }
    }

    /**
     * Direct booking needs a non-empty source hotel id and plan code, payorder 1 and isprepay 0;
     * otherwise an "http" booking URL opens the web page, and failing that a non-empty telephone
     * is dialled. isDefaultOta only selects which analytics event is sent.
     */
    private void booking(MainApplication mainApp, HotelOta hotelOta, boolean isDefaultOta) {
    	if (!mainApp.isEmpty(hotelOta.getSrcHotelid()) && !mainApp.isEmpty(hotelOta.getPlancode())
                && hotelOta.getPayorder() == 1 && hotelOta.getIsprepay() == 0) {
        	// 直连预订：先校验价格，结果在 onComplete 中处理
        	showLoadDialog();
        	HotelDetailActModel model = (HotelDetailActModel) getActModel();
        	// The OTA is stored before the request because onComplete reads every booking field
        	// back from model.getHotelOta().
        	model.setHotelOta(hotelOta);
        	model.httpBookingCheckPrice(hotelOta);
        	MobclickAgent.onEvent(this, "oodetail-direct");
        } else {
            String url = hotelOta.getBookingUrl();
            if (url != null && url.length() > 0 && url.startsWith("http")) {
                // The web page also receives the OTA's telephone and today's price so it can offer
                // a call.
                Intent intent = new Intent(this, HotelBookingActivity.class);
                intent.putExtra("title", "酒店预订由" + hotelOta.getName() + "提供");
                intent.putExtra("h5url", url);
                intent.putExtra("HotelBookingActivity.CallNumber", hotelOta.getTelephone());
                intent.putExtra("HotelBookingActivity.CallPrice", hotelOta.getPriceNowDay());
                startActivity(intent);
                if (isDefaultOta) {
                    MobclickAgent.onEvent(this, "DETAIL-ROOMLEADS");           //detail
                } else {
                    MobclickAgent.onEvent(this, "DETAIL-LIST-ONLINE");         //detail
                }
            } else {
                String tel = hotelOta.getTelephone();
                if (tel != null && tel.length() > 0) {
                    // ACTION_CALL places the call directly instead of opening the dialler, which
                    // on Android needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
                if (isDefaultOta) {
                    MobclickAgent.onEvent(this, "DETAIL-ROOMCALL");              //detail
                } else {
                    MobclickAgent.onEvent(this, "DETAIL-LIST-CALL");            //detail
                }
            }
        }
    }
    
	/**
	 * Runs the price-check result on the handler; only apicode "10000" opens the order form, and
	 * any other code falls back to the web-or-phone path of booking without sending its analytics
	 * events.
	 */
	@Override
	public void onComplete(final HotelDetailActModel model, final String apicode, final String data) {
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				// The dialog is hidden before branching, so it closes for every apicode.
				hideLoadDialog();
				
				// 价格校验通过：进入订单填写页
				if("10000".equals(apicode)) {
					Intent intent = new Intent(HotelDetailActivity.this, HotelBookingOrderFillActivity.class);
					intent.putExtra("HotelBookingActivity.HotelOta", model.getHotelOta());
					intent.putExtra("HotelBookingActivity.CheckInTime", model.getCheckInTimeString());
					intent.putExtra("HotelBookingActivity.CheckOutTime", model.getCheckOutTimeString());
					intent.putExtra("HotelBookingActivity.Days", model.getDays());
					intent.putExtra("HotelBookingActivity.HotelId", model.getHotelDetail().getId());
					
					// The raw response text from the price check is forwarded unchanged to the
					// order form.
					intent.putExtra("data", data);
					
					Bundle b = new Bundle();
					b.putString("name", model.getHotelDetail().getName());
					// Commas in the OTA telephone are turned into dashes, so "123,456" is passed
					// on as "123-456"; an OTA with no telephone passes an empty one.
					String tel = model.getHotelOta().getTelephone();
					b.putString("otatel", tel != null ? tel.replace(",", "-") : "");
					intent.putExtra("bundle", b);
					
				    startActivity(intent);
				    MobclickAgent.onEvent(HotelDetailActivity.this, "V5-1-order-in");
				} else {
					// 否则转到网页预订或拨打电话
					String url = model.getHotelOta().getBookingUrl();
					if (url != null && url.length() > 0 && url.startsWith("http")) {
						Intent intent = new Intent(HotelDetailActivity.this, HotelBookingActivity.class);
						intent.putExtra("title", "酒店预订由" + model.getHotelOta().getName() + "提供");
						intent.putExtra("h5url", url);
						intent.putExtra("HotelBookingActivity.CallNumber", model.getHotelOta().getTelephone());
						intent.putExtra("HotelBookingActivity.CallPrice", model.getHotelOta().getPriceNowDay());
						startActivity(intent);
					} else {
						// With neither a usable URL nor a telephone, nothing further happens after
						// the dialog closes.
						String tel = model.getHotelOta().getTelephone();
						if (tel != null && tel.length() > 0) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
							startActivity(intent);
						}
					}
				}
			}
		});
	}

}
