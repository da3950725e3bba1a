package com.welrirel.fxc.api.login.api;

/**
 * Stand-in for the sign-in service's account record: the account name, its access token and its
 * device and account VIP status ("0" or null for none).
 */
public class AccountDB {
    private final String account;
    private final String accessToken;
    private final String vipDeviceStatus;
    private final String vipAccountStatus;

    public AccountDB(String account, String accessToken, String vipDeviceStatus, String vipAccountStatus) {
        this.account = account;
        this.accessToken = accessToken;
        this.vipDeviceStatus = vipDeviceStatus;
        this.vipAccountStatus = vipAccountStatus;
    }

    public String getAccount() {
        return account;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getVIPDeviceStatus() {
        return vipDeviceStatus;
    }

    public String getVIPAccountStatus() {
        return vipAccountStatus;
    }
}
