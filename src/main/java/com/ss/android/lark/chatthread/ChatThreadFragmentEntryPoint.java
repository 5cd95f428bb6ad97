/*
 * Injection entry point that fills a ChatThreadFragment; Hilt_ChatThreadFragment.inject calls it
 * at most once per instance.
 */
package com.ss.android.lark.chatthread;

public interface ChatThreadFragmentEntryPoint {
  void injectFragment(ChatThreadFragment fragment);
}
