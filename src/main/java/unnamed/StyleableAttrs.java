package unnamed;

import com.quavitia.dalritec.hotel.R;

/**
 * Attribute arrays of the app's own views for obtainStyledAttributes (declared in
 * res/values/attrs.xml). Each array is sorted by attribute id, as obtainStyledAttributes needs;
 * the position in the array is the index the view reads.
 */
public class StyleableAttrs {

	/** FlowIndicator: 0 count, 1 unselected colour, 2 radius, 3 selected colour, 4 unused, 5 spacing. */
	public static final int[] FLOW_INDICATOR = {
			R.attr.flowCount, R.attr.flowUnselectedColor, R.attr.flowRadius,
			R.attr.flowSelectedColor, R.attr.flowReserved, R.attr.flowSpacing };

	/** PullToRefreshBase: 0 list background, 1 own background, 2 label text colour. */
	public static final int[] PULL_TO_REFRESH = {
			R.attr.ptrContentBackground, R.attr.ptrBackground, R.attr.ptrTextColor };
}
