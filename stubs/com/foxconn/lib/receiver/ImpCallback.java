package com.foxconn.lib.receiver;

/**
 * Replacement of the base library's request callback: the raw answer, or an error code and text.
 */
public interface ImpCallback {
    void onSuccess(String result);

    void onError(int code, String msg);
}
