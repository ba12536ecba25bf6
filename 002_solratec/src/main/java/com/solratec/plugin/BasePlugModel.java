/*
 * Base for plugin modules that expose named functions called by reflection. A subclass registers
 * each callable method name with its parameter types in functionMap from setFunctionMap, which the
 * constructor runs. isSupport checks that registry, and callFunctionEX uses it to find and invoke
 * the declared method, with PluginTransformUtil casting the loose argument list into the right
 * slots. Logging helpers tag entries with the concrete class name, alog also records a report
 * entry through ZSPlugin, and the lifecycle hooks are empty defaults a subclass may override.
 */
package com.solratec.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public abstract class BasePlugModel {

    /**
     * Maps a method name to the exact parameter types of a method declared on the concrete
     * subclass; the same array both sizes the argument array and selects the Method.
     */
    protected HashMap<String,Class[]> functionMap = new HashMap<>();
    protected String TAG = "BasePlugModel";
    protected Activity mActivity;
    protected String myModelType = "";
    protected String mVersion = "";

    public BasePlugModel(@NotNull String modelType)
    {
        // Uses the runtime subclass name, so log tags name the concrete plugin rather than the
        // base.
        TAG = this.getClass().getSimpleName();
        myModelType = modelType;
        // Runs during base construction: functionMap already exists because base field
        // initializers run before the constructor body, but subclass fields are not yet assigned,
        // so setFunctionMap must not rely on them.
        setFunctionMap();
    }

    protected abstract void parseData(JSONObject data);
    protected abstract void setFunctionMap();

    /**
     * Answers whether the name was registered; an empty map gives false without a lookup.
     */
    public boolean isSupport(String functionName)
    {
        boolean status = false;
        if(functionMap==null||functionMap.size()==0)
        {
            return status;
        }
        if(functionMap.containsKey(functionName))
        {
            Class[] paramTypes = Objects.requireNonNull(functionMap.get(functionName));
            if(paramTypes!=null)
            {
                status = true;
            }
        }
        return status;
    }

    public abstract void initActivity(@NotNull Activity activity);

    public abstract void initApplication(@NotNull Application application , @NotNull JSONObject config);

    public abstract Object callFunction(@NotNull String funcName, Object... infos);

    /**
     * Looks up funcName in functionMap and invokes the matching method on this instance by
     * reflection. Unregistered names and any reflection or invocation failure give null; only the
     * first paramTypes.length entries of infos are passed on.
     */
    protected Object callFunctionEX(@NotNull String funcName, Object... infos)
    {
        Object o = null;
        if(functionMap.containsKey(funcName))
        {
            Class[] paramTypes = Objects.requireNonNull(functionMap.get(funcName));
            if(paramTypes == null)
            {
                loge("function name is not exeist functionMap :"+funcName);
            }else{

                // Too few arguments throws before the try, so unlike reflection failures this
                // reaches the caller instead of becoming null. Example: types {String, int} with
                // infos {"id"} throws, while {"id", 3, x} passes.
                if(infos.length<paramTypes.length){
                    loge(funcName+" param length error,need "+ paramTypes.length +"  param, now length is "+infos.length);
                    throw new RuntimeException(funcName+" param length error,need "+ paramTypes.length +"  param, now length is "+infos.length);
                }
                try {
                    Object[] objs = new Object[paramTypes.length];
                    objs = PluginTransformUtil.setMethodValue(objs,paramTypes,funcName,infos);
                    // getDeclaredMethod only sees methods declared by the runtime class itself,
                    // not inherited ones, and needs the exact parameter types; a missing method or
                    // an exception thrown inside the call is caught below and yields null.
                    Method method = this.getClass().getDeclaredMethod(funcName, paramTypes);
                    o = method.invoke(this,objs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return o;
    }

    protected void loge(String msg,ZSActionType actionType)
    {
        ZSLog.error(TAG,actionType,msg);
    }

    protected void loge(String msg,String actionType)
    {
        ZSLog.error(TAG,actionType,msg);
    }

    protected void logi(String msg,ZSActionType actionType)
    {
        ZSLog.info(TAG,actionType,msg);
    }

    protected void logi(String msg,String actionType)
    {
        ZSLog.info(TAG,actionType,msg);
    }

    protected void loge(String msg)
    {
        ZSLog.error(TAG,msg);
    }

    protected void logi(String msg)
    {
        ZSLog.info(TAG,msg);
    }

    protected void logw(String msg)
    {
        ZSLog.warning(TAG,msg);
    }

    /**
     * Lifecycle hooks default to doing nothing; subclasses override the ones they need.
     */
    public void onResume(Activity activity)
    {

    }

    public void onPause(Activity activity)
    {

    }
    public void onStop(Activity activity)
    {

    }
    public void onRestart(Activity activity)
    {

    }

    public void onDestroy(Activity activity)
    {

    }

    public void onNewIntent(Activity context, Intent intent) {

    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Writes an info log and also hands the call record, with myModelType, to ZSPlugin's report
     * log.
     */
    protected void alog(String funcname,String funcdesc,String param,boolean status)
    {
        logi("funcname "+funcname +"  funcdesc: "+funcdesc+" param: "+param);
        ZSPlugin.getInstance().addReportLog(myModelType,status,funcname,funcdesc,param);
    }
}
