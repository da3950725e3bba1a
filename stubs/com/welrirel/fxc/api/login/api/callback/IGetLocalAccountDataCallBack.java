package com.welrirel.fxc.api.login.api.callback;

import com.welrirel.fxc.api.login.api.AccountDB;

/**
 * Stand-in for the sign-in service's callback: the account on this device, or why there is none.
 */
public interface IGetLocalAccountDataCallBack {
    void onAccountDataPrepared(AccountDB accountDB);

    void onError(String error);
}
