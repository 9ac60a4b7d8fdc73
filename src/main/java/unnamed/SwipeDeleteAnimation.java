/*
 * Finds the row view tagged with the item among the list's visible children, hides it and animates
 * its layout height down to 1 px. It then restores the saved height and visibility before the list
 * confirms the deletion. If no visible child carries the item, the list confirms at once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;

/**
 * Closes the gap of a row that has slid out: the hidden row shrinks to nothing, then the list
 * confirms the deletion (its listener removes the data). A row no longer on screen is confirmed
 * at once.
 */
public class SwipeDeleteAnimation {

	private final SwipeDeleteListView list;
	private final SwipeItem item;
	private final long duration;

	public SwipeDeleteAnimation(SwipeDeleteListView list, SwipeItem item, long duration) {
		this.list = list;
		this.item = item;
		this.duration = duration;
	}

	/** Starts the animation. */
	public void start() {
		View found = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			// The check compares identity against the SwipeItem that SwipeAdapterWrapper set as
			// the tag, so only the row currently showing this item matches.
			if (list.getChildAt(i).getTag(list.getId()) == item) {
				found = list.getChildAt(i);
			}
		}
		if (found == null) {
			list.confirmDelete(item);
			return;
		}
		final View row = found;
		final ViewGroup.LayoutParams params = row.getLayoutParams();
		final int savedHeight = params.height;
		// The row is hidden rather than removed, so its gap stays in the layout while it shrinks.
		row.setVisibility(View.INVISIBLE);
		// a list measures a row of height 0 as wrap_content: shrink to 1 px
		ValueAnimator animator = ValueAnimator.ofInt(row.getHeight(), 1);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				params.height = (Integer) animation.getAnimatedValue();
				row.setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// the row view is reused for other rows: give it back its size and content
				params.height = savedHeight;
				row.setLayoutParams(params);
				row.setVisibility(View.VISIBLE);
				list.confirmDelete(item);
			}
		});
		animator.start();
	}
}
