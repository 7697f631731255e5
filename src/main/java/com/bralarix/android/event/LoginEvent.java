/*
 * Carries an integer code and a message, both set once in the constructor and read back through
 * the getters.
 */
package com.bralarix.android.event;

public class LoginEvent {
    private int code;
    private String mMsg;

    public LoginEvent(int code, String msg) {
        this.code = code;
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getCode() {
        return code;
    }
}
