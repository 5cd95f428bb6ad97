/*
 * Injection entry point that fills a ChatThreadContainerFragment;
 * Hilt_ChatThreadContainerFragment.inject calls it at most once per instance.
 */
package com.ss.android.lark.chatthread;

public interface ChatThreadContainerFragmentEntryPoint {
  void injectContainerFragment(ChatThreadContainerFragment fragment);
}
