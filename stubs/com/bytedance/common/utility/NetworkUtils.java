// Stand-in for the maker's common utility library: URL query formatting.
package com.bytedance.common.utility;

import android.util.Pair;

import java.net.URLEncoder;
import java.util.List;

public final class NetworkUtils {
    public static String format(List<Pair<String, String>> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair<String, String> pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.first, encoding)).append('=')
                        .append(pair.second == null ? "" : URLEncoder.encode(pair.second, encoding));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
