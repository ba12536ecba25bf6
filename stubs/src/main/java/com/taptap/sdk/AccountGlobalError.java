/*
 * Stand-in for the TapTap login SDK's login error (the sign-in service is not part of this build).
 */
package com.taptap.sdk;

public class AccountGlobalError {
    private final int code;
    private final String message;

    AccountGlobalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
