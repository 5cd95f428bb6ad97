/*
 * Binds one grid item's name, recommended tag and remove badge, and turns its own touch events
 * into four outcomes for an IconAppListener. A press arms a timer of the long-press timeout that
 * only marks the press held. The first move beyond the touch slop ends the press and starts a drag
 * only if it was already held; a release without such a move is a tap, or a menu once held. The
 * delete badge reports a delete that did not come from the menu.
 */
package com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.appcenter.business.net.dto.ItemInfo;
import com.ss.android.lark.saxmsa667.R;

/**
 * One icon of the grid: the app's name, a "Recommended" tag, and a remove badge on a favourite.
 * A tap opens the app; a press held still and let go opens its menu; a press held and then moved
 * drags the icon to another place.
 */
public class IconAppView extends FrameLayout {
    public interface IconAppListener {
        void onEnterMenu();

        void onDelete(boolean isFromMenu);

        void onEnterDrag();

        void onClick();
    }

    private IconAppListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean held;
    private boolean moved;
    /**
     * Posted on each press and removed on move, release or cancel; it only sets held, so a held
     * press opens nothing until it is released or moved.
     */
    private final Runnable hold = () -> held = true;

    public IconAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void bind(ItemInfo item, boolean isRecommend, IconAdapterHost host, boolean isCommon) {
        ((TextView) findViewById(R.id.icon_name)).setText(item.getName());
        // A favourite never shows the tag, even when it is also recommended.
        findViewById(R.id.icon_tag).setVisibility(isRecommend && !isCommon ? VISIBLE : GONE);
        // The badge needs a host whose grid shows the COMMON tab; a null host hides it.
        boolean removable = isCommon && host != null && host.tabType == CARTitleAdapter.TabType.COMMON;
        findViewById(R.id.icon_delete).setVisibility(removable ? VISIBLE : GONE);
        // A view bound again may still carry the lift of a drag, so its scale is set back.
        setScaleX(1f);
        setScaleY(1f);
    }

    public void setListener(IconAppListener listener) {
        this.listener = listener;
        // The badge calls the listener passed here, so a later setListener replaces it; false
        // marks the delete as not from the menu.
        findViewById(R.id.icon_delete).setOnClickListener(v -> listener.onDelete(false));
    }

    /** Lifts the icon while it is dragged; the grid sets it down when the drag ends. */
    public void startDragAnimation() {
        animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                held = false;
                moved = false;
                setPressed(true);
                postDelayed(hold, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the press point over both axes: with a slop of 16
                // px, a move of 12 px right and 12 px down is about 17 px and counts as moved.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                    // Once moved, the timer can no longer mark the press held, so a press that
                    // moves before the timeout neither drags nor opens the menu.
                    removeCallbacks(hold);
                    setPressed(false);
                    if (held && listener != null) {
                        listener.onEnterDrag();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(hold);
                setPressed(false);
                if (!moved && listener != null) {
                    if (held) {
                        listener.onEnterMenu();
                    } else {
                        listener.onClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(hold);
                setPressed(false);
                // A cancelled press ends as moved, so nothing is reported for it.
                moved = true;
                return true;
            // Other actions, such as a second pointer, are consumed and change nothing.
            default:
                return true;
        }
    }
}
