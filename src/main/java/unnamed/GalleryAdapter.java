/*
 * Adapter feeding bitmaps to a Gallery: setBitmaps replaces the list and refreshes, and getView
 * reuses an ImageView or makes one sized to fill the gallery cell.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The welcome screen's ad pictures, each filling the gallery.
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Empty until setBitmaps is called, so the gallery shows nothing before the pictures arrive.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setBitmaps(List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The instanceof test treats a null and a non-image convertView alike and creates a fresh
		// ImageView.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_CENTER keeps each picture's aspect ratio and letterboxes it inside the full-size
		// cell.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(getItem(position));
		return image;
	}
}
