/*
 * On success it first updates which filter rows show, then hides the loading. On failure it hides
 * the loading and shows the returned message as a toast.
 */
package unnamed;

import com.quavitia.dalritec.hotel.SiftListAndAroundActivty;

/**
 * Answer of the custom filter screen's {@link KeywordRequest}: the city's lists are loaded, so the
 * rows whose list is empty hide.
 */
public class KeywordSearchCallback implements CommentCallback {

	private final SiftListAndAroundActivty activity;

	public KeywordSearchCallback(SiftListAndAroundActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		SiftListAndAroundActivty.refreshVisibility(activity);
		SiftListAndAroundActivty.hideLoading(activity);
	}

	@Override
	public void onError(String message) {
		SiftListAndAroundActivty.hideLoading(activity);
		ToastUtil.show(activity, message);
	}
}
