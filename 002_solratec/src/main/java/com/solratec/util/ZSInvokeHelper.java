/*
 * Wraps Java reflection so callers can create objects, call methods and read public fields by
 * name. The throwing helpers (newInstance, invokeInstanceMethod, invokeMethod) resolve members
 * with getConstructor or getMethod, so only public members with exactly the given parameter
 * classes match, and failures propagate to the caller. The other helpers catch failures, log or
 * print them, and return null instead. callObjectFunction and invokeByName scan getDeclaredMethods
 * by name and argument count. callObjectFunction also compares types through getType, which maps
 * wrapper class names to primitive names.
 */
package com.solratec.util;

import android.text.TextUtils;

import com.solratec.zslog.ZSLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ZSInvokeHelper {
    private static final String Tag = "ZSInvokeHelper";

    /**
     * Parameter types come from each argument's runtime class, so the constructor must be public
     * and declare exactly those classes. An Integer argument does not match an int parameter, and
     * a String argument does not match an Object parameter. args and every element must be
     * non-null, since each is dereferenced.
     */
    public static Object newInstance(String className, Object[] args)
            throws Exception {
        Class<?> newoneClass = Class.forName(className);

        // 获取对应的构造方法
        Class<?>[] argsClass = new Class[args.length];
        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }
        Constructor<?> cons = newoneClass.getConstructor(argsClass);

        // 创建该对象的实例
        return cons.newInstance(args);
    }
    //调用实例方法
    public static Object invokeInstanceMethod(String className,String methodName) throws Exception {
        Object[] oArray = {};
        Class<?>[] paramTypeArray = {};
        return invokeInstanceMethod(className,methodName,oArray,paramTypeArray);
    }
    /**
     * The target object comes from a public static no-argument getInstances on className, and
     * methodName is then resolved on that object's runtime class. paramTypeArray must list the
     * declared parameter types exactly, with oArray lined up against it.
     */
    public static Object invokeInstanceMethod(String className,String methodName,Object[] oArray,Class<?>[] paramTypeArray) throws Exception {
        Object instance = invokeMethod(className,"getInstances");
        Class<?> c = instance.getClass();
        // 确认实例类上存在该方法，不存在时抛出异常
        c.getMethod(methodName,paramTypeArray);
        // The method is called on the instance from getInstances.
        return invokeMethod(instance,methodName,oArray,paramTypeArray);
    }

    public static Object invokeMethod(String className,String methodName) throws Exception {
        Object[] oArray = {};
        Class<?>[] paramTypeArray = {};
        return invokeMethod(className,methodName,oArray,paramTypeArray);
    }

    /**
     * The Class object is passed as the receiver, which Method.invoke ignores only for static
     * methods. A resolved instance method therefore throws IllegalArgumentException to the caller,
     * so this overload suits public static methods such as the plugins' getChannel.
     */
    public static Object invokeMethod(String className,String methodName,Object[] oArray,Class<?>[] paramTypeArray) throws Exception {
        Class<?> c = Class.forName(className);
        Method method = c.getMethod(methodName,paramTypeArray);
        return  method.invoke(c,oArray);
    }
    public static Object invokeMethod(Object object,String methodName) throws Exception {
        Object[] oArray = {};
        Class<?>[] paramTypeArray = {};
        return invokeMethod(object,methodName,oArray,paramTypeArray);
    }

    /**
     * Lookup uses the object's runtime class, so inherited public methods are found. Exceptions
     * thrown by the target arrive wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object object,String methodName,Object[] oArray,Class<?>[] paramTypeArray) throws Exception {
        Class<?> c = object.getClass();
        Method method = c.getMethod(methodName,paramTypeArray);
        return  method.invoke(object,oArray);
    }


    /**
     * 根据函数名称， 调用某个对像的函数，参数由参数列表决定
     *
     * @param objectval
     * @param functionName
     * @param params
     * @return
     */
    public static Object callObjectFunction(Object objectval, String functionName, Object... params) {
        String actionType = "callObjectFunction";
        if (objectval == null || TextUtils.isEmpty(functionName)) {
            ZSLog.error(Tag, actionType, "object or function is null please check");
            return null;
        }

        // 默认值
        Object object = null;
        // Only methods declared directly on the runtime class are scanned, so an inherited method
        // is never found, even when it is public.
        Class<?> clazz = objectval.getClass();
        Method[] mds = clazz.getDeclaredMethods(); // 获取该类的所有方法（含私有方法）
        // A null params array counts as zero arguments and matches only no-argument methods.
        int p = params == null ? 0 : params.length;

        ZSLog.info(Tag, actionType,"callObjectFunction invoke:" + functionName + " with " + p + " params");
        Method fm = null;

        // The first method in getDeclaredMethods order with the same name, count and normalised
        // types wins. That order is unspecified, so overloads that normalise alike, such as one
        // taking int and one taking Integer, may resolve either way.
        for (Method m : mds) {

            if (m.getName().equals(functionName)) {

                Class<?>[] paramTypeArray = m.getParameterTypes();
                if (paramTypeArray.length != p) {
                    continue;
                }

                // 比较参数类型
                if (p == 0) {
                    fm = m;
                    break;
                }
                // 比较有值函数，比较
                boolean isEqualAllParamType = true;
                // A parameter declared int gives "int", and an Integer argument gives
                // "java.lang.Integer", which normalises to "int", so they match. A reference
                // parameter must equal the argument's runtime class name exactly, so a List
                // parameter never matches an ArrayList argument. Every params element must be
                // non-null because getObjectType calls getClass on it outside any try.
                for (int i = 0; i < p; i++) {
                    String type0 = getType(paramTypeArray[i]);
                    String type1 = getObjectType(params[i]);
                    if (!type0.equals(type1)) {
                        isEqualAllParamType = false;
                        break;
                    }
                }

                if (isEqualAllParamType) {
                    fm = m;
                    break;
                }
            }
        }

        if (fm == null) {
            ZSLog.info(Tag, actionType, "not found the method name:" + functionName + " with " + p + " params");
            return null;
        }
        try {
            // No setAccessible call is made, so a matched non-public method raises
            // IllegalAccessException here. That, a bad argument or an exception from the target is
            // logged and returns null, which is also what a void method yields.
            object = fm.invoke(objectval, params);
        } catch (Exception e) {
            e.printStackTrace();
            ZSLog.error(Tag, actionType, "invoke the method name:" + functionName + " error: " + e.getLocalizedMessage());
            return null;
        }

        return object;

    }


    /**
     * 获取Object对象的类型
     *
     * @param obj  对象
     * @return
     */
    public static String getObjectType(Object obj) {
        String type = obj.getClass().getName();
        return getType(type);
    }

    /**
     * 获取类类型
     * @param clz
     * @return
     */
    public static String getType(Class<?> clz){
        String type = clz.getName();
        return getType(type);
    }

    /**
     * 获取type 类型对应的 api 中类型
     * @param str
     * @return
     */
    public static String getType(String str){
        // Everything up to the last dot is stripped, and the eight wrapper simple names map to
        // primitive names; any other name is returned whole. Example: "java.lang.Character" gives
        // "char", while "java.lang.String" and "int" (no dot, lastIndexOf -1) come back unchanged.
        int lindex = str.lastIndexOf('.');
        String mainName = str.substring(lindex+1);
        if (mainName.equals("Integer")) {
            return "int";
        } else if (mainName.equals("Boolean")) {
            return "boolean";
        } else if (mainName.equals("Double")) {
            return "double";
        } else if (mainName.equals("Long")) {
            return "long";
        } else if (mainName.equals("Float")) {
            return "float";
        } else if (mainName.equals("Byte")) {
            return "byte";
        } else if (mainName.equals("Short")) {
            return "short";
        } else if (mainName.equals("Character")) {
            return "char";
        }
        return str;
    }

    /**
     * 根据字段取得其值
     *
     * @param object
     * @param fieldName
     * @return
     */
    public static Object getFieldValueByFieldName(Object object, String fieldName) {
        String actionType = "getFieldValueByFieldName";
        Object value = null;
        if (object == null) {
            ZSLog.error(Tag, actionType, "object is null please check");
            return value;
        }
        if (TextUtils.isEmpty(fieldName)) {
            ZSLog.error(Tag, actionType, "fieldName is null please check");
            return value;
        }
        Field field;
        try {
            // getField sees only public fields, inherited and static ones included. An unknown or
            // non-public name throws NoSuchFieldException, which the catch turns into a null
            // return.
            field = object.getClass().getField(fieldName);
            if (field == null) {
                ZSLog.error(Tag, actionType, "the field name :" + fieldName +
                        "does not belong the object:" + object.getClass().getName());
                return value;
            }
            value = field.get(object);
        } catch (Exception e) {
            ZSLog.error(Tag, actionType, "get the field value:" + fieldName + " error: " + e.getLocalizedMessage());
            return value;
        }
        return value;
    }


    /**
     *反射调用static 函数 并返回值
     * @param className   类名
     * @param methodName 类里面的需要调用的方法名
     * @param paramType  方法参数的类型列表
     * @param params    参数列表
     * @return
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramType, Object... params) {
        Object object = null;
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod needs a public method whose declared types equal paramType exactly. Any
            // failure is printed and leaves object null, so a null result cannot be told apart
            // from a method returning null or void.
            Method method = clazz.getMethod(methodName, paramType);
            object = method.invoke(clazz, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     *   反射调用函数，object 为空时按类名调用 static 函数
     * @param className    函数所在类名称
     * @param functionName    函数名称
     * @param params
     * @return
     */
    private static Object invokeByName(String className, Object objectval, String functionName, Object[] params) {
        // When objectval is given, its runtime class is used and className is ignored. Otherwise
        // className is loaded and the call later uses a null receiver, which suits only static
        // methods.
        Class<?> clazz = null;
        if (objectval != null) {
            clazz = objectval.getClass();
        } else {
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (null == clazz) {
            return null;
        }

        // 默认值
        Object object = null;
        Method[] mds = clazz.getDeclaredMethods(); // 获取该类的所有方法（含私有方法）
        int p = params == null ? 0 : params.length;

        ZSLog.info(Tag, "callObjectFunction invoke:" + functionName + " with " + p + " params");

        Method fm = null;

        // The first declared method with the right name and argument count is taken, so same-count
        // overloads are not distinguished.
        for (Method m : mds) {

            if (m.getName().equals(functionName)) {

                Class<?>[] paramTypeArray = m.getParameterTypes();
                if (paramTypeArray.length != p) {
                    continue;
                }

                if (p == 0) {
                    fm = m;
                    break;
                }

                // 不比较参数类型，只按参数个数匹配
                boolean isEqualAllParamType = true;
                for (int i = 0; i < p; i++) {
                }

                if (isEqualAllParamType) {
                    fm = m;
                    break;
                }
            }
        }

        if (null == fm) {
            ZSLog.warning(Tag, "not found the method name:" + functionName + " with " + p + " params");
            return null;
        }

        try {
            // With a null receiver an instance method fails here. Like any invocation failure,
            // this is logged and gives null.
            object = fm.invoke(objectval, params);
        } catch (Exception e) {
            ZSLog.error(Tag, "invoke the method name:" + functionName + "  " + e.getMessage());
            return null;
        }

        return object;
    }

    /**
     *   反射调用 static 函数
     * @param className   函数所在类名称
     * @param functionName  函数名称
     * @param params
     * @return
     */
    public static Object invokeStaticMode(String className, String functionName, Object[] params) {
        return invokeByName(className, null, functionName, params);
    }

    /**
     *   反射调用 非 static 函数
     * @param object     对象
     * @param functionName
     * @param params
     * @return
     */
    public static Object invokeMode(Object object, String functionName, Object[] params) {
        // Only this entry point checks the object and the name before delegating to invokeByName.
        if (object == null || TextUtils.isEmpty(functionName)) {
            ZSLog.error(Tag, "object or function is null please check");
            return null;
        }
        return invokeByName(null, object, functionName, params);
    }
}
