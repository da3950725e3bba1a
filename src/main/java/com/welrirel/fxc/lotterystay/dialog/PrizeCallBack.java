/*
 * Declares one callback, doCheckButtonClick, which returns a boolean to its caller.
 */
package com.welrirel.fxc.lotterystay.dialog;

public interface PrizeCallBack {
    boolean doCheckButtonClick();
}
