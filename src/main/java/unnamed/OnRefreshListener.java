/*
 * PullRefreshHandler and PullRefreshListener implement this, and each asks its activity for the
 * next page.
 */
package unnamed;

/**
 * Told by a pull-to-refresh list that the user released it past the threshold. The listener
 * loads the data and then calls the list's onRefreshComplete().
 */
public interface OnRefreshListener {

	void onRefresh();
}
