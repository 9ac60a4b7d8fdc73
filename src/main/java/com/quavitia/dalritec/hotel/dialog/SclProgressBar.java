/*
 * Image view that shows a spinner picture decoded from the app assets and turns it around its
 * centre on demand. The image is loaded once, at construction. startRotation and stopRotation
 * switch an endless linear rotation on and off. The rotateAnimation field doubles as the "is
 * spinning" flag, so a repeated start or stop does nothing.
 */
package com.quavitia.dalritec.hotel.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SclProgressBar extends ImageView {

	protected RotateAnimation rotateAnimation = null;
	/**
	 * Milliseconds per full turn. Only startRotation reads it when it builds the animation, so a
	 * change takes effect at the next start.
	 */
	protected long animationDuration = 800L;

	public SclProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		setScaleType(ScaleType.FIT_CENTER);
		setBackgroundColor(Color.TRANSPARENT);
		loadBitmap(context);
	}

	public SclProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_CENTER);
		setBackgroundColor(Color.TRANSPARENT);
		loadBitmap(context);
	}

	/**
	 * A missing asset or undecodable data leaves the view without an image. When the stream
	 * opened, it is closed whether or not decoding produced a bitmap.
	 */
	private void loadBitmap(Context con) {
		AssetManager manager = con.getAssets();
		if (null != manager) {
			InputStream inputStream = null;
			try {
				inputStream = manager.open("reloadhui.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != inputStream) {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				if (null != bitmap) {
					setImageBitmap(bitmap);
				}

				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void startRotation() {
		if (null == rotateAnimation) {
			// Pivot values of 0.5 relative to the view itself rotate the image around the view's
			// centre.
			rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(animationDuration);
			rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
			startAnimation(rotateAnimation);
		}
	}

	public void stopRotation() {
		if (null != rotateAnimation) {
			// Clearing the field lets a later startRotation build a fresh animation.
			clearAnimation();
			rotateAnimation = null;
		}
	}
}
