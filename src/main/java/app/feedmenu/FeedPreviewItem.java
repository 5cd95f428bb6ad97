/*
 * Base for one feed menu entry, holding the context and the entry it acts on. Subclasses supply
 * type, availability, selection, label and icon. createMenuItem packs type, label, icon and
 * selection into a popup item, while FeedContextMenu uses availability to decide inclusion.
 */
package app.feedmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.lark.feed.app.entity.FeedPreview;

import popupmenu.MenuPopup;

/**
 * Feed 菜单抽象项
 */
public abstract class FeedPreviewItem<T extends FeedPreview> {
    protected Context context;
    protected T preview;

    protected FeedPreviewItem(Context c,T preview){
        this.context = c;
        this.preview = preview;
    }

    public abstract int getItemType();//菜单项类型

    public abstract boolean isAvailable();//是否可用

    public abstract boolean isSelected();//是否选中

    public abstract String getLabel();//菜单项名称

    public abstract Drawable getIcon();

    public MenuPopup.Item createMenuItem(){
        return new MenuPopup.Item(getItemType(), getLabel(), getIcon() ,isSelected());
    }
}
