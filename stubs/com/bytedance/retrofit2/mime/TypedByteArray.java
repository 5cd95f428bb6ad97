// Stand-in for the maker's network SDK (TTNet Retrofit): a body of bytes.
package com.bytedance.retrofit2.mime;

public class TypedByteArray implements TypedOutput {
    private final String mimeType;
    private final byte[] bytes;

    public TypedByteArray(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
