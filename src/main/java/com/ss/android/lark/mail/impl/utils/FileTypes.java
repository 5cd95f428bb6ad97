/*
 * Holds a fixed set of suffixes that are refused as attachments; the match is exact, so callers
 * must pass a lowercase suffix without a dot.
 */
package com.ss.android.lark.mail.impl.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** File types that mail can't carry as attachments. */
public final class FileTypes {
    private static final Set<String> UNSUPPORTED = new HashSet<>(Arrays.asList("app", "ipa", "dmg"));

    private FileTypes() {
    }

    public static boolean isUnsupported(String normalizedSuffix) {
        return UNSUPPORTED.contains(normalizedSuffix);
    }
}
