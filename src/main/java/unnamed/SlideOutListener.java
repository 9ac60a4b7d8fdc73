/*
 * Links the end of a row's slide-out animation to the data. The favourites are reloaded from
 * PhoneNumberProvider, shortened and saved. That same list object then goes to the activity's
 * adapter, and the empty view is checked again.
 */
package unnamed;

import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.MyFavoriteHotelActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;

import java.util.List;

/**
 * After a favourite's row has slid out, removes that hotel from the stored favourites and the
 * list, and shows the empty view when none is left.
 */
public class SlideOutListener implements Animation.AnimationListener {

	private final MyFavoriteHotelActivity activity;
	private final int position;

	public SlideOutListener(MyFavoriteHotelActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		List<Hotel> hotels = PhoneNumberProvider.getFavoriteHotels();
		// This is the index (int) overload, so position must still point at the same hotel in the
		// freshly loaded list.
		hotels.remove(position);
		PhoneNumberProvider.saveFavoriteHotels(hotels);
		FavoriteAdapter adapter = MyFavoriteHotelActivity.getAdapter(activity);
		adapter.setData(hotels);
		adapter.notifyDataSetChanged();
		MyFavoriteHotelActivity.refreshEmptyState(activity);
	}
}
