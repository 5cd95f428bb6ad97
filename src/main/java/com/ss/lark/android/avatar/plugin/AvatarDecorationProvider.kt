package com.ss.lark.android.avatar.plugin

/**
 * Gives the decorations drawn around avatars; each member has its default, so a provider overrides
 * only what it decorates.
 */
interface AvatarDecorationProvider

/**
 * Marks the avatar module's decoration provider.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AvatarDecorationPlugin
