/*
 * Assigns an InjectedHandler to a ControlEventHolder by writing its handler field directly from
 * this same package.
 */
package com.ss.android.lark.chameleon.container.webcontainer.view;

import injection.InjectedHandler;

public final class FragmentInjectHelper {
  public static void setHandler(ControlEventHolder controlEventHolder, InjectedHandler handler) {
    controlEventHolder.handler = handler;
  }
}
