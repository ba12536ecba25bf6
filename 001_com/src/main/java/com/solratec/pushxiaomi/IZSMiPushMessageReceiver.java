/*
 * Callback contract for push events: registration and command results, pass-through messages, and
 * notification arrival and clicks, each passed a Context and the message as an untyped Object.
 */
package com.solratec.pushxiaomi;

import android.content.Context;

public interface IZSMiPushMessageReceiver {

    void onReceiveRegisterResult(final Context context, final Object message);

    void onCommandResult(final Context context, final Object message);

    void onReceivePassThroughMessage(Context context, final Object message);

    void onNotificationMessageClicked(final Context context, final Object message);

    void onNotificationMessageArrived(final Context context, final Object message);

}
