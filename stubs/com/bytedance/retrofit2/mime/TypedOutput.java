// Stand-in for the maker's network SDK (TTNet Retrofit): a request body.
package com.bytedance.retrofit2.mime;

public interface TypedOutput {
    String mimeType();

    byte[] getBytes();
}
