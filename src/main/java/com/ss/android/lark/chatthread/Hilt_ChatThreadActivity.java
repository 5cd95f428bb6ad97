/*
 * Base for ChatThreadActivity that runs its dependency injection once a context is available and
 * wraps the default view-model factory with Hilt's activity factory. The constructor registers an
 * OnContextAvailableListener whose callback calls inject. inject sets its flag first, then
 * resolves both the component and the activity through EntryPointHolder.get(this) and passes the
 * activity to ChatThreadActivityEntryPoint.injectActivity.
 */
package com.ss.android.lark.chatthread;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;

import hiltcomponent.HiltEntryPoint;
import hiltutil.EntryPointHolder;

public abstract class Hilt_ChatThreadActivity extends BaseFragmentActivity {
  private boolean injected;

  /**
   * Package-private, so only classes in this package can extend this base.
   */
  Hilt_ChatThreadActivity() {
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
      injected = true;
      ChatThreadActivityEntryPoint entryPoint = ((ChatThreadActivityEntryPoint) ((HiltEntryPoint) EntryPointHolder.get(this)).getComponent());
      ChatThreadActivity activity = (ChatThreadActivity) EntryPointHolder.get(this);
      entryPoint.injectActivity(activity);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
