/*
 * Holds the downloaded ad-report configuration and answers, per ADTYPE, whether a payment or order
 * should be reported, whether an amount is shielded, and what amount to report. getData fetches
 * the config for the sub-package code, and its success callback passes the "data" string to
 * parseData, which fills adData by type and moneyRate from chargeRateList. The queries read only
 * these two fields plus persisted params: "zs_opencore_activate", an activation midnight in
 * milliseconds, and one order flag per plugin name. Until a config has been parsed, adData is
 * empty and each query falls back to its default.
 */
package com.solratec.plugin;

import android.text.TextUtils;

import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.network.ZSHttpUtil;
import com.solratec.util.URLUtil;
import com.solratec.util.ZSCoreUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZSTfUtil {

    private final static String TAG = "ZSTfUtil";
    private static ZSTfUtil zsTfUtil = null;

    /**
     * Config objects from sdkReportConfig keyed by their "type" field, which is matched against
     * ADTYPE.getType(); a later entry with the same type replaces an earlier one.
     */
    private Map<Integer, JSONObject> adData = new HashMap<>();
    /**
     * Sorted ascending by parseRateList. Stays empty until a config with chargeRateList has been
     * parsed.
     */
    private int[] moneyRate = new int[0];//充值金额列表

    public static ZSTfUtil getInstance(){
        if(zsTfUtil == null){
            synchronized (ZSTfUtil.class){
                if(zsTfUtil == null){
                    zsTfUtil = new ZSTfUtil();
                }
            }
        }
        return zsTfUtil;
    }

    //获取数据
    public void getData(){
        ZSLog.debug(TAG, "getData");
        HashMap<String, String> params = new HashMap<>();
        params.put("subPackageCode", ZSDataCache.getInstance().getPackageCode());
        // The reply arrives asynchronously and only a success call reaches parseData, so queries
        // made before then see the empty defaults.
        ZSHttpUtil.get(URLUtil.getUrlTFConfig(), params, new IZSHttpListenter(HttpTagConsts.TAG_GET_TFCONFIG) {
            @Override
            public void doSuccessCall(JSONObject jObject) {
                parseData(jObject.optString("data"));
            }
        },ZSActionType.initApplication);
    }


    public String getAdverReportConfigData() {
        return mconfigData;
    }

    /**
     * Assigned only after the text parses as a JSON object, so malformed data leaves the previous
     * value and getAdverReportConfigData returns "" before any success.
     */
    private String mconfigData = "";
    /**
     * The activation time is recorded first, even when data is empty or malformed. Any exception,
     * including a JSON parse error, is printed and stops the remaining steps, so a failure inside
     * parseAd skips the rate list.
     */
    private void parseData(String data){
        ZSLog.debug(TAG,"data："+data);
        //sdk激活时间
        String activivatetime = ZSCoreUtil.getParam("zs_opencore_activate", "0");
        // 00:00 of today's local date (the milliseconds dropped), whatever the zone and its
        // daylight saving.
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        long zeroToday = day.getTimeInMillis() / 1000 * 1000;
        // Written only while the stored value is still the default "0", so later calls keep the
        // first activation day.
        if ("0".equals(activivatetime)) {
            ZSCoreUtil.saveParam("zs_opencore_activate", "" + zeroToday);
        }
        if(!TextUtils.isEmpty(data)) {
            try {
                JSONObject jObject = new JSONObject(data);
                mconfigData = data;
                parseAd(jObject.optJSONArray("sdkReportConfig"));
                JSONArray chargeRateList = jObject.optJSONArray("chargeRateList");
                parseRateList(chargeRateList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null array keeps the previous rates; otherwise the list is replaced, and entries that are
     * not numbers read as 0. Sorting matters because getReportAmount takes the first rate not
     * below the amount; e.g. [68, 6, 30] becomes [6, 30, 68].
     */
    private void parseRateList(JSONArray data){
        if(data !=null){
            moneyRate = new int[data.length()];
            for(int i =0;i < data.length();i++){
                moneyRate[i] = data.optInt(i);
            }
            //升序排列
            Arrays.sort(moneyRate);
        }
    }

    /**
     * Entries are added without clearing adData first, so a type absent from a newer config keeps
     * its older object.
     */
    private void parseAd(JSONArray data){
        if(data !=null){
            for(int i =0;i < data.length();i++){
                JSONObject obj = data.optJSONObject(i);
                int type = obj.optInt("type");
                adData.put(type,obj);
            }
        }
    }

    /**
     * reportDaysModel defaults to 1 when the type or field is missing: 1 always reports, 3 reports
     * only inside the reportDays window from activation, and 2, 4 or any other value never
     * reports.
     */
    public boolean isPayEnabled(ADTYPE adtype){
        boolean isPayEna = true;
        int  reportDaysModel = 1;
        if(adData.containsKey(adtype.getType())) {
            reportDaysModel = adData.get(adtype.getType()).optInt("reportDaysModel",1);
        }
        ZSLog.debug(TAG,"reportDaysModel："+reportDaysModel);
        switch (reportDaysModel){
            case 1:
                isPayEna = true;
                break;
            case 2:
                isPayEna = false;
                break;
            case 3:
                isPayEna = isinReportDays(adtype);
                break;
            case 4:
                isPayEna = false;
                break;
            default:
                isPayEna = false;
                break;
        }
        return isPayEna;
    }


    //判断是否只上报首单
    private boolean isReportFirstOrder(ADTYPE adtype){
        // An unconfigured type logs an error and counts as not first-order-only, so its orders are
        // reported.
        boolean flag = false;
        if(!adData.containsKey(adtype.getType())) {
            ZSLog.error(TAG,"cannot find adtype ，please check type"+adtype);
        } else {
            flag = adData.get(adtype.getType()).optBoolean("isReportFirstOrder",false);
        }
        return flag;
    }

    /**
     * The key is built from pluginName, so each ADTYPE has its own flag, which
     * isEnabledReportOrder reads back.
     */
    public void setReportOrderFlag(ADTYPE adtype){
        ZSLog.debug(TAG,"设置组件已上报order =  "+ adtype.pluginName);
        ZSCoreUtil.saveParam("zs_tf_report_order_flag_" +adtype.pluginName,true);
    }

    /**
     * Reports every order unless the type's isReportFirstOrder is true; then it allows a report
     * only while no flag is saved and only on the activation calendar day. Both days are formatted
     * as yyyy-MM-dd in the default zone, so an activation at midnight of day D allows reports
     * until the end of D. Callers must call setReportOrderFlag after a report for the single-order
     * rule to hold.
     */
    public boolean isEnabledReportOrder(ADTYPE adtype){
        ZSLog.debug(TAG,"isEnabledReportOrder =  "+ adtype.pluginName);
        boolean enableReport = true;
        if(!isReportFirstOrder(adtype)){
            ZSLog.debug(TAG,"isReportFirstOrder = false ");
            enableReport = true;
        } else {
            boolean reportFlag = ZSCoreUtil.getParam("zs_tf_report_order_flag_" +adtype.pluginName, false);
            if(reportFlag){
                ZSLog.debug(TAG,"已经上报过了，不再上报"+ adtype.pluginName);
                enableReport = false;
            } else {
                //sdk激活时间
                String activivatetime = ZSCoreUtil.getParam("zs_opencore_activate", "0");
                // When no activation was saved yet, today's midnight is stored, so the day check
                // below passes.
                if ("0".equals(activivatetime) ){
                    Calendar day = Calendar.getInstance();
                    day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
                    long zeroToday = day.getTimeInMillis() / 1000 * 1000;
                    activivatetime = ""+zeroToday;
                    ZSCoreUtil.saveParam("zs_opencore_activate",activivatetime);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date activateDate = new Date(Long.parseLong(activivatetime));
                String activateDay = sdf.format(activateDate);
                ZSLog.debug(TAG, "activateDate:" + activateDay);
                String today = sdf.format(new Date());
                ZSLog.debug(TAG, "now day:" + today);
                if(!activateDay.equals(today)){
                    ZSLog.debug(TAG,"日期不对不上报 ");
                    enableReport = false;
                }

            }
        }
        return enableReport;
    }

    //判断订单是否屏蔽
    private boolean IsShieldOrdersSw(ADTYPE adtype){
        boolean flag = false;
        // ADTYPE.TF is never shielded, whatever its config says.
        if(adtype.getType() == ADTYPE.TF.getType()){
            //三方上报平台-平台不屏蔽订单
            return false;
        }
        if(adData.containsKey(adtype.getType())) {
            flag = adData.get(adtype.getType()).optBoolean("isShieldOrders",false);
        }
        return flag;
    }

    /**
     * Shields only when isShieldOrders is set and the amount, as a decimal string, equals one
     * entry of the comma-separated shieldAmount exactly; with "6,30" an amount of 30 is shielded
     * and 31 is not, and an entry written " 30" with a space would not match.
     */
    public boolean isShield(ADTYPE adtype,int amount){
        boolean isshield = false;
        ZSLog.info(TAG,"isShield ? "+adtype+" "+amount);
        if(IsShieldOrdersSw(adtype)){
            String shieldAmount = "";
            if(adData.containsKey(adtype.getType())) {
                shieldAmount = adData.get(adtype.getType()).optString("shieldAmount",shieldAmount);
            }
            // The text "null" is treated like an empty list.
            if(!TextUtils.isEmpty(shieldAmount)&&!"null".equals(shieldAmount)){
                ZSLog.info(TAG,"shieldAmount :  "+shieldAmount+" "+amount);
                String ramount = amount+"";
                String[] shieldAmounts = shieldAmount.split(",");
                for(int i=0;i<shieldAmounts.length;i++){
                    if(shieldAmounts[i].equals(ramount)){
                        ZSLog.info(TAG,"shield yes   ");
                        isshield = true;
                        return isshield;
                    }
                }
            }
        }
        return isshield;
    }



    /**
     * Returns amount unchanged when it is zero or negative or the type is not configured. E.g.
     * amount 100 with maxAmountModel 2 and maxAmount 50 gives 50; discountModel 2 with
     * reportAmountDiscount "80" gives ceil(50 × 0.8) = 40; with moneyRate [6, 30, 68, 128] the
     * first rate not below 40 is 68, which is logged and returned.
     */
    public int getReportAmount(ADTYPE adtype,int amount){
        ZSLog.debug(TAG,"getReportAmount："+amount);
        if(amount>0) {
            if(!adData.containsKey(adtype.getType())) {
                ZSLog.error(TAG,"cannot find adtype ，please check type" + adtype);
            } else {
                JSONObject obj = adData.get(adtype.getType());
                ZSLog.debug(TAG, "plugin_config ："+obj.toString());
                int ramount = amount;
                int MaxAmountModel = obj.optInt("maxAmountModel", 1);
                if (MaxAmountModel == 2) {//1:不上 2：按MaxAmount上报
                    int maxAmount = obj.optInt("maxAmount", 0);
                    // A maxAmount of 0 is logged as a config error and leaves the amount uncapped.
                    if (maxAmount != 0) {
                        ramount = Math.min(amount, maxAmount);
                    } else {
                        ZSLog.error(TAG,"data config is error ，please check ");
                    }
                }
                int discountModel = obj.optInt("discountModel", 1);//1:不上 2：按折扣
                if (discountModel == 2) {
                    // A percentage string; text that does not parse as a float is printed and
                    // leaves the capped amount unchanged. Math.ceil rounds any fraction up, so 33
                    // at 50% becomes 17.
                    String reportAmountDiscount = obj.optString("reportAmountDiscount","100");

                    try {
                        float dis = Float.parseFloat(reportAmountDiscount);
                        float disb = dis/100;
                        float disamount = ramount*disb;
                        ramount = (int)Math.ceil(disamount);
                        ZSLog.debug(TAG,"reportAmountDiscount："+dis+"  "+disb+" disamount:  "+disamount+" ramount:  "+ramount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When no rate reaches the adjusted amount, or moneyRate is still empty,
                // reportamount stays at the original amount, not the capped one; e.g. 100 capped
                // to 40 with rates [6, 30] returns 100.
                if (ramount > 0) {
                    //取充值金额列表中不小于该金额的最小值
                    int reportamount = amount;
                    for(int i =0;i<moneyRate.length;i++){
                        if(moneyRate[i]>=ramount){
                            reportamount = moneyRate[i];
                            break;
                        }
                    }
                    ZSLog.debug(TAG,"reportamount："+reportamount);
                    ZSPlugin.getInstance().addReportLogAmoumt(adtype.getName(),reportamount);
                    return reportamount;
                }
                // A discount that brings the amount to 0 or below, such as "0", returns 0 and
                // skips the report log.
                amount = 0;
            }
        }
        return amount;
    }

    /**
     * 9999 days is the window when the type or its reportDays field is missing.
     */
    private int getAdReportDays(ADTYPE adtype){
        int reportDays = 9999;
        if(adData.containsKey(adtype.getType())) {
            reportDays = adData.get(adtype.getType()).optInt("reportDays", 9999);
        }
        return reportDays;
    }

    /**
     * The window ends reportDays calendar days after the stored activation time and counts as open
     * while that end is at or after now. With activation at midnight of day D and reportDays 3,
     * the end is midnight of D+3, so 23:00 on D+2 is inside and 00:01 on D+3 is outside.
     */
    private boolean isinReportDays(ADTYPE adtype){
        boolean intime = false;
        int ReportDays = getAdReportDays(adtype);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //sdk激活时间
            String activivatetime = ZSCoreUtil.getParam("zs_opencore_activate", "0");
            ZSLog.debug(TAG,"activivatetime："+activivatetime);
            if (activivatetime.equals("0") ){
                ZSLog.debug(TAG,"activivatetime is equal 0 write current time");
                Calendar day = Calendar.getInstance();
                day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
                long zeroToday = day.getTimeInMillis() / 1000 * 1000;
                activivatetime = ""+zeroToday;
                ZSCoreUtil.saveParam("zs_opencore_activate",activivatetime);
            }
            Date activateDate = new Date(Long.parseLong(activivatetime));


            ZSLog.debug(TAG,"activateDate:"+sdf.format(activateDate));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(activateDate);
            calendar.add(Calendar.DATE, ReportDays);
            Date endDate = calendar.getTime();
            ZSLog.debug(TAG,"endDate:"+sdf.format(endDate));
            Date currentDate = new Date();
            ZSLog.debug(TAG,"currentDate:"+sdf.format(currentDate));
            int result = endDate.compareTo(currentDate);
            ZSLog.debug(TAG,"endDate compareTo currentDate result:"+result);
            if(result >= 0){
                intime = true;
            } else {
                intime = false;
            }

            ZSLog.debug(TAG,"isinReportDays:"+adtype+"  :"+ intime);
            return intime;
    }

    /**
     * Each constant pairs the number matched against the config's "type" with a plugin name used
     * in the order-flag key and the report log.
     */
    public enum ADTYPE {
        GDT(2,"gdtaction"),
        KS(3,"turboagent"),
        JL(4,"rangersapplog"),
        BD(5,"baiduaction"),
        AQY(6,"qilinktrans"),
        ALHC(7,"gism"),
        RY(8,"tracking"),
        TF(9,"platformreport"),
        GE(10,"GravityEngine");

        private final int type;
        private final String pluginName;

        ADTYPE(int typ,String pn) {
            this.type = typ;
            this.pluginName = pn;
        }

        public int getType() {
            return type;
        }

        public String getName(){return pluginName;}
    }
}
