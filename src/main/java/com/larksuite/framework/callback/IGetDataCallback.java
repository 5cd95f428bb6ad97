package com.larksuite.framework.callback;

/**
 * Receives the result of an asynchronous request: either the data or the error.
 */
public interface IGetDataCallback<T> {
    void onError(Entity.ErrorResult err);

    void onSuccess(T data);
}
