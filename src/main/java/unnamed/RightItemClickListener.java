/*
 * On a tap in the right-hand list, the BrandAdapter checks that row, and the activity's
 * HotelFilter takes the value and title of the row's NewLandmark. Only the filter object returned
 * by getHotelFilter changes here; nothing is sent and no screen closes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.ChoooseHotelBrandActivity;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

/**
 * A tapped brand becomes the checked one and the filter's brand (value in district, title in
 * areaType), so it stays chosen while another group is looked at; return hands it back.
 */
public class RightItemClickListener implements AdapterView.OnItemClickListener {

	private final ChoooseHotelBrandActivity activity;

	public RightItemClickListener(ChoooseHotelBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrandAdapter brands = ChoooseHotelBrandActivity.getRightAdapter(activity);
		brands.setChecked(position, true);
		NewLandmark brand = brands.getItem(position);
		HotelFilter filter = ChoooseHotelBrandActivity.getHotelFilter(activity);
		// The value and the title come from the same item, so district and areaType always
		// describe one brand.
		filter.setDistrict(brand.getValue());
		filter.setAreaType(brand.getTitle());
	}
}
