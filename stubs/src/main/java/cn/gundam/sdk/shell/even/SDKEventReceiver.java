package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK's event receiver (the UC SDK is not part of this build). A game
 * subclasses it and marks its handlers with {@link Subscribe}; the stand-in SDK finds them by
 * reflection and calls the ones whose event number matches a result.
 */
public abstract class SDKEventReceiver {
}
