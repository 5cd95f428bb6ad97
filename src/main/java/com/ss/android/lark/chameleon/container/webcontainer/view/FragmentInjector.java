package com.ss.android.lark.chameleon.container.webcontainer.view;

/**
 * Injects members into {@link ControlEventHolder}.
 */
public interface FragmentInjector {
  /**
   * Called at most once per fragment instance, from Hilt_ChameleonFragment.inject() on attach.
   */
  void inject(ControlEventHolder controlEventHolder);
}
