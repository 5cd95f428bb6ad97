/*
 * Keeps page cover bitmaps in memory only for the most recently added pages and moves older ones
 * to a disk LRU cache. saveToCache and removeCache edit an insertion-ordered map of pages keyed by
 * token, then updateCoverView walks it oldest first. Pages beyond the newest sCacheLimit lose
 * their bitmap, which is PNG-encoded to the cache on RouteAppPlugin's executor. Pages inside the
 * limit with no bitmap are decoded from the cache in the background and put back on the main
 * thread. Callers must stay on the main thread, since views are changed directly.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;

import bitmap.LarkBitmapFactory;

/**
 * 缓存页面的cover：最近的有限个页面在内存中保留cover，更早页面的cover写入本地缓存，
 * 页面重新回到限制之内时再从本地缓存读回cover。
 * */
public class CoverCacheManager {
    private static CoverCacheManager sInstance;

    /**
     * Number of newest pages whose cover stays in memory.
     */
    static int sCacheLimit = 1;
    /**
     * Insertion order decides age; saving an existing token replaces its Page but keeps its old
     * position.
     */
    private final LinkedHashMap<String, Page> mPages;

    private Handler mHandler;

    public static CoverCacheManager instance(Context context) {
        if (sInstance == null) {
            synchronized (CoverCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CoverCacheManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private LruHelper mLruHelper;

    private CoverCacheManager(Context context) {
        mPages = new LinkedHashMap<>();
        mHandler = new Handler(Looper.getMainLooper());
        mLruHelper = LruHelper.getIns(context);
    }


    /**
     * 如果超出限制，则移除早期页面的cover；限制内没有cover的页面从本地缓存读回cover
     * */
    private void updateCoverView() {
        // With three pages and a limit of 1, limit is 2, so the first two pages are evicted and
        // the newest is kept. With fewer pages than the cache limit, limit is negative and every
        // page takes the restore branch.
        int limit = mPages.size() - sCacheLimit;
        int index = 0;
        for (Page page : mPages.values()) {
            if (index < limit) {
                if (page.bitmap != null) {
                    // Held in a local so the background write still has the bitmap after the field
                    // is cleared.
                    Bitmap bitmap = page.bitmap;
                    page.bitmap = null;
                    page.coverView.setImageBitmap(null);
                    RouteAppPlugin.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            try {
                                // Stored under the page token, the same key the restore branch
                                // reads; a failed write is ignored and that cover is simply not
                                // restored later.
                                mLruHelper.writeToCache("flutter_cover_bitmap", page.token, baos.toByteArray());
                            } catch (Exception e) {
                            }
                        }
                    });

                }
            } else {
                if (page.bitmap == null) {
                    RouteAppPlugin.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            InputStream stream = null;
                            try {
                                stream = mLruHelper.readCache("flutter_cover_bitmap", page.token);
                                // A missing entry or a failed decode leaves page.bitmap null, so
                                // the next updateCoverView tries again.
                                final Bitmap bitmap = LarkBitmapFactory.decodeStream(stream, null, null);
                                if (bitmap != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted to the main thread because the ImageView may
                                            // only be touched there.
                                            page.bitmap = bitmap;
                                            page.coverView.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                }
            }
            index++;
        }
    }

    public void removeCache(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Only removing a page that was present changes the window, and doing so can bring an
        // older page back within the limit, which then gets restored.
        Page page = mPages.remove(token);
        if (page != null) {
            updateCoverView();
        }
    }

    public void saveToCache(String token, ImageView coverView, Bitmap bitmap) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Page page = new Page(token, coverView, bitmap);
        mPages.put(token, page);
        updateCoverView();
    }

    private
    static class Page {

        Page(String token, ImageView coverView, Bitmap bitmap) {
            this.token = token;
            this.coverView = coverView;
            this.bitmap = bitmap;
        }

        String token;
        ImageView coverView;
        Bitmap bitmap;
    }
}
