/*
 * Base activity that runs Hilt member injection once an Android context becomes available, and
 * routes default ViewModel creation through Hilt's activity factory. The constructor registers the
 * context listener, the listener calls inject(), and a flag stops a repeated call from injecting
 * twice.
 */
package com.ss.android.lark.chameleon.container.webcontainer.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ee.bear.facade.common.BaseCommonActivity;

/**
 * Base class that injects {@link ChameleonActivity} once a context is available.
 */
public abstract class Hilt_ChameleonActivity extends BaseCommonActivity {
  private boolean injected = false;

  Hilt_ChameleonActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  protected void inject() {
    if (!injected) {
      // Set before the injector runs, so a reentrant or later call returns without injecting a
      // second time.
      injected = true;
      ChameleonActivityInjector injector = ((ChameleonActivityInjector) ((hiltmanagers.HiltEntryPoint) hiltinternal.EntryPointHolder.get(this)).getComponent());
      ChameleonActivity uncheckedThis = (ChameleonActivity) hiltinternal.EntryPointHolder.get(this);
      injector.inject(uncheckedThis);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory rather than replacing it.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
