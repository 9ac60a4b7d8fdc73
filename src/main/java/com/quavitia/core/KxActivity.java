/*
 * onCreate sets up the application, a handler, the open-activity entry and the model in that
 * order, and onDestroy undoes them. The load dialog is made once per activity and then reused.
 */
package com.quavitia.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The base of the Kx screens. A subclass sets its content view, then calls super.onCreate, which
 * binds the screen's model: the one the application keeps under the activity's class name, else
 * {@link #onCreateActModel()}, which the application then keeps. {@link #onContentViewShowed()}
 * runs once the content shows.
 */
public class KxActivity extends Activity {

	protected KxApplication app;
	protected Handler handler;
	private KxActModel actModel;
	private Dialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (KxApplication) getApplication();
		// Made on the main thread, so posts to it run there.
		handler = new Handler();
		// Joins the list that the KillSelf broadcast finishes.
		app.getActivities().add(this);
		actModel = app.getActModelWithActivityName(getClass().getName());
		if (actModel == null) {
			actModel = onCreateActModel();
			// A null model is stored too, so the next screen of this class calls onCreateActModel
			// again.
			app.putActModelWithActivityName(getClass().getName(), actModel);
		}
		if (actModel != null) {
			actModel.onCreate(this);
		}
		// Posted, so it runs only after onCreate and the subclass code after super.onCreate have
		// returned.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				onContentViewShowed();
			}
		});
	}

	/** The model of a screen that the registry holds none for; null for none. */
	protected KxActModel onCreateActModel() {
		return null;
	}

	public KxActModel getActModel() {
		return actModel;
	}

	public Handler getHandler() {
		return handler;
	}

	protected void onContentViewShowed() {
	}

	/** Shows the model's data; runs on the UI thread after the model's notifyDataSetChanged. */
	public void onUpdateViewsWithActModel(KxActModel model) {
	}

	/** The content of the load dialog. */
	protected View onCreateLoadDialog() {
		return new ProgressBar(this);
	}

	public void showLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new Dialog(this);
			loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadDialog.setCancelable(false);
			loadDialog.setContentView(onCreateLoadDialog());
		}
		// Skipped while the activity is finishing, since its window is on the way out.
		if (!isFinishing()) {
			loadDialog.show();
		}
	}

	public void hideLoadDialog() {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed first so that the dialog's window does not outlive the activity.
		hideLoadDialog();
		app.getActivities().remove(this);
		if (actModel != null) {
			actModel.onDestroy(this);
		}
		super.onDestroy();
	}
}
