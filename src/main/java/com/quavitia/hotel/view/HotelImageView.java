/*
 * Shows a hotel's image as the view's own background, with a placeholder mask covering it until a
 * bitmap is available. setHotel asks the model to load the image and, when no file exists yet, to
 * download it. A broadcast receiver registered while the view is attached reacts to a matching
 * download-finished broadcast by starting the load, and to a matching image-loaded broadcast by
 * calling setImage. Both broadcasts are checked against the current hotel's flags, so a reused
 * view ignores events for a hotel it no longer shows.
 */
package com.quavitia.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavitia.core.KxActModel;
import com.quavitia.core.download.DownloadBeanImpl;
import com.quavitia.model.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.R;

import java.lang.ref.SoftReference;

public class HotelImageView extends RelativeLayout {
    private ImagesReceiver imagesReceiver = null;
	private Hotel hotel;
	private KxActModel model;

    private ImageView mask;
    private Animation maskAnim;
    /**
     * maskAnim's listener sets and clears this; while it is true, setImage leaves the mask as it
     * is.
     */
    private boolean isMaskAniming;
    /**
     * The bitmap may be reclaimed, and setImage treats a cleared reference the same as no image.
     */
    private SoftReference<Bitmap> image;
    
    public HotelImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HotelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelImageView(Context context) {
		super(context);
		init(context);
	}
    
	private void init(Context context) {
		
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mask = new ImageView(context);
        mask.setLayoutParams(lp);
        mask.setBackgroundResource(R.drawable.no_image_icon);
		addView(mask);
        mask.setVisibility(View.VISIBLE);
        
        // Fades from fully opaque to transparent over 200 ms at a constant rate.
        maskAnim = new AlphaAnimation(1, 0);
        maskAnim.setDuration(200);
        maskAnim.setInterpolator(new LinearInterpolator());
        maskAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isMaskAniming = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isMaskAniming = false;
			}
		});
	}

	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The null check stops a second attach from registering twice. Detaching unregisters and
        // clears the field, so the next attach registers again.
        if (null == imagesReceiver) {
            imagesReceiver = new ImagesReceiver();
            IntentFilter ift = new IntentFilter();
            ift.addAction("com.quavitia.core.download.BROADCAST_DOWNLOADED_FINISH");
            ift.addAction("com.quavitia.dalritec.BROADCAST_IMAGE_LOADED_FINISH");
            getContext().registerReceiver(imagesReceiver, ift);
        }
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(imagesReceiver);
        imagesReceiver = null;
    }

    /**
     * 监听图片下载广播
     * */
    private class ImagesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Events that arrive before setHotel, or while the hotel is null, are ignored.
        	if (hotel != null) {
	            String action = intent.getAction();
	            if ("com.quavitia.core.download.BROADCAST_DOWNLOADED_FINISH".equals(action)) {
	                DownloadBeanImpl db = intent.getParcelableExtra("com.quavitia.core.download.KxDownloadService.DownloadBean");
	                // A finished download only starts the load here. The bitmap is shown later,
	                // when the image-loaded broadcast with the matching load flag arrives.
	                if (hotel.downloadFlag().equals(db.mFlag)) {
	                	if (model != null) {
	                		model.startLoadImage(hotel);
	                	}
	                }
	            } else if ("com.quavitia.dalritec.BROADCAST_IMAGE_LOADED_FINISH".equals(action)) {
	            	String loadFlag = intent.getStringExtra("load_flag");
	            	if (hotel.imageLoadFlag().equals(loadFlag)) {
	            		setImage(hotel.getImageSoftReference());
	            	}
	            }
        	}
        }
    }

	public void setHotel(KxActModel model, Hotel hotel) {
		this.model = model;
		this.hotel = hotel;
    	
		// With a null model or hotel the fields are still replaced, but the display is left
		// unchanged.
		if (this.model != null && this.hotel != null) {
			if (this.hotel.getImage() == null) {
				// Passing the current, possibly empty, reference first brings the mask over
				// whatever background the view had while loading runs.
				setImage(this.hotel.getImageSoftReference());
				
				this.model.startLoadImage(this.hotel);
				if (!this.hotel.imageFileExists()) {
					this.model.startDownload(this.hotel);
				}
			} else {
				setImage(this.hotel.getImageSoftReference());
			}
		}
	}
	
	public void setImage(SoftReference<Bitmap> image) {
		this.image = image;
		
		// Only a live bitmap replaces the background. The mask is hidden rather than removed, so a
		// later empty reference can show it again.
		if (this.image != null && this.image.get() != null) {
			setBackgroundDrawable(new BitmapDrawable(this.image.get()));
			if (!isMaskAniming) {
				if (mask.getVisibility() == View.VISIBLE) {
					mask.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			mask.setVisibility(View.VISIBLE);
		}
	}
}
