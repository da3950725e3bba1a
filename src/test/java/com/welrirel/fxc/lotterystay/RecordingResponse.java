/*
 * Records the callbacks of one request for a test. Every callback appends its name to events in
 * call order and folds into allOnMainThread whether it ran on the main looper. onSuccess and
 * onError also keep their argument, and finished() reports whether onFinally has arrived.
 */
package com.welrirel.fxc.lotterystay;

import android.os.Looper;

import com.welrirel.fxc.lib.cms.api.callback.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events a request reports, in order, and whether each came on the main thread.
 */
class RecordingResponse<T> implements ApiResponse<T> {
    final List<String> events = new ArrayList<>();
    /**
     * Starts true and can only be cleared: a single callback on another thread leaves it false for
     * good.
     */
    boolean allOnMainThread = true;
    T result;
    Throwable error;

    private void event(String name) {
        events.add(name);
        allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
    }

    boolean finished() {
        // Tests only for onFinally, so whether onComplete has come does not affect this result.
        return events.contains("onFinally");
    }

    @Override
    public void onStart() {
        event("onStart");
    }

    @Override
    public void onLoading() {
        event("onLoading");
    }

    @Override
    public void onSuccess(T t) {
        result = t;
        event("onSuccess");
    }

    @Override
    public void onNoResult() {
        event("onNoResult");
    }

    @Override
    public void onError(Throwable e) {
        error = e;
        event("onError");
    }

    @Override
    public void onParamError() {
        event("onParamError");
    }

    @Override
    public void onBusy() {
        event("onBusy");
    }

    @Override
    public void onFinally() {
        event("onFinally");
    }

    @Override
    public void onComplete() {
        event("onComplete");
    }
}
