/*
 * A tick of the gallery's auto-scroll that runs on the Timer's thread. It does no scrolling
 * itself; it only sends a message to the gallery's handler.
 */
package unnamed;

import android.os.Handler;

import java.util.TimerTask;

import com.quavitia.dalritec.hotel.gallery.AutoScrollGallery;

/**
 * Timer tick of the gallery's auto-scroll: asks the gallery's handler to scroll on the UI thread.
 * After stopAutoScroll the handler is null and a late tick does nothing.
 */
public class ScrollTask extends TimerTask {

	private final AutoScrollGallery gallery;

	public ScrollTask(AutoScrollGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		// The handler is read on every tick and not kept, so a cleared handler is seen at once.
		Handler handler = AutoScrollGallery.getScrollHandler(gallery);
		if (handler != null) {
			// The message carries no data; what is 0.
			handler.sendEmptyMessage(0);
		}
	}
}
