package com.bytedance.ee.bear.net;

/** A CloudRequest made for one docs server path. */
public class CloudRequestImpl extends CloudRequest {
    public CloudRequestImpl(String path) {
        super(path);
    }
}
