/*
 * Loads an avatar into an ImageView at a fixed pixel size, showing a placeholder meanwhile and
 * reporting the result to the listener.
 */
package com.ss.android.lark.threadwindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.ss.android.lark.chat.utils.ImageUtils;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.entity.AvatarImage;

import imageload.AvatarLoadListener;

public class AvatarImageLoader {
    public static void loadAvatar(Context context, int width, int height, String avatarKey, String entityId, ImageView imageView, AvatarLoadListener listener) {
        AvatarImage avatarImage = AvatarImage.Builder.obtain(avatarKey, entityId, width, height).build();
        GradientDrawable placeholder = ImageUtils.createPlaceholderDrawable(context, width, height, imageView);
        // One width and height drive the avatar request, the placeholder and the override, which
        // keeps all three the same size.
        ImageLoader.with(context).asBitmap().load(avatarImage).placeholder(placeholder).override(width, height).listener(listener).into(imageView);
    }
}
