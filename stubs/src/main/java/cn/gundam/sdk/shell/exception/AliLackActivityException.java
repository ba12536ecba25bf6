package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK's exception (the UC SDK is not part of this build): a call was
 * made without an activity.
 */
public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
