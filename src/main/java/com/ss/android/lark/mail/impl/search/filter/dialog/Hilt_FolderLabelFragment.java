/*
 * Base class that gives FolderLabelFragment Hilt injection on attach and a context tied to its
 * component. On attach it builds a context wrapper from the fragment's base context, then asks the
 * component held by EntryPointHolder to inject the fragment once. getContext and the layout
 * inflater both hand out wrappers bound to this fragment, and the view-model factory is built with
 * the same component. The wrapper field and the injected flag are the state shared across these
 * calls.
 */
package com.ss.android.lark.mail.impl.search.filter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ss.android.lark.base.fragment.BaseFragment;

import hiltcomponent.HiltEntryPoint;

import hiltutil.EntryPointHolder;
import hiltutil.HiltPreconditions;

public abstract class Hilt_FolderLabelFragment extends BaseFragment {
  /**
   * Created lazily by ensureComponentContext and then reused; it stays null until a base context
   * exists.
   */
  private ContextWrapper componentContext;

  private boolean injected;

  /**
   * Builds the wrapper only the first time; later calls keep the first wrapper even if the base
   * context changed, which onAttach(Activity) checks for.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Before attach and after detach there is no base context, so null is returned instead of a
    // wrapper around null or around a stale context.
    if (super.getContext() == null) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.a_2.d(this, super.getDefaultViewModelProviderFactory(), ((HiltEntryPoint) EntryPointHolder.get(this)).getComponent());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // On a second attach the wrapper already exists, so the activity behind it must be the one now
    // attaching; a fragment kept across a new activity fails this state check.
    HiltPreconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    // Views inflated through this inflater receive a context wrapped for this fragment rather than
    // the plain host context.
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Both onAttach overloads call this, and the flag is never cleared, so injection happens at most
   * once per instance, even across detach and re-attach.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FolderLabelFragment_GeneratedInjector) ((HiltEntryPoint) EntryPointHolder.get(this)).getComponent()).injectFolderLabelFragment((FolderLabelFragment) EntryPointHolder.get(this));
    }
  }
}
