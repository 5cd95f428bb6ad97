package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.bean

/** A wiki space as the wiki server describes it. */
class SpaceInfo {
    var space_id: String = ""
    var space_name: String? = null
}
