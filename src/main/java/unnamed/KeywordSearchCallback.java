package unnamed;

import com.quavitia.dalritec.hotel.SiftListAndAroundActivty;

/**
 * Answer of the custom filter screen's {@link KeywordRequest}: the city's lists are loaded, so the
 * rows whose list is empty hide.
 */
public class KeywordSearchCallback implements CommentCallback {

	private final SiftListAndAroundActivty a;

	public KeywordSearchCallback(SiftListAndAroundActivty activity) {
		a = activity;
	}

	@Override
	public void onSuccess(Object result) {
		SiftListAndAroundActivty.refreshVisibility(a);
		SiftListAndAroundActivty.hideLoading(a);
	}

	@Override
	public void onError(String message) {
		SiftListAndAroundActivty.hideLoading(a);
		ToastUtil.show(a, message);
	}
}
