package com.bytedance.ee.larkwebview.bridge

/**
 * A page's call through the JS bridge, parsed from the JSON that the page hands in: the API's
 * name, its parameters, and the id under which the page waits for the answer.
 */
class Message {
    var apiName: String? = null
    var data: Any? = null
    var callbackId: String? = null
    var extraStr: String? = null
}
