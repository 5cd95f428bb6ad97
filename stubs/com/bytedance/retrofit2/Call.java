// Stand-in for the maker's network SDK (TTNet Retrofit): one request.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;
}
