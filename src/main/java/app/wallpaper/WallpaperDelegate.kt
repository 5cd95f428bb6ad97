/*
 * Marker interface extending ChatWindowScope without adding members.
 */
package app.wallpaper

import chat.window.ChatWindowScope

interface WallpaperDelegate : ChatWindowScope {
}
