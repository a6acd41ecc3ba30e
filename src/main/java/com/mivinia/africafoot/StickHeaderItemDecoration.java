package com.mivinia.africafoot;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the top item's section over the top of the list, and pushes it up when the
 * next section's header reaches it.
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderInterface mListener;
    private View mHeader; // inflated once, bound again on every draw

    public StickHeaderItemDecoration(@NonNull StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View topChild = parent.getChildAt(0);
        if (topChild == null) return;

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) return;

        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        if (mHeader == null) {
            mHeader = LayoutInflater.from(parent.getContext()).inflate(mListener.getHeaderLayout(headerPosition), parent, false);
        }
        mListener.bindHeaderData(mHeader, headerPosition);
        fixLayoutSize(parent, mHeader);

        // A header under the sticky one's bottom edge pushes it up
        View childInContact = getChildInContact(parent, mHeader.getBottom());
        int translation = 0;
        if (childInContact != null) {
            int position = parent.getChildAdapterPosition(childInContact);
            if (position != RecyclerView.NO_POSITION && mListener.isHeader(position)) {
                translation = childInContact.getTop() - mHeader.getHeight();
            }
        }

        c.save();
        c.translate(0, translation);
        mHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    /**
     * Measures and lays out the header at the list's width, since it is never attached.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public interface StickyHeaderInterface {

        /**
         * Adapter position of the header of the item's section.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * Layout resource of the header at headerPosition.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Fills the sticky header view with the data of the header at headerPosition.
         */
        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }
}
