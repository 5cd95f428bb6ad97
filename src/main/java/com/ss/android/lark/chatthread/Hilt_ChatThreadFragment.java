/*
 * Base for ChatThreadFragment with the same attach-time injection and component-context handling
 * as the container fragment base, but injecting through ChatThreadFragmentEntryPoint.
 * componentContext is created lazily from the base context and handed out by getContext. onAttach
 * guards against reattaching to a different activity. inject resolves the component and fragment
 * through EntryPointHolder.get(this) and injects at most once.
 */
package com.ss.android.lark.chatthread;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ss.android.lark.base.fragment.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import hiltcomponent.HiltEntryPoint;
import hiltutil.EntryPointHolder;
import hiltutil.HiltPreconditions;

public abstract class Hilt_ChatThreadFragment extends BaseFragment {
  /**
   * Lazily built from super.getContext() and kept across detach; only the base-context check in
   * getContext stops it being returned while detached.
   */
  private ContextWrapper componentContext;

  /**
   * Guards inject so the two onAttach overloads, or repeated attaches, do not inject twice.
   */
  private boolean injected;

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Before attach and after detach there is no base context, so null is returned.
    if (super.getContext() == null) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes when no wrapper exists yet; otherwise the activity found inside the kept wrapper must
    // be the activity now attaching.
    HiltPreconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater in a new component context instead of using the cached
    // componentContext.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ChatThreadFragmentEntryPoint entryPoint = ((ChatThreadFragmentEntryPoint) ((HiltEntryPoint) EntryPointHolder.get(this)).getComponent());
      ChatThreadFragment fragment = (ChatThreadFragment) EntryPointHolder.get(this);
      entryPoint.injectFragment(fragment);
    }
  }
}
