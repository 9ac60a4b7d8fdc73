package unnamed;

import android.widget.AdapterView;

/**
 * Long press on a row of a SwipeDeleteListView.
 */
public interface SwipeLongClickListener extends AdapterView.OnItemLongClickListener {
}
