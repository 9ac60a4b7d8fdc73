/*
 * Binds a model to at most one activity at a time; a later onCreate takes it over from the earlier
 * activity.
 */
package com.quavitia.core;

/**
 * The data of a Kx screen. It lives on while its activity is bound to it (from the activity's
 * onCreate to its onDestroy), and a model kept in the application's registry outlives the screen.
 */
public class KxActModel {

	protected KxApplication app;
	protected KxActivity act;

	public KxActModel(KxApplication app) {
		this.app = app;
	}

	public KxActModel onCreate(KxActivity act) {
		this.act = act;
		return this;
	}

	public void onDestroy(KxActivity act) {
		// Only the bound activity unbinds it, so an old activity destroyed after its replacement's
		// onCreate leaves the new one bound.
		if (this.act == act) {
			this.act = null;
		}
	}

	/** Has the bound activity show the model again, on its UI thread; any thread may call it. */
	public void notifyDataSetChanged() {
		// Read once so that a concurrent onDestroy cannot null it between the check and the post.
		final KxActivity activity = act;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.onUpdateViewsWithActModel(KxActModel.this);
				}
			});
		}
	}
}
