/*
 * Scales the picture to cover 1.25 times the screen in both directions, keeps the overhang as
 * scroll limits, and starts centred. moveBy clamps each scroll into those limits, while onDraw
 * paints the scaled picture at the origin and the view's scroll does the shifting. With no bitmap
 * the limits are 0 and nothing is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The welcome screen's background picture. It is drawn a quarter larger than the screen and
 * scrolled to its middle, so that a drag can move it (moveBy) until an edge of the picture meets
 * the screen's edge.
 */
public class SplashView extends View {

	private final Bitmap bitmap;
	private final Rect dst;
	private final int maxX;
	private final int maxY;

	/** @param width, height the screen's size */
	public SplashView(Context context, Bitmap bitmap, int width, int height) {
		super(context);
		this.bitmap = bitmap;
		// Taking the larger factor makes the picture cover both directions. For example, a
		// 1080×1920 screen and an 800×1200 picture give max(1.6875, 2) = 2, drawn at 1600×2400,
		// limits 520 and 480, and a start scroll of (260, 240).
		float scale = bitmap == null ? 1f : Math.max(width * 1.25f / bitmap.getWidth(),
				height * 1.25f / bitmap.getHeight());
		int drawWidth = bitmap == null ? width : Math.round(bitmap.getWidth() * scale);
		int drawHeight = bitmap == null ? height : Math.round(bitmap.getHeight() * scale);
		dst = new Rect(0, 0, drawWidth, drawHeight);
		maxX = Math.max(0, drawWidth - width);
		maxY = Math.max(0, drawHeight - height);
		scrollTo(maxX / 2, maxY / 2);
	}

	/** Moves the picture with the finger by a scroll's distance, within the picture's edges. */
	public void moveBy(float distanceX, float distanceY) {
		scrollTo(Math.max(0, Math.min(maxX, Math.round(getScrollX() + distanceX))),
				Math.max(0, Math.min(maxY, Math.round(getScrollY() + distanceY))));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, dst, null);
		}
	}
}
