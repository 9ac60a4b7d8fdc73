/*
 * Hosts each page as a child activity of the group, keyed by page name, and moves the started
 * page's window into the content frame. The sliding view's scroll offset is the menu state: at 0
 * (open) onScrollChanged turns sliding off and shows the mask, and at menuWidth (closed) it turns
 * both back. Back passes through dispatchKeyEvent while the menu is open, then through onKeyDown,
 * which sends other pages home and hands home's Back to home itself. A page that finishes reaches
 * finishFromChild, which drops it.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.dalritec.libs.util.SclTools;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.activity.tab.MainMoreKXTuiJianActivity;
import com.quavitia.dalritec.hotel.activity.tab.SildingContentView;

import unnamed.ScrollListener;

/**
 * The main screen: a menu beside the page it shows, in a SildingContentView laid out as
 * [menu | content]. The pages are child activities; QueryHotelActivity is home. A drag from the
 * left edge opens the menu, a tap on the strip of content still showing closes it. Back closes
 * the menu, then returns home, then leaves it to home (its exit question).
 */
@SuppressWarnings("deprecation")
public class SlidingMenuActivity extends ActivityGroup implements View.OnClickListener, ScrollListener {

	static final String PAGE_HOME = "home";
	static final String PAGE_AROUND = "around";
	static final String PAGE_FAVORITE = "favorite";
	static final String PAGE_MESSAGE = "message";
	static final String PAGE_MORE = "more";
	static final String PAGE_RECOMMEND = "recommend";
	/**
	 * finishFromChild searches these to find the id a finishing child was started under.
	 */
	private static final String[] PAGES = { PAGE_HOME, PAGE_AROUND, PAGE_FAVORITE, PAGE_MESSAGE,
			PAGE_MORE, PAGE_RECOMMEND };

	private SildingContentView slidingView;
	private FrameLayout pageLayout;
	private View contentMask;
	/**
	 * Also the scroll offset at which the content fills the screen and the menu is closed.
	 */
	private int menuWidth;
	private String currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_sliding_menu_activity);

		slidingView = (SildingContentView) findViewById(R.id.sliding_view);
		pageLayout = (FrameLayout) findViewById(R.id.page_layout);
		contentMask = findViewById(R.id.content_mask);

		// The menu leaves a strip of the content (the view's right edge) showing.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// On a 1080 px screen at density 3, 30 dp is 90 px, so the menu is 990 px wide and 90 px
		// of content still shows beside it.
		menuWidth = screenWidth - SclTools.dp2px(this, 30f);
		findViewById(R.id.menu_layout).getLayoutParams().width = menuWidth;
		// The content takes the full screen width, so the scrollable row is menuWidth +
		// screenWidth wide.
		findViewById(R.id.content_layout).getLayoutParams().width = screenWidth;
		slidingView.setContentWidth(screenWidth);
		slidingView.setScrollListener(this);

		int[] buttons = { R.id.menu_home, R.id.menu_around, R.id.menu_favorite, R.id.menu_message,
				R.id.menu_more, R.id.menu_recommend, R.id.content_mask };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		showPage(PAGE_HOME);
		// Starts with the content shown, without sliding there.
		slidingView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after layout, when the full row width is there to scroll.
				slidingView.scrollTo(menuWidth, 0);
			}
		});
	}

	private Class<?> pageClass(String page) {
		if (PAGE_AROUND.equals(page)) {
			return AroundHotelActivity.class;
		} else if (PAGE_FAVORITE.equals(page)) {
			return MyFavoriteHotelActivity.class;
		} else if (PAGE_MESSAGE.equals(page)) {
			return MessageCenterActivity.class;
		} else if (PAGE_MORE.equals(page)) {
			return MoreMessageActivity.class;
		} else if (PAGE_RECOMMEND.equals(page)) {
			return MainMoreKXTuiJianActivity.class;
		}
		// PAGE_HOME and any unknown name both give home.
		return QueryHotelActivity.class;
	}

	/** Shows the page (started once, then kept) in the content and closes the menu. */
	void showPage(String page) {
		Intent intent = new Intent(this, pageClass(page));
		if (PAGE_AROUND.equals(page) || PAGE_FAVORITE.equals(page)) {
			intent.putExtra("is_from_slidingmenu", true);
		}
		if (PAGE_AROUND.equals(page)) {
			// The dates home shows (its saved dates, else tomorrow and one night), as its own
			// nearby button passes them.
			HotelFilter dates = QueryHotelActivity.getHotelFilter(
					(QueryHotelActivity) getLocalActivityManager().getActivity(PAGE_HOME));
			// getActivity(PAGE_HOME) relies on home having been started, which onCreate does
			// first.
			intent.putExtra("time_checkin", dates.getCheckInMillis());
			intent.putExtra("time_checkout", dates.getCheckOutMillis());
		}
		// Starting an id that already exists hands back its running activity, so a page keeps its
		// state between visits.
		Window window = getLocalActivityManager().startActivity(page, intent);
		View decor = window.getDecorView();
		if (decor.getParent() != pageLayout) {
			pageLayout.removeAllViews();
			// A view can have only one parent, so the window is detached before it is added here.
			if (decor.getParent() != null) {
				((ViewGroup) decor.getParent()).removeView(decor);
			}
			pageLayout.addView(decor, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Focus goes to the page's window so that key events reach it.
		decor.requestFocus();
		currentPage = page;
		closeMenu();
	}

	/** The menu counts as open from the time it is fully open until it is fully closed. */
	boolean isMenuOpen() {
		// slidingEnabled is set only by onScrollChanged: false when fully open, true when fully
		// closed.
		return !slidingView.slidingEnabled;
	}

	void closeMenu() {
		slidingView.closeContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_home:
			showPage(PAGE_HOME);
			break;
		case R.id.menu_around:
			showPage(PAGE_AROUND);
			break;
		case R.id.menu_favorite:
			showPage(PAGE_FAVORITE);
			break;
		case R.id.menu_message:
			showPage(PAGE_MESSAGE);
			break;
		case R.id.menu_more:
			showPage(PAGE_MORE);
			break;
		case R.id.menu_recommend:
			showPage(PAGE_RECOMMEND);
			break;
		case R.id.content_mask:
			closeMenu();
			break;
		default:
			break;
		}
	}

	/** Fully open: only the content strip closes the menu. Fully closed: the left edge opens it. */
	@Override
	public void onScrollChanged(SildingContentView view, int scrollX) {
		// Offsets between 0 and menuWidth leave both the flag and the mask as they were, so a
		// half-dragged menu keeps its last state.
		if (scrollX <= 0) {
			slidingView.slidingEnabled = false;
			contentMask.setVisibility(View.VISIBLE);
		} else if (scrollX >= menuWidth) {
			slidingView.slidingEnabled = true;
			contentMask.setVisibility(View.GONE);
		}
	}

	/** With the menu open, Back only closes it (the page does not see it). */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isMenuOpen()) {
			// Down and up are both consumed and only up acts, so one press closes the menu once
			// and the page sees neither.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				closeMenu();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** Back that a page left unhandled: another page returns home; home asks its own question. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!PAGE_HOME.equals(currentPage)) {
				showPage(PAGE_HOME);
				return true;
			}
			Activity home = getLocalActivityManager().getActivity(PAGE_HOME);
			if (home != null) {
				return home.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A page that finishes is dropped and home is shown in its place; home finishing (leaving the
	 * app) closes this screen too.
	 */
	@Override
	public void finishFromChild(Activity child) {
		// super is not called, because Activity's default would finish the whole group for any
		// child.
		String page = null;
		for (String p : PAGES) {
			// Children are matched by identity against each page's running activity.
			if (getLocalActivityManager().getActivity(p) == child) {
				page = p;
			}
		}
		if (PAGE_HOME.equals(page)) {
			finish();
		} else if (page != null) {
			final String finished = page;
			// Dropped after the page's own finish() has returned.
			slidingView.post(new Runnable() {
				@Override
				public void run() {
					// The group may have started finishing before this runs.
					if (isFinishing()) {
						return;
					}
					// Home replaces the page only if that page was still showing.
					if (finished.equals(currentPage)) {
						showPage(PAGE_HOME);
					}
					// true also finishes the activity, so a later showPage starts the page afresh.
					getLocalActivityManager().destroyActivity(finished, true);
				}
			});
		}
	}
}
