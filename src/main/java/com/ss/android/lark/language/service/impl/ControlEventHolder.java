package com.ss.android.lark.language.service.impl;

/**
 * Whether the language hook may be skipped: it may while the app follows the system language.
 */
public class ControlEventHolder {
    public static boolean shouldSkipHook() {
        return LanguageSettings.isDefaultLanguage();
    }
}
