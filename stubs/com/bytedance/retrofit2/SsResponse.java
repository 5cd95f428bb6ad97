// Stand-in for the maker's network SDK (TTNet Retrofit): a response and its body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Response;

public class SsResponse<T> {
    private final Response raw;
    private final T body;

    public SsResponse(Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public Response raw() {
        return raw;
    }

    public boolean isSuccessful() {
        return raw.getStatus() >= 200 && raw.getStatus() < 300;
    }

    public T body() {
        return body;
    }
}
