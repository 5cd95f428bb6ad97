/*
 * Shows a list of pin rows in a RecyclerView and always adds one footer row after them. New data
 * comes in through updateItems, which either loads the list whole or diffs it against the current
 * rows, then calls the OnUpdateListener. When a row is bound, a pin newer than the last read time
 * is highlighted once: an animator cached on the row view fades its background from a highlight
 * color to the body color. PinDiffCallback supplies the row comparison, and PinItemListener
 * declares the callbacks for row interactions.
 */
package com.ss.android.lark.pin.impl;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.app.R;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.pin.impl.entity.Pin;

import java.util.ArrayList;
import java.util.List;

import adapter.CalcScrollPosConf;
import colorutils.ColorResolver;
import pinitem.ControlEventHolder;
import uiutils.DensityUtils;

public class PinListAdapter extends CalcScrollPosConf<ControlEventHolder> {
    private List<ControlEventHolder> items;
    private RecyclerView recyclerView;
    private IconAdapterHost footer;
    private OnUpdateListener updateListener;
    /**
     * -1 means no read time has been set, and onBindViewHolder skips all highlighting while this
     * is zero or below.
     */
    private long lastReadTime = -1;
    /**
     * Holds the start color for the first half of the run, then moves linearly: input 0.5 gives 0,
     * 0.75 gives 0.5 and 1 gives 1. With the 3000 ms duration, the highlight stays for 1.5 s and
     * fades over the next 1.5 s.
     */
    private TimeInterpolator highlightInterpolator = new TimeInterpolator() {
        @Override
        public float getInterpolation(float input) {
            return input <= 0.5 ? 0 : input * 2 - 1;
        }
    };

    public PinListAdapter(RecyclerView mRecyclerView) {
        this.recyclerView = mRecyclerView;
        this.items = new ArrayList<>();
        this.footer = new IconAdapterHost();
    }

    /**
     * Any position from items.size() onward returns the shared footer holder, so with 3 pins,
     * position 3 is the footer.
     */
    @Override
    public ControlEventHolder getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return footer;
        }
    }

    /**
     * Returns the live backing list, not a copy, so changing it without notifying the adapter
     * leaves the display out of sync.
     */
    public List<ControlEventHolder> getItems() {
        return items;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * Placeholder holder for the footer row, built from an empty message; setFooterVisible sets
     * its visible flag.
     */
    public static class IconAdapterHost extends ControlEventHolder {
        public boolean visible;

        public IconAdapterHost() {
            super(new Message(), null, "");
        }
    }

    /**
     * Does nothing when the flag is unchanged. The footer sits at getItemCount() - 1, which equals
     * items.size(); with 3 pins that is position 3. With no pins the position is 0, and no change
     * is notified.
     */
    public void setFooterVisible(boolean isVisible) {
        if (footer.visible == isVisible) {
            return;
        }
        footer.visible = isVisible;
        int changePosition = getItemCount() - 1;
        if (changePosition > 0) {
            notifyItemChanged(changePosition);
        }
    }

    /**
     * The first batch, while the list is empty, is added directly with a full refresh, and later
     * batches are diffed. The diff is computed and dispatched while items still holds the old
     * rows, and only then replaced, because the callback reads items by reference. If the list
     * could not scroll up, it was at the top, and a posted scroll brings position 0 back into view
     * after layout. The listener runs in both branches, including when the new list is empty.
     */
    public void updateItems(final List<ControlEventHolder> newItems, long lastReadTime) {
        this.lastReadTime = lastReadTime;
        if (items.size() == 0) {
            items.addAll(newItems);
            notifyDataSetChanged();
        } else {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PinDiffCallback(items, newItems));
            diffResult.dispatchUpdatesTo(this);
            items.clear();
            items.addAll(newItems);
            if (!recyclerView.canScrollVertically(-1)) {
                recyclerView.post(this::scrollToTop);
            }
        }

        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * The extra slot is the footer, so the count is never below 1.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return super.getItemViewType(position);
        } else {
            // footer view type
            return -2;
        }
    }

    /**
     * The base adapter binds the row first, and this method then handles only the highlight. A pin
     * is highlighted once: it must be newer than lastReadTime and not yet read, and it is marked
     * read before animating so that a later rebind does not replay it. The animator is made once
     * per row view and cached in the view's tag under R.id.avatar_key, so a rebind reuses it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (lastReadTime <= 0) {
            return;
        }
        ControlEventHolder controlEventHolder = getItem(position);
        Pin pin = controlEventHolder != null ? controlEventHolder.getPin() : null;
        ObjectAnimator backgroundAnimator = (ObjectAnimator) holder.itemView.getTag(R.id.avatar_key);
        if (pin != null && pin.getTimeStamp() > lastReadTime && !pin.isHasRead()) {
            pin.setHasRead(true);
            if (backgroundAnimator == null) {
                //插入新数据，执行高亮动画
                backgroundAnimator = ObjectAnimator.ofInt(holder.itemView, "backgroundColor",
                        DensityUtils.getColorWithAlpha(holder.itemView.getContext(), R.color.ud_Y100, 1), DensityUtils.getColorWithAlpha(holder.itemView.getContext(), R.color.bg_body, 1));
                backgroundAnimator.setDuration(3000);
                backgroundAnimator.setInterpolator(highlightInterpolator);
                backgroundAnimator.setEvaluator(new ArgbEvaluator());
                holder.itemView.setTag(R.id.avatar_key, backgroundAnimator);
            }
            backgroundAnimator.start();
        } else if (backgroundAnimator != null) {
            // 解决复用问题，不需要高亮，清除动画
            backgroundAnimator.cancel();
            // Restores the body color that a cancelled mid-fade animation may have left partly
            // changed.
            holder.itemView.setBackgroundColor(ColorResolver.getColor(holder.itemView.getContext(), R.color.bg_body));
        }
    }


    public interface OnUpdateListener {
        /**
         * 数据更新完回调，包括空状态，显示业务需处理
         */
        void onUpdate();
    }

    /**
     * Null lists are replaced by empty ones, so the size calls never fail. Both checks use
     * isItemSame, so a row judged to be the same item is also judged unchanged, and the diff does
     * not rebind it.
     */
    private static class PinDiffCallback extends DiffUtil.Callback {
        private List<ControlEventHolder> oldItems;
        private List<ControlEventHolder> newItems;

        public PinDiffCallback(List<ControlEventHolder> oldChats, List<ControlEventHolder> newChats) {
            this.oldItems = oldChats;
            this.newItems = newChats;

            if (this.oldItems == null) {
                this.oldItems = new ArrayList<>();
            }

            if (this.newItems == null) {
                this.newItems = new ArrayList<>();
            }

        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).isItemSame(newItems.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).isItemSame(newItems.get(newItemPosition));
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }

    /**
     * Callbacks for row interactions; the touch and long-click methods return a boolean result to
     * their caller.
     */
    public interface PinItemListener {
        void onItemClick(ControlEventHolder holder);

        void onItemSwipe(ControlEventHolder holder);

        boolean onItemTouch(View view, ControlEventHolder holder, MotionEvent event);

        boolean onItemLongClick(View v, ControlEventHolder holder);

        void onItemDoubleClick(ControlEventHolder holder);

        void onIconClick(View ignoredView, ControlEventHolder holder);

        void onAvatarClick(View ignoredView, ControlEventHolder holder);
    }
}
