package com.ss.android.vc.entity.response;

import java.util.Map;

/**
 * The titles of links, by their urls.
 */
public class GetUrlBriefsEntity {
    public Map<String, String> briefs;
}
