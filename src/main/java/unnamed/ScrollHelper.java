/*
 * Carries scroll offsets from a background watcher to the UI thread. scrollChanged packs the
 * offset into a message, and handleMessage later passes it to the view's listener as it stands at
 * that moment.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavitia.dalritec.hotel.activity.tab.SildingContentView;

/**
 * Carries the scroll offsets that {@link ScrollRunnable} sees on its own thread over to the UI
 * thread, where it tells the view's {@link ScrollListener}.
 */
public class ScrollHelper extends Handler {

	private final SildingContentView view;

	public ScrollHelper(SildingContentView view) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread built
		// or calls this.
		super(Looper.getMainLooper());
		this.view = view;
	}

	/** May be called from any thread. */
	public void scrollChanged(int scrollX) {
		// The offset travels in arg1; what and arg2 are 0.
		obtainMessage(0, scrollX, 0).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		// The listener is looked up per message, so a listener set or cleared later takes effect
		// on the next offset.
		ScrollListener listener = SildingContentView.getScrollListener(view);
		if (listener != null) {
			listener.onScrollChanged(view, msg.arg1);
		}
	}
}
