/*
 * Lets the container hand over an empty view without knowing how each list type stores it.
 */
package unnamed;

import android.view.View;

/**
 * A list inside a pull-to-refresh container: the container places the empty view itself and then
 * hands it to the list through this method, which sets it the list's own way.
 */
public interface EmptyViewSupport {

	void setEmptyViewInternal(View emptyView);
}
