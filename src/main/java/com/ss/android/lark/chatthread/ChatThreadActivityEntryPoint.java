/*
 * Injection entry point that fills a ChatThreadActivity; Hilt_ChatThreadActivity.inject calls it
 * at most once per instance.
 */
package com.ss.android.lark.chatthread;

public interface ChatThreadActivityEntryPoint {
  void injectActivity(ChatThreadActivity activity);
}
