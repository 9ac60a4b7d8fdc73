/*
 * Extends ListView so a row can be dragged sideways, faded and shifted as it moves, then animated
 * back or settled open. The adapter is wrapped in SwipeAdapterWrapper, which hands out a SwipeItem
 * per position; pendingPosition names the row dragged in the current gesture. onTouchEvent routes
 * down, move, up and cancel to the handlers below, then records the event, so each move is
 * measured against the event before it. Click listeners are detached once a drag passes 20 px and
 * reattached on the next press, and deleteItem and confirmDelete report to the listeners.
 */
package com.quavitia.dalritec.hotel.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.SwipeAdapterWrapper;
import unnamed.SwipeBackAnimation;
import unnamed.SwipeConfirmListener;
import unnamed.SwipeDeleteAnimation;
import unnamed.SwipeDeleteListener;
import unnamed.SwipeItem;
import unnamed.SwipeItemStatus;
import unnamed.SwipeLongClickListener;
import unnamed.SwipeSettleAnimation;

public class SwipeDeleteListView extends ListView {

    /**
     * Position of the row being dragged, or -1 when no drag is active; it is reset at the end of
     * every up or cancel.
     */
    private int pendingPosition = -1;

    /**
     * Kept so enableItemClicks can put the listeners back after disableItemClicks has removed them
     * from the superclass.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Selector saved at construction and restored on each press after a drag has swapped it for a
     * transparent one.
     */
    private Drawable selector;

    private SwipeDeleteListener deleteListener;

    /**
     * Despite the name, this holds a copy of the latest event of any kind, because onTouchEvent
     * records every event after handling it.
     */
    private MotionEvent downEvent;

    private SwipeAdapterWrapper swipeAdapter = null;
    
    /**
     * Length in ms of every back, settle and delete animation.
     */
    private long animDuration = 300;
    
    private SwipeLongClickListener swipeLongClickListener;
    
    public SwipeLongClickListener getSwipeLongClickListener() {
		return swipeLongClickListener;
	}

	private boolean deleteMode = false;
    
    private SwipeConfirmListener confirmListener;

    public SwipeDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelector();
    }

    public SwipeDeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelector();
    }
    
    /**
     * Only rows whose SwipeItem (stored as a tag keyed by this list's id) is in the Dragged state
     * get the faded, shifted drawing.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        SwipeItem swipeItem = (SwipeItem) child.getTag(this.getId());
        if (swipeItem == null || swipeItem.getStatus() != SwipeItemStatus.Dragged) {
            return super.drawChild(canvas, child, drawingTime);
        }

        return drawSwipeChild(canvas, child, drawingTime);
    }
    
    private void animateBack(SwipeItem swipeItem) {
        if (swipeItem != null) {
            SwipeBackAnimation anim = new SwipeBackAnimation(this, swipeItem, animDuration);
            anim.start();
        }
    }

    private void animateSettle(int position) {
        if (swipeAdapter != null) {
            SwipeItem swipeItem = swipeAdapter.getSwipeItem(position);
            if (swipeItem != null) {
                SwipeSettleAnimation anim = new SwipeSettleAnimation(this, swipeItem, animDuration);
                anim.start();
            }
        }
    }

    private void applySwipeOffset(Canvas canvas, SwipeItem swipeItem) {
        // getOffset() is a fraction of the list width: 0.5 on a 480 px list shifts the row 240 px.
        float translation = swipeItem.getOffset() * this.getWidth();
        canvas.translate(translation, 0);
    }
    
    @Override
    public ListAdapter getAdapter() {
        if (swipeAdapter == null)
            return null;

        return swipeAdapter.getWrappedAdapter();
    }
    
    private void saveSwipeLayer(Canvas canvas, SwipeItem swipeItem) {
        // Opacity falls as the row moves: offset 0.25 gives 1 - 0.5 = 0.5, or alpha 127. From
        // offset 0.4 onward the 0.2 floor holds, giving alpha 51.
        float alphaRatio = Math.max(1 - Math.abs(swipeItem.getOffset()) * 2, 0.2f);
        int alpha = (int) (alphaRatio * 255);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.saveLayerAlpha(rect, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    }

    private void recordDownEvent(MotionEvent event) {
        downEvent = MotionEvent.obtain(event);
    }

    private void handleTouchDown(MotionEvent ev) {
        // Listeners come back first, so a plain tap on this press works even if the previous
        // gesture disabled them.
        enableItemClicks();
        startDragAt(ev);
    }

    private void initSelector() {
        selector = getSelector();
        if (selector == null) {
            selector = this.getResources().getDrawable(
                    android.R.drawable.list_selector_background);
        }
    }

    private void handleTouchMove(MotionEvent event) {
        // A sideways move drags the row, and once it has gone more than 20 px clicks are switched
        // off, so lifting the finger does not also select the row. A vertical step of more than 20
        // px animates the row back instead.
        if (this.isHorizontalDrag(event)) {
            if (this.isPastDragThreshold()) {
                this.disableItemClicks();
            }
            dragSwipeItem(event);
        } else if (this.isVerticalDrag(event)) {
            this.restoreSwipingItem();
        }
    }

    /**
     * The item is marked DeletionConfirmed before the delete animation starts.
     */
    private void animateDelete(SwipeItem swipeItem) {
        swipeItem.setStatus(SwipeItemStatus.DeletionConfirmed);
        SwipeDeleteAnimation anim = new SwipeDeleteAnimation(this,
                swipeItem, animDuration);
        anim.start();
    }

    /**
     * Example: on a 480 px list an offset of 0.05 is 24 px, which passes the 20 px threshold.
     */
    private boolean isPastDragThreshold() {
        SwipeItem swipeItem = this.getSwipingItem();
        // The item is good to go, if we have hit a pixel threshold
        return swipeItem != null
                && swipeItem.getStatus() == SwipeItemStatus.Dragged
                && Math.abs(swipeItem.getOffset() * this.getWidth()) > 20;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        // We can't be sure if the drag is horizontal or vertical on the press
        // down event, so we have to check what it is on the move (which always
        // follows a press down)... so long as we actually have a move
        if (this.downEvent == null || ev == null)
            return false;

        // downEvent is the previous event, so dx and dy are the step since the last move, not
        // since the press.
        float dx = ev.getX() - this.downEvent.getX();
        float dy = ev.getY() - this.downEvent.getY();
        return Math.abs(dx) > Math.abs(dy);
    }

    private void disableItemClicks() {
        setSelector(android.R.color.transparent);
        super.setOnItemClickListener(null);
        super.setOnItemLongClickListener(null);
    }

    private boolean isVerticalDrag(MotionEvent event) {
        return Math.abs(event.getY() - downEvent.getY()) > 20;
    }

    private void handleTouchUp() {
        finishSwipe();
    }

    private void dragSwipeItem(MotionEvent event) {
        SwipeItem swipeItem = this.getSwipingItem();
        if (swipeItem != null
                && swipeItem.getStatus() == SwipeItemStatus.Dragged) {
            float dx = event.getX() - this.downEvent.getX();
            // The step is added as a fraction of the width: offset 0.1 plus a 48 px step on a 480
            // px list gives 0.2.
            float translation = swipeItem.getOffset() + (dx / this.getWidth());
            swipeItem.setOffset(translation);
            this.invalidate();
        }
    }
    
    /**
     * Only a row in the Normal state can start a drag; any other state leaves pendingPosition as
     * it was. swipeAdapter is set here because onTouchEvent only calls this path when it is.
     */
    private void startDragAt(MotionEvent event) {
        int position = this.pointToPosition((int) event.getX(),
                (int) event.getY());
        SwipeItem swipeItem = swipeAdapter.getSwipeItem(position);
        if (swipeItem != null && swipeItem.getStatus() == SwipeItemStatus.Normal) {
            this.pendingPosition = position;
            swipeItem.setStatus(SwipeItemStatus.Dragged);
        }
    }

    private void enableItemClicks() {
        if (selector != null) {
            setSelector(selector);
        }
        super.setOnItemClickListener(itemClickListener);
        super.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Past half the width the row is settled open, otherwise it animates back; either way the
     * gesture ends with no swiping row.
     */
    private void finishSwipe() {
        if (shouldDelete()) {
            settleOpenItem();
        } else {
            this.restoreSwipingItem();
        }
        pendingPosition = -1;
    }
    
    public void notifyDataChanged() {
        swipeAdapter.notifyDataSetChanged();
    }

    /**
     * Outside deleteMode the row plays the delete animation. In deleteMode the listener is told at
     * once, the item is marked Deleted, and the wrapper is refreshed with no animation.
     */
    public void deleteItem(SwipeItem swipeItem) {
        if (!deleteMode) {            
            animateDelete(swipeItem);
            this.invalidate();
        } else {
            if (deleteListener != null) {
                deleteListener.onItemDeleted(SwipeDeleteListView.this, swipeItem.getPosition());
            }
            swipeItem.setStatus(SwipeItemStatus.Deleted);
            notifyDataChanged();
        }
    }

    private boolean shouldDelete() {
        SwipeItem swipeItem = this.getSwipingItem();
        // A 250 px drag on a 480 px list is an offset of about 0.52, enough to settle open.
        return swipeItem != null
                && swipeItem.getStatus() == SwipeItemStatus.Dragged
                && Math.abs(swipeItem.getOffset()) > 0.5;
    }

    private boolean drawSwipeChild(Canvas canvas, View child, long drawingTime) {
        SwipeItem swipeItem = (SwipeItem) child.getTag(this.getId());

        // Two saves, this one and the layer in saveSwipeLayer, are undone by the two restores
        // below; dropping either would leave the fade or shift applied to the rows drawn after
        // this one.
        canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        saveSwipeLayer(canvas, swipeItem);
        applySwipeOffset(canvas, swipeItem);

        boolean ret = super.drawChild(canvas, child, drawingTime);

        canvas.restore();
        canvas.restore();

        return ret;
    }

    private SwipeItem getSwipingItem() {
        return pendingPosition == -1 || swipeAdapter == null ? null
                : swipeAdapter.getSwipeItem(pendingPosition);
    }

    private void restoreSwipingItem() {
        animateBack(getSwipingItem());
    }

    private void settleOpenItem() {
        animateSettle(pendingPosition);
    }

    public void setDeleteListener(SwipeDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    /**
     * With a deleteListener set, deleteMode sends the position to confirmListener and normal mode
     * sends it to deleteListener.
     */
    public void confirmDelete(SwipeItem swipeItem) {
        if (deleteListener != null) {
            if (deleteMode) {                
                confirmListener.onDeleteConfirmed(SwipeDeleteListView.this, swipeItem.getPosition());
            } else {
                deleteListener.onItemDeleted(SwipeDeleteListView.this, swipeItem.getPosition());
            }
        }
        // The item goes to the wrapper's removeItem() whether or not a listener is set.
        this.swipeAdapter.removeItem(swipeItem);
    }

    /**
     * Every adapter is wrapped here and unwrapped by getAdapter, so callers set and get their own
     * adapter while the list itself works with the wrapper.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        swipeAdapter = new SwipeAdapterWrapper(this, adapter);
        super.setAdapter(swipeAdapter);
    }

    @Override
    public void setOnItemClickListener(
            AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        super.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        super.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Without an adapter the list behaves as a plain ListView. Otherwise the swipe handlers run
     * first and the event still reaches ListView, so scrolling and clicks keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        if (swipeAdapter == null)
            ret = super.onTouchEvent(event);
        else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.handleTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                this.handleTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away (by a parent) puts the row back, however far it was dragged.
                this.restoreSwipingItem();
                pendingPosition = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                this.handleTouchMove(event);
                break;
            default:
                break;
            }
            // Recorded after handling, so the next event is compared with this one.
            this.recordDownEvent(event);
            ret = super.onTouchEvent(event);
        }
        return ret;
    }
    
    public boolean isDeleteMode() {
        return deleteMode;
    }
    
}
