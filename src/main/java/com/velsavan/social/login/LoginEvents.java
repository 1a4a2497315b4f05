package com.velsavan.social.login;

/**
 * EventBus events of the login instances.
 */
public class LoginEvents {

    /** The instance logged in or out. */
    public static class LoginStatusChanged {
        public final LoginInstance loginInstance;

        public LoginStatusChanged(LoginInstance loginInstance) {
            this.loginInstance = loginInstance;
        }
    }
}
