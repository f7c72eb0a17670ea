/*
 * addTo looks in the list's tag under R.id.item_click_support and builds an instance only when the
 * tag is empty. The constructor writes itself into that tag and registers a child-attach listener.
 * setOnItemClickListener swaps the callback that the shared click listener forwards to.
 */
package com.torlelia.girlbodyscnner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a RecyclerView item clicks: each attached row gets a click listener that reports its
 * adapter position. One instance is kept per list, so addTo on the same list adds no second one.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * One listener is shared by every row and reads onItemClickListener at click time. A callback
     * set after rows are attached still takes effect, and while it is null a click does nothing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows are wired as they attach, so rows added or recycled later get clicks too;
                // this replaces any click listener the row view had before.
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns this so that addTo(list).setOnItemClickListener(...) chains; a second call replaces
     * the first callback rather than adding to it.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
