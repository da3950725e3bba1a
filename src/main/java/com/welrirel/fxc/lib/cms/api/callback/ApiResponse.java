package com.welrirel.fxc.lib.cms.api.callback;

/**
 * Events of one request to the activity server, all delivered on the main thread: onStart, then
 * onSuccess and onComplete, or onError, and onFinally last.
 */
public interface ApiResponse<T> {
    void onStart();

    void onLoading();

    void onSuccess(T t);

    void onNoResult();

    void onError(Throwable e);

    void onParamError();

    void onBusy();

    void onFinally();

    void onComplete();
}
