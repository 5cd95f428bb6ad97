// Stand-in for the maker's network SDK (TTNet Retrofit): the raw response.
package com.bytedance.retrofit2.client;

public class Response {
    private final String url;
    private final int status;

    public Response(String url, int status) {
        this.url = url;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
