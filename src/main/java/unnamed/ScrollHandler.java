/*
 * Moves the gallery's auto-scroll onto the thread that built this handler: every message advances
 * the gallery by one item, whatever the message holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.quavitia.dalritec.hotel.gallery.AutoScrollGallery;

/**
 * Runs on the UI thread: each message from {@link ScrollTask} moves the gallery to its next item.
 */
public class ScrollHandler extends Handler {

	private final AutoScrollGallery gallery;

	/**
	 * Handler() binds to the looper of the thread that constructs it, so this must be created on
	 * the UI thread.
	 */
	public ScrollHandler(AutoScrollGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		AutoScrollGallery.scrollNext(gallery);
	}
}
