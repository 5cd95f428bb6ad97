/*
 * Hilt_FolderLabelFragment casts its component to this interface to inject FolderLabelFragment.
 */
package com.ss.android.lark.mail.impl.search.filter.dialog;

public interface FolderLabelFragment_GeneratedInjector {
  void injectFolderLabelFragment(FolderLabelFragment folderLabelFragment);
}
