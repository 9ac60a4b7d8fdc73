/*
 * Page listener for the welcome ViewPager that maps page indexes to the activity's four guide
 * images and cross-fades them by the scroll offset.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * The guide pages' fade: while a page slides away its picture fades out and the next one's
 * fades in. Keeps the page shown as the welcome screen's current page.
 */
public class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

	private final WelcomeActivity activity;

	public GalleryPageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	/** The picture of guide page 0..3. */
	static ImageView image(WelcomeActivity activity, int page) {
		switch (page) {
		case 0:
			return WelcomeActivity.getImage1(activity);
		case 1:
			return WelcomeActivity.getImage2(activity);
		case 2:
			return WelcomeActivity.getImage3(activity);
		case 3:
			return WelcomeActivity.getImage4(activity);
		default:
			// Indexes outside 0..3 give null; onPageScrolled relies on this when it asks for the
			// page after the last one.
			return null;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		ImageView leaving = image(activity, position);
		ImageView coming = image(activity, position + 1);
		if (leaving != null) {
			// Example: at position 1 with offset 0.25, image 2 gets alpha 0.75 and image 3 gets
			// 0.25; when both exist their alphas sum to 1.
			leaving.setAlpha(1f - positionOffset);
		}
		if (coming != null) {
			coming.setAlpha(positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only the selected page is recorded here; the fading is left to onPageScrolled.
		WelcomeActivity.setCurrentPage(activity, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
