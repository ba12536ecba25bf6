/*
 * Callback contract for push-service events: received messages, results of sending and delivering
 * messages, and new or failed tokens, with overloads that also carry a Bundle.
 */
package com.solratec.pushhuawei;

import android.os.Bundle;

/*
 *
 * 华为推送服务回调类
 */
public interface IZSHmsMessageReceiver {
	void onMessageReceived(final Object message);

	void onMessageSent(final String msgId);

	void onSendError(final String msgId, final Exception exception);

	void onNewToken(final String token);

	void onNewToken(final String token, final Bundle bundle);

	void onTokenError(final Exception exception);

	void onTokenError(final Exception exception, final Bundle bundle);

	void onMessageDelivered(final String msgId, final Exception exception);
}
