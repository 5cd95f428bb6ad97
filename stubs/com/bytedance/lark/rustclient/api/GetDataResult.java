package com.bytedance.lark.rustclient.api;

// Stand-in for the native client core's typed answer to a request: the response message it carries.
public final class GetDataResult {
    private final Object data;

    public GetDataResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
