/*
 * Builds and positions a context popup for a feed entry. createMenu rebuilds the shared items list
 * with mute, delete and pin entries bound to the entry and the FeedItemPolicy. It turns the
 * available ones into popup items and returns a popup that is not yet shown. showAt then places
 * that popup at the given coordinates, or next to the left desktop container. Each placement goes
 * through showPopupSafely, which logs and reports every show.
 */
package app.feedmenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.ss.android.lark.desktopmode.base.ContainerType;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.utils.UIHelper;

import desktop.DesktopContainerManager;
import feeditems.DeleteMenuItem;
import feeditems.MuteMenuItem;
import feeditems.PinMenuItem;
import reporter.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import popupmenu.MenuPopup;

/**
 * 生成 Feed 的菜单
 */
public class FeedContextMenu<T extends FeedPreview> {

    /**
     * Receives the chosen item's type together with the entry the menu was built for.
     */
    public interface ItemClickListener<T extends FeedPreview>{
        void onItemClick(int itemType, T preview);
    }
    /**
     * Holds all three entries of the most recent createMenu call, unavailable ones included; click
     * listeners index into it when a click happens.
     */
    private List<FeedPreviewItem<T>> items;
    private Context context;
    private FeedItemPolicy<T> callback;

    public FeedContextMenu(Context context, FeedItemPolicy<T> c){
        this.items = new ArrayList<>();
        this.callback = c;
        this.context = context;
    }

    /**
     * Logs the current stack trace and parent, records the call with ErrorReporter, then shows the
     * popup; exceptions from showAtLocation are not caught here but in showAt.
     */
    public static void showPopupSafely(PopupWindow popupWindow, View parent, final int gravity, final int x, final int y)
    {
        final String message = "showAtLocation 4 params view, stack = " + Arrays.toString(Thread.currentThread().getStackTrace()) + ", parent = " + parent;
        ErrorReporter.recordInvoke("modules/biz/im/feed/", "FeedContextMenuCreator", "64");

        Log.i("WindowShowLancet", message);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public PopupWindow createMenu(T data, ItemClickListener<T> listener){

        // Clearing first stops entries from an earlier call from piling up, since the list is a
        // field.
        items.clear();
        items.add(new MuteMenuItem(context,data,callback));
        items.add(new DeleteMenuItem(context,data,callback));
        items.add(new PinMenuItem(context,data,callback));


        List<MenuPopup.Item> availableItems = new ArrayList<>();

        // Only entries whose policy-driven availability is true become popup items; the others
        // stay in items.
        for(FeedPreviewItem item : items){
            if(item.isAvailable()){
                availableItems.add(item.createMenuItem());
            }
        }

        //用可用项构建弹出菜单
        return new MenuPopup.Builder(context)
                .setItems(availableItems)
                .setTextSize(14)
                .setPadding((int) UIHelper.dp2px(10))
                .setBackground(context.getDrawable(R.drawable.desktop_menu_bg))
                .setOnItemClickListener(new MenuPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int option,final View view) {
                        // A null listener makes clicks do nothing; option is looked up in items,
                        // whose order is mute, delete, pin.
                        if (listener != null) {
                            listener.onItemClick(items.get(option).getItemType(), data);
                        }
                    }
                })
                .build();
    }

    public void showAt(PopupWindow popupWindow ,View parent,float x, float y){
        // If either coordinate equals -1, the fallback position is used; otherwise x and y are
        // offsets from the parent's visible top-left, so a parent at (100, 200) with x=20, y=30
        // shows at (120, 230).
        if (Float.compare(x, -1.0F) != 0 && Float.compare(y, -1.0F) != 0)
        {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            // A failed show is dropped silently, leaving no popup and nothing reported beyond what
            // showPopupSafely already logged.
            try
            {
                showPopupSafely(popupWindow, parent, 51, rect.left + (int)x, rect.top + (int)y);
                return;
            }
            catch (Exception e) {}
        }
        else
        {
            // 未指定坐标时贴着左侧容器右边缘显示
            Rect rect2 = DesktopContainerManager.getInstance().getContainerRect(ContainerType.Left);
            final Rect groundRoot = new Rect();
            parent.getGlobalVisibleRect(groundRoot);
            try
            {
                // x sits 15 dp left of the left container's right edge. y moves the parent's top
                // by half of 144 dp minus the parent height, cast to int before halving. If
                // dp2px(144) is 432 and the parent is 150 px tall, y is top minus 141. A taller
                // parent moves the popup down.
                showPopupSafely(popupWindow, parent, 51, rect2.right - (int)UIHelper.dp2px(15.0f), groundRoot.top - (int)(UIHelper.dp2px(144.0f) - (float)parent.getHeight()) / 2);
                return;
            }
            catch (Exception e2) {}
        }
    }
}
