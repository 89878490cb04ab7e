package com.allenex.lib.login_module.data;

/**
 * The login module's own store; the login keeps nothing beyond what BaseSp holds.
 */
public class LoginSp {

    private static final LoginSp INSTANCE = new LoginSp();

    private LoginSp() {
    }

    public static LoginSp getInstance() {
        return INSTANCE;
    }
}
