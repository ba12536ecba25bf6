/*
 * Forwards each push SDK callback to a single listener held by ZSPush, dropping the Android
 * Context and reducing some SDK result objects to plain values. Every callback first reads
 * ZSPush.getReceiver(), and when that is null the event is discarded rather than queued. So events
 * that arrive before a receiver is set on ZSPush are lost. The receiver is looked up again on each
 * callback, so replacing it on ZSPush takes effect from the next event.
 */
package com.solratec.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * The JPush SDK's receiver, declared in the manifest: hands each of the SDK's callbacks to the
 * receiver set on ZSPush (the game's), and skips it while none is set.
 */
public class ZSJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage message) {
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onMessage(message);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onNotifyMessageArrived(message);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onNotifyMessageOpened(message);
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onNotifyMessageDismiss(message);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onMultiActionClicked(intent);
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // The registration id is passed on exactly as the SDK gives it, and nothing here keeps a
        // copy.
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onRegister(registrationId);
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onConnected(isConnected);
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        if (ZSPush.getReceiver() != null) {
            ZSPush.getReceiver().onCommandResult(message);
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        if (ZSPush.getReceiver() != null) {
            // An error code of 0 becomes success true and any other code becomes false; the code
            // itself is not passed on. The sequence number is forwarded unchanged.
            ZSPush.getReceiver().onTagOperatorResult(message.getSequence(), message.getErrorCode() == 0, message.getTags());
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        if (ZSPush.getReceiver() != null) {
            // Unlike the tag and alias results, this one forwards the SDK's check state and the
            // checked tag instead of a success flag, and the error code is not passed at all.
            ZSPush.getReceiver().onCheckTagOperatorResult(message.getSequence(), message.getTagCheckStateResult(), message.getCheckTag());
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        if (ZSPush.getReceiver() != null) {
            // Same rule as the tag result: error code 0 maps to true, and only the alias goes with
            // it.
            ZSPush.getReceiver().onAliasOperatorResult(message.getSequence(), message.getErrorCode() == 0, message.getAlias());
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        if (ZSPush.getReceiver() != null) {
            // Only the success flag and the mobile number reach the receiver.
            ZSPush.getReceiver().onMobileNumberOperatorResult(message.getSequence(), message.getErrorCode() == 0, message.getMobileNumber());
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        if (ZSPush.getReceiver() != null) {
            // isOn and source are passed through untouched.
            ZSPush.getReceiver().onNotificationSettingsCheck(isOn, source);
        }
    }
}
