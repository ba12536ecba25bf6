/*
 * Keeps a singleton that forwards account, exit and purchase events to supported tracking plugins,
 * and tracks pending payment orders until the server confirms them. Pending orders live both in an
 * in-memory map and in a SQLite table, so they survive restarts; initApplication reloads them and
 * schedule starts polling. Each poll drops orders older than the validity window, asks the server
 * for the rest in batches of ten, and reports each order the server marks with status "1" as a
 * purchase before forgetting it. Most work runs on one shared single-thread executor, so queued
 * tasks run one at a time in submission order. The poll itself runs on a Timer thread, and map
 * changes share the manager's monitor with it.
 */
package com.solratec.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solratec.constants.HttpTagConsts;
import com.solratec.db.ZSSQLiteHelper;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSPayInfoV;
import com.solratec.network.ZSHttpUtil;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.util.HmacSHA256Util;
import com.solratec.util.URLUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZSActionMgr {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ZSActionMgr zsActionMgr = null;
    private static String TAG = "ZSActionMgr";
    /**
     * Assigned only by initPlugins; every fan-out method iterates this list, so initPlugins must
     * run before their queued tasks execute.
     */
    private List<BaseTFPluhin> plugins;
    /**
     * Candidate plugin names, checked in this order; only those the plugin registry supports end
     * up in plugins.
     */
    private List<String> pluginsNames;
    private TimerTask mTimerTask;
    /**
     * Also the cutoff for deleteExpiredAsync and queryOrders: 1000 * 60 * 30 = 1,800,000 ms.
     */
    private final int validTime = 1000 * 60 * 30;   // 订单自创建之时，有效时间，默认：30 分钟
    /**
     * Period passed to the Timer in schedule: 300,000 ms between polls.
     */
    private final int queryTime = 1000 * 60 * 5;    // 轮询查询订单时间，默认：5 分钟
    /**
     * Keyed by SDK order id, mirroring the rows of the pay_order_info table; reassigned wholesale
     * by getOrdersFromDB.
     */
    private HashMap<String, OrderInfoPO> myOrders = new HashMap<String, OrderInfoPO>(); // 查询列表
    private Timer mTimer = new Timer();  // 定时查询
    /**
     * One worker thread runs the tasks in the order they are queued, so a purchase report and a
     * deletion for the same order cannot interleave.
     */
    private static final ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    private static final String mTableName = "pay_order_info";   // 数据表

    /**
     * Only fills the candidate names; the plugin list is built later by initPlugins.
     */
    private ZSActionMgr() {
        pluginsNames = new ArrayList<>();
        pluginsNames.add("baiduaction");
        pluginsNames.add("gdtaction");
        pluginsNames.add("gism");
        pluginsNames.add("platformreport");
        pluginsNames.add("tracking");
        pluginsNames.add("rangersapplog");
        pluginsNames.add("turboagent");
        pluginsNames.add("qilinktrans");
        pluginsNames.add("taptap");
        pluginsNames.add("GravityEngine");
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ZSActionMgr getInstance() {
        if (zsActionMgr == null) {
            synchronized (ZSActionMgr.class) {
                if (zsActionMgr == null) {
                    zsActionMgr = new ZSActionMgr();
                }
            }
        }
        return zsActionMgr;
    }

    /**
     * Rebuilds the list from scratch on each call, keeping a supported model only when it is a
     * BaseTFPluhin; others are skipped silently.
     */
    public void initPlugins() {
        plugins = new ArrayList<>();
        for (String temp : pluginsNames) {
            if (ZSPlugin.getInstance().isSupportPlugin(temp)) {
                ZSLog.info(TAG, temp + " isSupportPlugin plugins  ");
                BasePlugModel tmpPlugin = ZSPlugin.getInstance().getModel(temp);
                if (tmpPlugin instanceof BaseTFPluhin) {
                    plugins.add((BaseTFPluhin) tmpPlugin);
                }
            }
        }
        ZSLog.info(TAG, "initPlugins  plugins lenghth= " + plugins.size());
    }

    public void onPurchase(final String sdkorderId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // An empty id cannot match a tracked order, so nothing is reported.
                if (TextUtils.isEmpty(sdkorderId)) {
                    return;
                }

                // Ids not in the map are ignored, including ones already reported, since reporting
                // removes the order first.
                if (myOrders.containsKey(sdkorderId)) {
                    OrderInfoPO temp = myOrders.get(sdkorderId);
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    // info holds the ZSPayInfoV that addOrder serialized with the same Gson
                    // settings, so it reads back into the same type.
                    ZSPayInfoV pv = gson.fromJson(temp.info, new TypeToken<ZSPayInfoV>() {
                    }.getType());
                    ZSLog.info(TAG, "onPurchase = " + sdkorderId);
                    // The amount in yuan becomes fen, cents included: 12 gives 1200 and 6.5 gives
                    // 650.
                    int payAmount = pv.getAmount().movePointRight(2).intValue();
                    String cpOrderId = pv.getOrderNO();
                    String openId = temp.openId;
                    // Removing before notifying means a later status "1" reply for this id finds
                    // nothing and the purchase is reported only once.
                    deleteOrder(sdkorderId);
                    // The product name fills both the type and name arguments, and the type code
                    // is passed as the channel.
                    onPurchase(sdkorderId, cpOrderId, openId, pv.getName(), pv.getName(), pv.getProductId(), pv.getTypeCode(), payAmount);
                }
            }
        });

    }

    /**
     * Runs on the caller's thread, which is the executor here; each plugin's exception is caught
     * so one failing plugin does not stop the rest.
     */
    private void onPurchase(String sdkorderId, String cporderId, String openID, String type, String name, String id, String channel, int value) {
        ZSLog.info(TAG, "onPurchase");

        for (BaseTFPluhin temp : plugins) {
            try {
                temp.onPurchase(sdkorderId, cporderId, openID, type, name, id, channel, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns at once; the plugins are notified later on the executor, each in its own try so one
     * failure does not skip the others.
     */
    public void onLogout() {
        ZSLog.info(TAG, "onLogout");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (BaseTFPluhin temp : plugins) {
                    try {
                        temp.onLogout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The same JSONObject instance is handed to every plugin in turn, after this method has
     * returned.
     */
    public void logAction(final String actionType, final JSONObject object) {
        ZSLog.info(TAG, "logAction：" + actionType);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                for (BaseTFPluhin temp : plugins) {
                    try {
                        temp.logAction(actionType, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Queued like the other events, so it runs only after tasks already waiting on the executor.
     */
    public void onExit() {
        ZSLog.info(TAG, "onExit：");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                for (BaseTFPluhin temp : plugins) {
                    try {
                        temp.onExit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * accountId and method are passed unchanged to every plugin on the executor.
     */
    public void onRegister(final String accountId, final String method) {
        ZSLog.info(TAG, "onRegister：" + accountId);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                for (BaseTFPluhin temp : plugins) {
                    try {
                        temp.onRegister(accountId, method);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The GravityEngine call runs synchronously on the caller's thread, before the queued plugin
     * notifications.
     */
    public void onLogin(final String accountId, final String method) {
        ZSLog.info(TAG, "onLogin：" + accountId);
        // 大数据相关
        if (ZSOpenCore.getInstance().isSupportPlugin("GravityEngine")) {
            ZSOpenCore.getInstance().callFunction("GravityEngine", "setPubProOpenId", new Object[]{accountId});
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                for (BaseTFPluhin temp : plugins) {
                    try {
                        temp.onLogin(accountId, method);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 删除记录
     *
     * @param orderId
     */
    public void deleteOrder(String orderId) {
        // Same monitor as addOrder and queryOrders, so removal never overlaps a poll walking the
        // map.
        synchronized (this) {
            if (myOrders.containsKey(orderId)) {
                myOrders.remove(orderId);
                // The map entry is already gone, so even if the database delete fails the order is
                // no longer polled in this session.
                try {
                    ZSSQLiteHelper.getInstance().delete(mTableName, "orderId =?", new String[]{orderId});
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ZSLog.info(TAG, "deleteOrder finish " + orderId);
            }

        }
    }
    /**
     * 初始化
     */
    public void initApplication() {
        // Deleting expired rows before loading means the rebuilt map holds only orders still
        // inside the validity window.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //删除过期订单数据
                deleteExpiredAsync();
                //查询订单信息
                getOrdersFromDB();

            }
        });

    }

    private int getColumnIndex(Cursor cursor, String name) {
        return cursor.getColumnIndex(name);
    }
    /**
     * 开启定时查询订单状态任务
     */
    public void schedule() {
        // A cancelled Timer cannot take new tasks, so a fresh one is made; calling schedule again
        // leaves only one polling task running.
        mTimer.cancel();
        mTimer = new Timer();
        Log.i(TAG, "订单查询任务开启");
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                Log.i(TAG, "定时查询订单状态...");
                queryOrders();
            }
        };

        // First poll after 3 seconds, then every queryTime on the Timer's own thread rather than
        // the executor.
        mTimer.schedule(mTimerTask, 3000, queryTime);
    }
    /**
     * 每 10 个订单号为一组，进行分组
     *
     * @param orderNos
     * @return
     */
    private List<List<String>> splitList(List<String> orderNos) {
        List<List<String>> result = new ArrayList<List<String>>();
        int size = orderNos.size();
        int dvalue = 10; // 每 10 个订单号为一组
        for (int i = 0; i < size; i += dvalue) {
            int endIndex = Math.min(i + dvalue, size);
            List<String> subList = orderNos.subList(i, endIndex);
            result.add(new ArrayList<String>(subList));
        }
        return result;
    }
    /**
     * 检测订单是否在查询列表中
     *
     * @param sdkOrderId
     * @return
     */
    public boolean checkOrder(String sdkOrderId) {
        // Reflects only the in-memory map, not the database table.
        return myOrders.containsKey(sdkOrderId);
    }
    /**
     * 查询单个订单状态
     *
     * @param sdkOrderId
     */
    public void queryOrder(String sdkOrderId) {
        // Queries just this id, and only while it is still tracked.
        synchronized (this) {
            if (myOrders.containsKey(sdkOrderId)) {
                List<String> OrderNos = new ArrayList<String>();
                OrderNos.add(sdkOrderId);
                requestOrderStatus(OrderNos);
            }
        }
    }
    /**
     * 查询订单状态
     */
    private void queryOrders() {
        if (myOrders.isEmpty()) {
            Log.i(TAG, "订单为空，无需查询...");
        } else {
            List<String> OrderNos = new ArrayList<String>();
            List<String> ordersToDelete = new ArrayList<String>();
            // Orders created after this cutoff are queried; the rest are dropped. With now at
            // 10,000,000, an order created at 8,200,000 is dropped because the test is strictly
            // greater.
            long expireTime = System.currentTimeMillis() - validTime;
            // The manager's lock keeps addOrder and deleteOrder on the executor from changing the
            // map while the Timer's thread walks it.
            synchronized (this) {
                Collection<OrderInfoPO> values = myOrders.values();
                for (OrderInfoPO temp : values) {
                    if (temp.createTime > expireTime) {
                        Log.i(TAG, "待查询订单 + 1");
                        OrderNos.add(temp.orderId);
                    } else {
                        Log.i(TAG, "删除超时订单 +  = " + temp.orderId);
                        ordersToDelete.add(temp.orderId);
                    }
                }
            }

            // Deletions wait until the walk ends because removing from the map while iterating its
            // values view would throw ConcurrentModificationException; deleteOrder takes the same
            // lock again.
            for (String orderId : ordersToDelete) {
                deleteOrder(orderId);
            }

            if (OrderNos.size() <= 0) {
                Log.i(TAG, "没有待查询的订单...");
            } else {
                Log.i(TAG, "查询订单状态 订单数量：" + OrderNos.size());
                // Each batch of at most ten ids is sent as a separate request.
                List<List<String>> splitLists = splitList(OrderNos);
                for (int splitIndex = 0; splitIndex < splitLists.size(); splitIndex++) {
                    requestOrderStatus(splitLists.get(splitIndex));
                }
            }
        }
    }

    /**
     * 调用服务器接口查询订单状态
     *
     * @param OrderNos
     */
    private void requestOrderStatus(List<String> OrderNos) {
        if (OrderNos.size() <= 0) {
            Log.i(TAG, "没有待查询的订单...");
            return;
        }

        // The signature is computed over the object holding only OrderNos and ProductCode; Sign
        // and SignType are added after it.
        JSONObject requestObj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray(OrderNos);
            requestObj.put("OrderNos", jsonArray);
            requestObj.put("ProductCode", ZSDataCache.getInstance().getProductCode());
            String secret = ZSDataCache.getInstance().getAppScret();
            String signature = HmacSHA256Util.SignDesposit(requestObj, secret, ZSActionType.doPay);
            requestObj.put("Sign", signature);
            requestObj.put("SignType", "HMACSHA256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = requestObj.toString();

        IZSOpenListenter callback = new IZSOpenListenter() {

            @Override
            public void onSuccess(String msg) {
                try {
                    // The reply must be a JSON array of objects; only entries whose status is
                    // exactly "1" are reported, and onPurchase queues that work on the executor.
                    JSONArray arr = new JSONArray(msg);
                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject jsonObject = arr.getJSONObject(i);
                        // Orders with any other status stay tracked and are queried again on the
                        // next poll until they expire.
                        if (jsonObject.optString("status").equals("1")) {
                            String orderNo = jsonObject.optString("orderNo");
                            onPurchase(orderNo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code) {
                // Nothing is removed on failure, so the same orders are asked for again on the
                // next poll.
                Log.i(TAG, "查询失败...");
            }

        };
        IZSHttpListenter listenter = new IZSHttpListenter(HttpTagConsts.TAG_PAY_ORDER_QUERY, callback);
        ZSHttpUtil.post(URLUtil.getUrlPayOrderQuery(), jsonStr, listenter, ZSActionType.doPay);
    }

    /**
     * 从db获取所有订单
     */
    private void getOrdersFromDB() {
        //  查询表
        Cursor cursor = ZSSQLiteHelper.getInstance().query(mTableName, null, null, null, null, null);
        // A fresh map replaces the current one; if two rows share an orderId, the later row wins.
        myOrders = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                OrderInfoPO temp = new OrderInfoPO();
                temp.createTime = cursor.getLong(getColumnIndex(cursor, "createTime"));
                temp.orderId = cursor.getString(getColumnIndex(cursor, "orderId"));
                temp.openId = cursor.getString(getColumnIndex(cursor, "openId"));
                temp.info = cursor.getString(getColumnIndex(cursor, "info"));
                myOrders.put(temp.orderId, temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when reading a row throws, because the catch swallows the exception; orders
        // read before the error stay loaded.
        cursor.close();

        ZSLog.info(TAG, "初始订单信息：" + myOrders.toString());
    }

    /**
     * 删除过期订单
     */
    private void deleteExpiredAsync() {
        try {
            ZSLog.info(TAG, "删除过期订单");
            // Removes rows with createTime at or before now minus validTime, the same boundary
            // queryOrders uses when it drops orders.
            long expireTime = System.currentTimeMillis() - validTime;
            long result = ZSSQLiteHelper.getInstance().delete(mTableName, "createTime <=?", new String[]{String.valueOf(expireTime)});
            ZSLog.info(TAG, "deleteExpiredAsync result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录订单信息--添加入查询列表
     *
     * @param sdkorderId
     * @param orderInfo
     */
    public void addOrder(final String sdkorderId, final ZSPayInfoV orderInfo) {

        // Runs on the executor under the manager's lock, so it is ordered against deletions and
        // polls.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ZSActionMgr.this) {
                    // Skips empty ids, ids already tracked, null order info, and calls made while
                    // no user is logged in.
                    if (!TextUtils.isEmpty(sdkorderId) && !myOrders.containsKey(sdkorderId)
                            && orderInfo != null && ZSDataCache.getInstance().isLoginStatus()) {
                        OrderInfoPO temp = new OrderInfoPO();
                        temp.createTime = System.currentTimeMillis();
                        temp.orderId = sdkorderId;
                        // Stores the open id of the user logged in when the task runs, which
                        // onPurchase later hands to the plugins.
                        temp.openId = ZSDataCache.getInstance().getLoginOpenId();
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        temp.info = gson.toJson(orderInfo);
                        myOrders.put(temp.orderId, temp);
                        addDB(temp);
                    }
                }
            }
        });


    }

    /**
     * Writes the same four columns that getOrdersFromDB reads back; a failed insert is only
     * logged, so the order stays tracked in memory for this session.
     */
    private void addDB(OrderInfoPO inf) {
        try {
            ContentValues values = new ContentValues();
            values.put("createTime", inf.createTime);
            values.put("orderId", inf.orderId);
            values.put("openId", inf.openId);
            values.put("info", inf.info);
            long result = ZSSQLiteHelper.getInstance().addRecord(mTableName, values);
            ZSLog.info(TAG, "addDB result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
