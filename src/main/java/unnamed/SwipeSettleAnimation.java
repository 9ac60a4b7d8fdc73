/*
 * Carries the row's offset on toward -1 or 1, choosing the side by the sign of the current offset
 * and invalidating the list each frame. When the animator ends, the list's deleteItem takes over.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;

/**
 * Slides a row dragged past half the width on out of the list, on the side it was dragged to;
 * then the list deletes it.
 */
public class SwipeSettleAnimation {

	private final SwipeDeleteListView list;
	private final SwipeItem item;
	private final long duration;

	public SwipeSettleAnimation(SwipeDeleteListView list, SwipeItem item, long duration) {
		this.list = list;
		this.item = item;
		this.duration = duration;
	}

	/** Starts the animation. */
	public void start() {
		// For example, an offset of -0.6 runs to -1 (out to the left) and 0.7 runs to 1; an offset
		// of exactly 0 goes right.
		ValueAnimator animator = ValueAnimator.ofFloat(item.getOffset(), item.getOffset() < 0 ? -1f : 1f);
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
				list.deleteItem(item);
			}
		});
		animator.start();
	}
}
