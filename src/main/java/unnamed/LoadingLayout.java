/*
 * Builds its view entirely in code: a centred horizontal row of a small spinner and a label,
 * padded by 12dp, at the top or bottom of the frame depending on mode. The owner drives it through
 * reset, pullToRefresh, releaseToRefresh and refreshing. These only switch the label among the
 * three constructor strings and show the spinner while refreshing. The constructor ends with
 * reset, so a new layout shows the pull label with the spinner hidden.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a pull-to-refresh view: a label telling what releasing will do, and a
 * spinner shown while refreshing. Mode 2 is the footer (pulled up from the bottom): its row sits
 * at the top, so it is the first thing revealed; any other mode is a header, with its row at the
 * bottom.
 */
public class LoadingLayout extends FrameLayout {

	private final String releaseLabel;
	private final String pullLabel;
	private final String refreshingLabel;
	private final TextView label;
	private final ProgressBar spinner;

	public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		// 12dp converted to pixels for this screen, for example 24 px at density 2.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		spinner.setVisibility(View.GONE);
		row.addView(spinner, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Half the padding separates the label from the spinner, for example 12 px at density 2.
		label.setPadding(pad / 2, 0, 0, 0);
		row.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		int vertical = mode == 2 ? Gravity.TOP : Gravity.BOTTOM;
		addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				vertical | Gravity.CENTER_HORIZONTAL));
		reset();
	}

	/** Back to rest: the pull hint, no spinner. */
	public void reset() {
		label.setText(pullLabel);
		spinner.setVisibility(View.GONE);
	}

	/** Pulled, but not yet far enough to refresh. */
	public void pullToRefresh() {
		// Leaves the spinner as it is; only reset hides it again.
		label.setText(pullLabel);
	}

	/** Pulled past the threshold: releasing now refreshes. */
	public void releaseToRefresh() {
		label.setText(releaseLabel);
	}

	public void refreshing() {
		label.setText(refreshingLabel);
		spinner.setVisibility(View.VISIBLE);
	}

	public void setTextColor(int color) {
		label.setTextColor(color);
	}
}
