/*
 * Callback that receives ZSHttpClient.get results: a status code and either the body or an error
 * message.
 */
package com.solratec.httpclient;

public interface IHttpClientListener {
    void onResponse(int status, String data);
}
