package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK's exception (the UC SDK is not part of this build): a call was
 * made before the SDK was initialised.
 */
public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
