/*
 * Gallery adapter for hotel photos that caches decoded bitmaps by file name. getView decodes a
 * photo on demand, and release recycles every cached bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.HotelDetail.HotelImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The hotel's photos at the given width (4:3), read from the icons directory; a photo not yet
 * downloaded shows grey until the adapter is refreshed.
 */
public class HotelImageAdapter extends BaseAdapter {

	private final TheApplication app;
	private ArrayList<HotelImage> images = new ArrayList<HotelImage>();
	private int width;
	/**
	 * Cache keyed by file name; a failed load is stored as null and retried on the next getView.
	 */
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public HotelImageAdapter(TheApplication app) {
		this.app = app;
	}

	public void setImages(ArrayList<HotelImage> images) {
		this.images = images != null ? images : new ArrayList<HotelImage>();
		notifyDataSetChanged();
	}

	/**
	 * Must be set before the gallery draws, since at 0 every cell has zero size; no refresh is
	 * triggered.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(app);
		// The height is three quarters of the width in integer arithmetic; for example, width 480
		// gives 360.
		view.setLayoutParams(new Gallery.LayoutParams(width, width * 3 / 4));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String name = images.get(position).getFileName();
		// Loads when the name is missing or maps to null, so a photo that finishes downloading
		// appears once its view is rebuilt.
		if (!bitmaps.containsKey(name) || bitmaps.get(name) == null) {
			bitmaps.put(name, AppUtils.loadBitmap(app.getIconsDir() + "/" + name));
		}
		view.setImageBitmap(bitmaps.get(name));
		// The grey background marks a cell with no bitmap; a loaded photo gets a transparent one.
		view.setBackgroundColor(bitmaps.get(name) == null ? 0xFF616161 : Color.TRANSPARENT);
		return view;
	}

	/** Frees the photos' bitmaps. */
	public void release() {
		// Recycled bitmaps must not be drawn again; clearing the map makes the next getView reload
		// them from disk.
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
