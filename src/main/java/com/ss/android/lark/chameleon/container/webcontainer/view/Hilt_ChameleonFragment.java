/*
 * Base browser fragment that injects its dependencies on attach and hands out a Hilt context
 * wrapper in place of the plain host context. Both onAttach overloads create the wrapper and then
 * call inject(), which injects at most once per instance. getContext and onGetLayoutInflater
 * return wrapped contexts, so inflated views get the wrapped context too.
 */
package com.ss.android.lark.chameleon.container.webcontainer.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ee.bear.browser.BaseBrowserFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_ChameleonFragment extends BaseBrowserFragment {
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ControlEventHolder uncheckedControlEventHolder = (ControlEventHolder) hiltinternal.EntryPointHolder.get(this);
      FragmentInjector injector = ((FragmentInjector) ((hiltmanagers.HiltEntryPoint) hiltinternal.EntryPointHolder.get(this)).getComponent());
      injector.inject(uncheckedControlEventHolder);
    }
  }

  @Override
  public Context getContext() {
    // Before attach neither context exists, so null is returned instead of wrapping a null
    // context.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Only this Activity overload checks that a wrapper left from an earlier attach belongs to the
    // same activity; a fragment reattached to a different activity fails here.
    hiltinternal.HiltPreconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is created around the inflater on every call.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
