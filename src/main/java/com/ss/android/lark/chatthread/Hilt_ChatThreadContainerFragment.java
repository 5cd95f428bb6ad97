/*
 * Base for ChatThreadContainerFragment that injects dependencies on attach and gives the fragment
 * a component-aware context. FragmentComponentManager builds a ContextWrapper around the base
 * context lazily; it is kept in componentContext and returned from getContext. Both onAttach
 * overloads create that wrapper and then call inject. Layout inflaters get a fresh wrapper on each
 * onGetLayoutInflater call.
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

public abstract class Hilt_ChatThreadContainerFragment extends BaseFragment {
  /**
   * Created on first need and never cleared, so it outlives a detach; getContext masks it by
   * checking the base context first.
   */
  private ContextWrapper componentContext;

  /**
   * Set before injecting, so the body of inject runs at most once even though each onAttach
   * overload calls it.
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
    // On the first attach the wrapper is null and the check passes. On any later attach the
    // activity behind the kept wrapper must equal the new one, or checkState fails with this
    // message.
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
    // Wraps the inflater itself rather than reusing componentContext, building a new wrapper on
    // every call.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ChatThreadContainerFragmentEntryPoint entryPoint = ((ChatThreadContainerFragmentEntryPoint) ((HiltEntryPoint) EntryPointHolder.get(this)).getComponent());
      ChatThreadContainerFragment fragment = (ChatThreadContainerFragment) EntryPointHolder.get(this);
      entryPoint.injectContainerFragment(fragment);
    }
  }
}
