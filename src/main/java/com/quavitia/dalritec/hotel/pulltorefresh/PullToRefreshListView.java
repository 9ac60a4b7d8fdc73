/*
 * Concrete pull-to-refresh list whose content is an InternalListView given the id R.id.listview.
 */
package com.quavitia.dalritec.hotel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.R;

import unnamed.InternalListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(this, context, attrs);
		lv.setId(R.id.listview);
		return lv;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Returns the inner list's context menu info instead of this layout's own.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}
}
