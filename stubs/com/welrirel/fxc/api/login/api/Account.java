package com.welrirel.fxc.api.login.api;

import android.content.Context;

import com.welrirel.fxc.api.login.api.callback.IGetLocalAccountDataCallBack;

/**
 * Stand-in for the host's sign-in service (not rebuilt): it hands back the account that a run or
 * test set with setLocalAccount, or onError when none is set, which is a guest.
 */
public class Account {
    private static final Account INSTANCE = new Account();
    private AccountDB localAccount;

    public static Account getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the account signed in on this device; null signs out.
     */
    public void setLocalAccount(AccountDB accountDB) {
        localAccount = accountDB;
    }

    public void asyncGetLocalAccountData(Context context, IGetLocalAccountDataCallBack callBack) {
        AccountDB accountDB = localAccount;
        if (accountDB != null) {
            callBack.onAccountDataPrepared(accountDB);
        } else {
            callBack.onError("no account signed in");
        }
    }
}
