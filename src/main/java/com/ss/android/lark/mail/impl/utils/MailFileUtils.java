package com.ss.android.lark.mail.impl.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** File rules of mail attachments. */
public final class MailFileUtils {
    private static final Set<String> HARMFUL = new HashSet<>(Arrays.asList("exe", "bat", "cmd", "com", "scr", "pif",
            "vbs", "js", "jar", "msi", "ps1", "apk", "dll", "lnk", "reg", "hta"));

    private MailFileUtils() {
    }

    /** Files of this extension may run code when opened. */
    public static boolean isHarmfulExtension(String extension) {
        return extension != null && HARMFUL.contains(extension.toLowerCase(Locale.ROOT));
    }
}
