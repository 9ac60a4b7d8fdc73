/*
 * Sends setEmptyView on to the owning PullToRefreshListView, which calls back through
 * setEmptyViewInternal to reach ListView's own setEmptyView. getContextMenuInfo is overridden only
 * to make the protected method public.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.pulltorefresh.PullToRefreshListView;

/**
 * The list inside a {@link PullToRefreshListView}. An empty view set on the list goes to the
 * container, which shows it beside the list; the context-menu info is opened up for the
 * container.
 */
public class InternalListView extends ListView implements EmptyViewSupport {

	private final PullToRefreshListView container;

	public InternalListView(PullToRefreshListView container, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.container = container;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public void setEmptyView(View emptyView) {
		// An empty view set on the list goes to the container, so the list holds it only if the
		// container passes it back.
		container.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		// Calling this.setEmptyView here instead of super would loop back to the container.
		super.setEmptyView(emptyView);
	}
}
