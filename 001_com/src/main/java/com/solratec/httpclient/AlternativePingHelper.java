/*
 * Chooses the URL a request should use by probing the primary domain with a TCP connect and
 * switching to a backup domain when the connect fails. checkUrl first rewrites the URL if a switch
 * has already happened. It hands the URL straight to the listener when needPing says no probe is
 * needed; otherwise it probes on a new thread and then calls the listener. The switch lives in a
 * static flag, so it affects every later call in the process.
 */
package com.solratec.httpclient;

import com.solratec.common.ZSDataCache;
import com.solratec.listener.IZSHttpCheckListenter2;
import com.solratec.util.ZSDomainUtil2;
import com.solratec.util.ZSOpenLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class AlternativePingHelper {
    private static final int PRIMARY_DEFAULT_PING_PORT = 443;
    private static final int SECONDARY_DEFAULT_PING_PORT = 80;
    /**
     * Set once a probe of the primary domain fails; nothing in this class clears it.
     */
    private static  boolean mBeiYu = false;
    private static  boolean mBeiTokenYu = false;

    public static void checkUrl(String url, IZSHttpCheckListenter2 listener) {
        checkUrl(url, listener, false);
    }

    /**
     * 获取填充后的域名
     * @param url 查询的接口地址
     * @return 填充后的地址
     */
    private static String getHostAddressByStatus(String url) {
        ZSOpenLog.debug("tag", "hostAddress： " + url);
        ZSOpenLog.debug("tag", "启用备用域名 ： " + mBeiYu + "  tk: "+ mBeiTokenYu);

       // Only URLs containing the primary domain are rewritten, and only after a failed probe has
       // set mBeiYu.
       if(mBeiYu && url.contains(ZSDomainUtil2.getDomainName())) {
            url = url.replaceAll(ZSDomainUtil2.getDomainName(), ZSDomainUtil2.getDomainNameBeyong());
        }

        return url;
    }

    /**
     * 测试 URL 地址是否可以连通，如果不通，则切换备用域名
     * @param url 需要检测的URL地址
     * @param listener 监听器
     * @param sleep 是否等待检测线程（最多3秒）
     */
    public static void checkUrl(String url, IZSHttpCheckListenter2 listener, boolean sleep) {
        String hostAddress = getHostAddressByStatus(url);

        // Here the listener runs on the calling thread before checkUrl returns; in the probe
        // branch it runs on the new thread.
        if(!needPing(hostAddress)) {
            listener.onCall(hostAddress);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isPingOK = connectToSocket(hostAddress);
                System.out.println("checkUrl : url->" + hostAddress + "  " + isPingOK);
                if (isPingOK) {
                    listener.onCall(hostAddress);
                } else {
                    //使用备用域名
                    if(hostAddress.contains(ZSDomainUtil2.getDomainName())) {
                        mBeiYu = true;
                    }

                    // 主 ping 不通， 才会触发 备
                    listener.onCall(getHostAddressByStatus(hostAddress));
                }
            }
        });
        thread.start();

        if (sleep) {
            try {
                ZSOpenLog.debug("check", "thread sleep");
                // Waits at most 3000 ms. The connect alone may take 2000 ms plus the DNS lookup;
                // if the wait runs out, the listener still fires later on the probe thread.
                thread.join(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否需要ping
     * @param url 检测的url
     * @return true需要检测，false不需要
     */
    public static boolean needPing(String url) {
        // Server type "nc" disables probing entirely; otherwise only URLs on the primary domain
        // are probed.
        if("nc".equals(ZSDataCache.getInstance().getServerType())) {
            return false;
        }

        if(url.contains(ZSDomainUtil2.getDomainName())) {
            return true;
        }

        return false;
    }

    /**
     * 尝试连接至服务器
     * @return 可否连接
     */
    private static boolean connectToSocket(String url) {
        URL urlInfo;
        int port = AlternativePingHelper.SECONDARY_DEFAULT_PING_PORT;
        Socket socket = null;
        boolean isConnected = false;
        try {
            urlInfo = new URL(url);
            String host = urlInfo.getHost();
            port = urlInfo.getPort();
            // getPort returns -1 when the URL names no port, so the scheme default is used: 443
            // for https, 80 for http.
            port = (port == -1) ? urlInfo.getDefaultPort() : port;

            socket = new Socket();
            // Waits at most 2000 ms. Any exception, including a malformed URL or an unknown host,
            // leaves isConnected false, and the finally block closes the socket either way.
            socket.connect(new InetSocketAddress(InetAddress.getByName(host), port), 2000);
            isConnected = socket.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isConnected;
    }
}
