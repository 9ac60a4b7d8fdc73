/*
 * Animates the item's offset from where the drag left it back to 0, invalidating the list each
 * frame so it redraws the shifted row. At the end the offset and status are forced to their rest
 * values.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;

/**
 * Slides a dragged row back to its place; at the end the row is at rest (Normal) again.
 */
public class SwipeBackAnimation {

	private final SwipeDeleteListView list;
	private final SwipeItem item;
	private final long duration;

	public SwipeBackAnimation(SwipeDeleteListView list, SwipeItem item, long duration) {
		this.list = list;
		this.item = item;
		this.duration = duration;
	}

	/** Starts the animation. */
	public void start() {
		ValueAnimator animator = ValueAnimator.ofFloat(item.getOffset(), 0f);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				item.setOffset((Float) animation.getAnimatedValue());
				list.invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A cancelled ValueAnimator also calls onAnimationEnd, so even then the row ends
				// exactly at rest.
				item.setOffset(0f);
				item.setStatus(SwipeItemStatus.Normal);
				list.invalidate();
			}
		});
		animator.start();
	}
}
