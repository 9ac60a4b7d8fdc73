/*
 * Builds a bottom tab bar as a one-row table holding four ItemView tabs, each with a normal and a
 * selected background, icon and title colour, plus a small tip badge. A touch-down on a tab's
 * background button finds the ItemView through the button's tag, reads its index and calls
 * selectItem. selectItem is the one place selection changes: it repaints all four tabs, stores
 * selectedIndex and tells the listener, but only when the index really changes. Callers can also
 * call selectItem directly and can show or hide the badges on the flight and user-centre tabs.
 */
package com.quavitia.huoche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavitia.core.util.Tools;
import com.quavitia.dalritec.hotel.R;

public class HuocheTabBarView extends TableLayout {
	
	/**
	 * Called from selectItem after every tab has been repainted, with the new index. Reselecting
	 * the current tab never reaches it.
	 */
	public static interface SelectedItemChangedListener{
		void onItemChanged(int position);
	}
	
	private SelectedItemChangedListener selectedItemChangedListener;
	/**
	 * -1 means nothing is selected yet. No tab uses -1, so the first selectItem call with a value
	 * from 0 to 4 always goes through.
	 */
	private int selectedIndex = -1;

	private ItemView ticketItem;
	private ItemView flightItem;
	private ItemView userCenterItem;
	private ItemView hotelItem;
	
	public HuocheTabBarView(Context context) {
		super(context);
		init(context);
	}

	public HuocheTabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		// Stretching every column makes the four tabs in the single row share the bar's width
		// equally.
		setStretchAllColumns(true);
		setBackgroundColor(0xff313234);
		
		TableRow row = new TableRow(context);
		// One row holds all four tabs, and they appear left to right in the order they are added
		// below.
		this.addView(row);
		
		// Tab order and index: ticketItem is 0, flightItem is 1, hotelItem is 2 and userCenterItem
		// is 3. The value passed to setIndex is what selectItem and the listener receive, so keep
		// it matching the tab's position in the row.
		ticketItem = new ItemView(context);
		ticketItem.setBackgroundResourceIds(R.drawable.expander, R.drawable.tab_items_selected_bg);
		ticketItem.setIconResourceIds(R.drawable.huoche_m_2, R.drawable.huoche_m_2_s);
		ticketItem.setTitleColors(0xff808893, 0xffffffff);
		ticketItem.setTitle("车票预订");
		// Must come after the three setters above, because setSelectStatus reads the stored ids
		// and colours. Called earlier, it would apply resource id 0 and colour 0.
		ticketItem.setSelectStatus(false);
		// The listener goes on the tab's full-size background button, which is the view that
		// receives the touches.
		ticketItem.setTouchListener(itemTouchListener);
		ticketItem.setIndex(0);
		ticketItem.hideTipIcon();
		row.addView(ticketItem);
		
		flightItem = new ItemView(context);
		flightItem.setBackgroundResourceIds(R.drawable.expander, R.drawable.tab_items_selected_bg);
		flightItem.setIconResourceIds(R.drawable.huoche_m_4, R.drawable.huoche_m_4_s);
		flightItem.setTitleColors(0xff808893, 0xffffffff);
		flightItem.setTitle("飞机出行");
		flightItem.setSelectStatus(false);
		flightItem.setTouchListener(itemTouchListener);
		flightItem.setIndex(1);
		flightItem.hideTipIcon();
		row.addView(flightItem);
		
		hotelItem = new ItemView(context);
		hotelItem.setBackgroundResourceIds(R.drawable.expander, R.drawable.tab_items_selected_bg);
		hotelItem.setIconResourceIds(R.drawable.huoche_m_3, R.drawable.huoche_m_3_s);
		hotelItem.setTitleColors(0xff808893, 0xffffffff);
		hotelItem.setTitle("预订酒店");
		hotelItem.setSelectStatus(false);
		hotelItem.setTouchListener(itemTouchListener);
		hotelItem.setIndex(2);
		hotelItem.hideTipIcon();
		row.addView(hotelItem);
		
		userCenterItem = new ItemView(context);
		userCenterItem.setBackgroundResourceIds(R.drawable.expander, R.drawable.tab_items_selected_bg);
		userCenterItem.setIconResourceIds(R.drawable.huoche_m_8, R.drawable.huoche_m_8_s);
		userCenterItem.setTitleColors(0xff808893, 0xffffffff);
		userCenterItem.setTitle("个人中心");
		userCenterItem.setSelectStatus(false);
		userCenterItem.setTouchListener(itemTouchListener);
		userCenterItem.setIndex(3);
		userCenterItem.hideTipIcon();
		row.addView(userCenterItem);
		
	}
	
	public void setSelectedItemChangedListener(SelectedItemChangedListener listener){
		this.selectedItemChangedListener =listener;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Returns true only when the index differs from the current one and is 0 to 4. For example,
	 * with tab 2 selected, selectItem(2) and selectItem(7) both return false and change nothing.
	 * Calls from code fire the listener just as touches do.
	 */
	public boolean selectItem(int index){
		boolean result = false;
		if(selectedIndex != index)
			switch(index)
			{
				case 0:{
					selectedIndex = index;
					ticketItem.setSelectStatus(true);
					flightItem.setSelectStatus(false);
					hotelItem.setSelectStatus(false);
					userCenterItem.setSelectStatus(false);
					// The listener runs after selectedIndex is stored, so getSelectedIndex inside
					// the callback already returns the new value.
					if(selectedItemChangedListener != null)
						selectedItemChangedListener.onItemChanged(selectedIndex);
					result = true;
				}
				break;
				case 1:{
					selectedIndex = index;
					ticketItem.setSelectStatus(false);
					flightItem.setSelectStatus(true);
					hotelItem.setSelectStatus(false);
					userCenterItem.setSelectStatus(false);
					if(selectedItemChangedListener != null)
						selectedItemChangedListener.onItemChanged(selectedIndex);
					result = true;
				}
				break;
				case 2:{
					selectedIndex = index;
					ticketItem.setSelectStatus(false);
					flightItem.setSelectStatus(false);
					hotelItem.setSelectStatus(true);
					userCenterItem.setSelectStatus(false);
					if(selectedItemChangedListener != null)
						selectedItemChangedListener.onItemChanged(selectedIndex);
					result = true;
				}
				break;
				case 3:{
					selectedIndex = index;
					ticketItem.setSelectStatus(false);
					flightItem.setSelectStatus(false);
					hotelItem.setSelectStatus(false);
					userCenterItem.setSelectStatus(true);
					if(selectedItemChangedListener != null)
						selectedItemChangedListener.onItemChanged(selectedIndex);
					result = true;
				}
				break;
				// Index 4 matches no tab. It clears every highlight but still stores 4 and
				// notifies, so getSelectedIndex can return a value that no tab shows.
				case 4:{
					selectedIndex = index;
					ticketItem.setSelectStatus(false);
					flightItem.setSelectStatus(false);
					hotelItem.setSelectStatus(false);
					userCenterItem.setSelectStatus(false);
					if(selectedItemChangedListener != null)
						selectedItemChangedListener.onItemChanged(selectedIndex);
					result = true;
				}
				break;
			}
		return result;
	}
	
	public void showFlightStatusTipIcon(){
		// showTipIcon swaps in the given drawable before making the badge visible, so the badge
		// can show a different image on each tab.
		flightItem.showTipIcon(R.drawable.tip01);
	}
	public void hideFlightStatusTipIcon(){
		flightItem.hideTipIcon();
	}
	public void showUserCenterTipIcon(){
		userCenterItem.showTipIcon(R.drawable.tip02);
	}
	public void hideUserCenterTipIcon(){
		userCenterItem.hideTipIcon();
	}
	
	/**
	 * Initialised at declaration. Field initialisers run right after super() and before init(), so
	 * every tab receives a non-null listener.
	 */
	private OnTouchListener itemTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Selection happens on press, not on release, and a touch that moves off the tab still
			// selects it.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// v is the background button, whose tag each ItemView sets to itself in its
				// constructor.
				ItemView item = (ItemView)v.getTag();
				int index = item.getIndex();
				selectItem(index);
			}
			// Returning false leaves the event to the button, so its own pressed-state handling
			// still runs.
			return false;
		}
	};
	
	/**
	 * One tab, drawn as a full-size Button background with a vertically centred column (icon above
	 * title) and a tip badge pinned to the top-right corner. The setters only store values, and
	 * setSelectStatus applies the normal or selected set in one call.
	 */
	public static class ItemView extends RelativeLayout {
		
		private Button bg;
		private LinearLayout content;
		private RelativeLayout iconroot;
		private ImageView icon;
		private TextView title;
		private ImageView tipicon;
		
		private int bgResourceId;
		private int selectedBgResourceId;
		private int iconResourceId;
		private int selectedIconResourceId;
		private int titleColor;
		private int selectedTitleColor;
		
		private int index;
		
		public ItemView(Context context) {
			super(context);
			bg = new Button(context);
			
			content = new LinearLayout(context);
			iconroot = new RelativeLayout(context);
			icon = new ImageView(context);
			title = new TextView(context);
			tipicon = new ImageView(context);
			
			RelativeLayout.LayoutParams bglp = 
				new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.MATCH_PARENT);
			bg.setLayoutParams(bglp);
			
			bg.setTag(this);
			// Added first, so the content and the badge added later draw on top of it.
			addView(bg);
			
			RelativeLayout.LayoutParams contentlp = 
				new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentlp.addRule(RelativeLayout.CENTER_VERTICAL);
			content.setLayoutParams(contentlp);
			content.setOrientation(LinearLayout.VERTICAL);
			addView(content);
			
			// The icon is 25dp square and centred in iconroot. iconroot spans the full width, so
			// the icon sits centred across the tab.
			RelativeLayout.LayoutParams iconlp = 
				new RelativeLayout.LayoutParams(
					Tools.dp2px(context, 25),
					Tools.dp2px(context, 25));
			iconlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			icon.setLayoutParams(iconlp);
			iconroot.addView(icon);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
			iconroot.setLayoutParams(lp);
			content.addView(iconroot);
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			title.setLayoutParams(lp1);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
			
			content.addView(title);
			
			RelativeLayout.LayoutParams iconlp1 = 
				new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			iconlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			iconlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The badge sits 5dp below the top edge and 15dp in from the right edge.
			iconlp1.topMargin = Tools.dp2px(context, 5);
			iconlp1.rightMargin = Tools.dp2px(context, 15);
			tipicon.setLayoutParams(iconlp1);
			// This starting drawable is replaced as soon as showTipIcon is called.
			tipicon.setBackgroundResource(R.drawable.red);
			addView(tipicon);
			
		}
		
		public void setIndex(int index){
			this.index = index;
		}
		public int getIndex(){
			return index;
		}
		
		public void setTouchListener(OnTouchListener listener){
			bg.setOnTouchListener(listener);
		}
		/**
		 * If the setters were never called, this applies resource id 0 and colour 0.
		 */
		public void setSelectStatus(boolean status){
			bg.setBackgroundResource(status ? selectedBgResourceId: bgResourceId);
			icon.setBackgroundResource(status ? selectedIconResourceId: iconResourceId);
			title.setTextColor(status ? selectedTitleColor: titleColor);
		}
		public void setBackgroundResourceIds(int bgResourceId,int selectedBgResourceId){
			this.bgResourceId=bgResourceId;
			this.selectedBgResourceId=selectedBgResourceId;
		}
		public void setIconResourceIds(int iconResourceId,int selectedIconResourceId){
			this.iconResourceId=iconResourceId;
			this.selectedIconResourceId=selectedIconResourceId;
		}
		public void setTitleColors(int titleColor,int selectedTitleColor){
			this.titleColor=titleColor;
			this.selectedTitleColor=selectedTitleColor;
		}
		public void setTitle(String title) {
			this.title.setText(title);
		}
		public void showTipIcon(int drawableId){
			tipicon.setBackgroundResource(drawableId);
			tipicon.setVisibility(VISIBLE);
		}
		public void hideTipIcon(){
			// INVISIBLE rather than GONE, so hiding the badge never shifts the tab's layout.
			tipicon.setVisibility(INVISIBLE);
		}
		
		
	}
	
	
}
