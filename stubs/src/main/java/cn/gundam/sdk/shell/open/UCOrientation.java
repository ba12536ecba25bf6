package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK's screen orientation values (the UC SDK is not part of this
 * build).
 */
public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT
}
