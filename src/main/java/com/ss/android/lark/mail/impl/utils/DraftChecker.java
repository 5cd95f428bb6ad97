package com.ss.android.lark.mail.impl.utils;

/** Text checks of a draft. */
public final class DraftChecker {
    private DraftChecker() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
