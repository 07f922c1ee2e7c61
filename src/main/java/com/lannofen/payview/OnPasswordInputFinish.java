package com.lannofen.payview;

/**
 * Told by {@link PopEnterPassword} when the six-digit pay password is complete, or when the user
 * asks to reset a forgotten one.
 */
public interface OnPasswordInputFinish {

    void inputFinish(String password);

    void findPwd();
}
