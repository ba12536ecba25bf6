package com.windmill.sdk;

/** Stand-in for ToBid's error (the SDK is not part of this build): a code and a message. */
public class WindMillError {
    private final int code;
    private final String message;

    public WindMillError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + code + ", message=" + message + "}";
    }
}
