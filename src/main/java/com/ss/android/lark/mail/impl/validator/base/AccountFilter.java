package com.ss.android.lark.mail.impl.validator.base;

/**
 * Accepts or rejects one item, such as an account.
 */
public interface AccountFilter<T> {
    boolean accept(T item);
}
