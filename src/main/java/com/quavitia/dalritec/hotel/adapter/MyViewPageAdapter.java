/*
 * Pages a fixed list of prebuilt views in a ViewPager: each position adds or removes the list's
 * view at that index. That view is itself the page key, so isViewFromObject is an identity check.
 */
package com.quavitia.dalritec.hotel.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPageAdapter extends PagerAdapter {

	private List<View> views;

	public MyViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
