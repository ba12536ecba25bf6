/*
 * Stand-in for the JPush client SDK's NotificationMessage: a notification message that the push service sends. The
 * service is not part of this build and this stand-in sends none; the type is what the receiver's
 * callback takes.
 */
package cn.jpush.android.api;

/**
 * Empty here; the SDK's class carries the notification's content.
 */
public class NotificationMessage {
}
