package com.larksuite.framework.callback;

/**
 * Hands a result to the wrapped callback on the main (UI) thread.
 */
public class UIGetDataCallback<T> implements IGetDataCallback<T> {
    private final IGetDataCallback<T> callback;

    public UIGetDataCallback(IGetDataCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Entity.ErrorResult err) {
        UICallbackExecutor.execute(() -> callback.onError(err));
    }

    @Override
    public void onSuccess(T data) {
        UICallbackExecutor.execute(() -> callback.onSuccess(data));
    }
}
