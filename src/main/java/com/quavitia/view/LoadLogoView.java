/*
 * Draws a loading logo as a RelativeLayout holding two ImageViews: a ring inset 5 dp and an icon
 * inset 12 dp, both centered. The ring runs the R.anim.logo_around animation whenever the view is
 * attached to a window. XML attributes can replace both images and maskBackground, and init builds
 * the children once from whichever constructor runs. maskBackground is only stored and returned by
 * its accessors here.
 */
package com.quavitia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavitia.core.util.Tools;
import com.quavitia.dalritec.hotel.R;

public class LoadLogoView extends RelativeLayout {

    private ImageView around;
    private ImageView icon;
    private Animation anim;
    /**
     * ARGB color with alpha 0xe0, about 88% opaque; the logoBackground attribute overrides it.
     */
    private int maskBackground = 0xe0f1f1f1;

    public LoadLogoView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public int getMaskBackground() {
        return maskBackground;
    }

    public void setMaskBackground(int maskBackground) {
        this.maskBackground = maskBackground;
    }

    /**
     * Loads the animation before anything else, so startAnimation always has one to run.
     * Attributes are read only when attrs is non-null, so the one-argument constructor always gets
     * the default images. The TypedArray is recycled once its values are read.
     */
    private void init(Context context, AttributeSet attrs) {
        anim = AnimationUtils.loadAnimation(context, R.anim.logo_around);

        Drawable aroundDrabble = null;
        Drawable iconDrawabl = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.LoadLogoView);
            maskBackground = a
                    .getColor(R.styleable.LoadLogoView_logoBackground,
                            maskBackground);
            aroundDrabble = a.getDrawable(R.styleable.LoadLogoView_logoAround);
            iconDrawabl = a.getDrawable(R.styleable.LoadLogoView_logoIcon);
            a.recycle();
        }

        final int around_padding = Tools.dp2px(context, 5.0f);

        // 添加转圈圈
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.rightMargin = around_padding;
        params.leftMargin = around_padding;
        params.bottomMargin = around_padding;
        params.topMargin = around_padding;

        around = new ImageView(context);
        around.setLayoutParams(params);
        // A null drawable means the attribute was absent or no attrs were given, so the bundled
        // resource is used instead.
        if (aroundDrabble == null) {
            around.setBackgroundResource(R.drawable.load_icon_new_around);
        } else {
            around.setBackgroundDrawable(aroundDrabble);
        }
        addView(around);

        // 添加logo
        final int logo_padding = Tools.dp2px(context, 12.0f);
        // The larger margin places the icon inside the ring, and because it is added second it is
        // drawn on top of the ring.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        params2.rightMargin = logo_padding;
        params2.leftMargin = logo_padding;
        params2.bottomMargin = logo_padding;
        params2.topMargin = logo_padding;

        icon = new ImageView(context);
        icon.setLayoutParams(params2);
        if (iconDrawabl == null) {
            icon.setBackgroundResource(R.drawable.load_icon_new);
        } else {
            icon.setBackgroundDrawable(iconDrawabl);
        }
        addView(icon);
    }

    /**
     * Starting on attach and stopping on detach ties the animation to the time the view is on
     * screen, and it restarts on each reattach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void startAnimation() {
        // Clearing first makes a repeated call restart the animation from its beginning.
        around.clearAnimation();
        around.startAnimation(anim);
    }

    public void stopAnimation() {
        around.clearAnimation();
    }
}
