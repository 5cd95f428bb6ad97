package com.ss.android.lark.language.service.impl;

import java.util.Locale;

/**
 * The app's language: null follows the system's.
 */
public class LanguageSettings {
    private static volatile Locale sLocale;

    public static boolean isDefaultLanguage() {
        return sLocale == null;
    }

    public static Locale getLocale() {
        return sLocale;
    }
}
