/*
 * Answers, per feed entry, whether pinning, muting and deleting are allowed.
 */
package app.feedmenu;

import com.ss.android.lark.feed.app.entity.FeedPreview;

/**
 * 菜单操作策略
 */
public interface FeedItemPolicy<T extends FeedPreview> {

    boolean allowPin(T data);

    boolean allowMute(T data);//免打扰

    boolean allowDelete(T data);
}
