package com.bytedance.flutter.vessel.dynamic.network;

public interface IDynamicHttpClient {
    /** The response body, or null when the server did not answer with success. */
    String executePost(int maxPostSize, String url, byte[] postBody, String contentType) throws Exception;
}
