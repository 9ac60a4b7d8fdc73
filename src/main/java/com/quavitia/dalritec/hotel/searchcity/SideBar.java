/*
 * Draws a fixed column of 25 section labels; while touched, it shows the label under the finger in
 * a hint view and jumps the attached ListView to that section. The ListView's adapter is used as
 * the SectionIndexer, read in setListView or, if that gave null, on the first touch. onDraw and
 * onTouchEvent both split the view height into equal bands, so they must stay in step with
 * letters.
 */
package com.quavitia.dalritec.hotel.searchcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBar extends View {

    private String[] letters;

    private TextView hintView;

    private SectionIndexer indexer = null;

    private ListView listView;

    private int screenWidth;
    private int screenHeight;
    private int viewHeight = 0;

    private void initLetters() {
    	letters = new String[] { "当前", "上次", "热门", "A", "B", "C", "D", "E", "F",
    	                "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S",
    	                "T", "W", "X", "Y", "Z" };
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        indexer = (SectionIndexer) listView.getAdapter();
    }

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();

        // Text size steps by screen size: 1080 x 1920 gets 35; 720 x 1280 fails the first test and
        // gets 25; 480 x 800 gets 15; anything else, such as 320 x 480, gets 20.
        if (this.screenWidth > 720 && this.screenHeight > 1280) {
            paint.setTextSize(35);
        } else if (this.screenWidth > 640 && this.screenHeight > 960) {
            paint.setTextSize(25);
        } else if (this.screenWidth > 320 && this.screenWidth <= 640 && this.screenHeight <= 960 && this.screenHeight > 480) {
            paint.setTextSize(15);
        } else {
            paint.setTextSize(20);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF6A737D);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);

        this.viewHeight = getHeight();

        for (int i = 0; i < letters.length; i++) {
            float x = (float) (getWidth() / 2);
            // Integer division gives each label a band of height / 25. With a 500 px view the band
            // is 20 px, and label i sits on baseline 20 * (i + 1).
            float y = (float) (getHeight() / letters.length * i + getHeight() / letters.length);
            canvas.drawText(String.valueOf(letters[i]), x, y, paint);
        }

        super.onDraw(canvas);
        return;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int y = (int) event.getY();
        // viewHeight is set in onDraw; a touch before the first draw reads getHeight() instead.
        if (viewHeight <= 0) {
        	viewHeight = getHeight();
        }
        // The 25 here matches letters.length. With viewHeight 500, y 130 falls in band 6, the
        // label "D"; bands past the end are clamped to the last label.
        int i = y / (viewHeight / 25);
        if (i >= letters.length) {
            i = letters.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("" + letters[i]);
            if (indexer == null) {
                indexer = (SectionIndexer) listView.getAdapter();
            }
            // Only the label's first character is passed, so the multi-character labels are looked
            // up by their first character alone. A result of -1 means no row for that section, and
            // the list stays where it is.
            int j = indexer.getPositionForSection(letters[i]
                    .charAt(0));
            if (j != -1) {
                listView.setSelection(j);
            }
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        // Returning true keeps the rest of the gesture coming to this view, so the up and cancel
        // events reach the branch that hides the hint.
        return true;
    }
    
}
