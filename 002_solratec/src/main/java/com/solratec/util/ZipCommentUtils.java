/*
 * Determines a package code, the package member of a JSON comment, from several sources tried in a
 * fixed order by getAPKComment. The order is: a channel from the plugin enabled under
 * kuaishou_jar_read, then one from oauthsubjar, then Base64 text from the gdtreader plugin or,
 * failing that, from the installed APK file. The first two sources yield JSON built here and held
 * in static fields. The last two are decoded and kept only when their sign member matches the
 * expected constant, and are then saved through ZSAppPreference. Plugins are enabled through the
 * plugin property and called by reflection via ZSInvokeHelper.
 */
package com.solratec.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.opencore.ZSApplication;
import com.solratec.zscommon.ZSAppPreference;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipCommentUtils {
    static String Tag = "ZipCommentUtils";
    /**
     * ID of the ID-value pair that getChannelComment looks for inside the APK Signing Block.
     */
    private static int channelId = 0x19920511;
    /**
     * Holds the JSON built by buildKsApkComment. Once non-empty, it is returned for the rest of
     * the process without querying the plugin again.
     */
    private static String KsApkComment = null;
    /**
     * Rewritten by each successful checkOauthRead. getAPKComment only reads it after a true
     * result.
     */
    private static String OauthApkComment = null;

    /**
     * Returns null when no comment was found, an empty string when the comment is not JSON or
     * lacks a package member, and the package value otherwise.
     */
    public static String getPackageCodeFromComment(ZSActionType actionType) {
        // 获取字符串comment
        String packcodeStr = getAPKComment(actionType);
        String packcode = null;
        if (TextUtils.isEmpty(packcodeStr)) {
            packcode = null;
        } else {
            try {
                packcode = new JSONObject(packcodeStr).optString("package");
                if (!TextUtils.isEmpty(packcode)) {
                    ZSLog.info(Tag, actionType,"从注释中获取到分包号 :" + packcode);
                } else {
                    ZSLog.info(Tag, actionType, "从注释中获取到分包号 packcode is isEmpty");
                    packcode = "";
                }
            } catch (JSONException e) {
                ZSLog.error(Tag, actionType, "从注释中获取到分包号失败");
                e.printStackTrace();
                packcode = "";
            }
        }
        return packcode;
    }

    private static boolean checkOauthRead(Context appContext, ZSActionType actionType) {
        boolean hasOauthPlugAttach = true;
        hasOauthPlugAttach = checkPluginConfig("oauthsubjar", appContext, actionType);
        if (hasOauthPlugAttach) {
            String channel = getAPKCommentByOauth(appContext, actionType);
            ZSLog.info(Tag, actionType,"从注释中获取到分包号checkOauthRead :" + channel);
            if (!TextUtils.isEmpty(channel)) {
                // The plugin channel must have the form old_new, with two non-empty parts of equal
                // length. For "1001_2002" the comment gets package 2002 and ext.point_package_id
                // 1001. "1001_200" or a third part returns false and leaves OauthApkComment as it
                // was.
                String[] list = channel.split("_");
                if (list.length == 2) {
                    String oldpackId = list[0];  //被黑的apk的packId
                    String newpackId = list[1];  //数据库中的上报packId
                    if (!TextUtils.isEmpty(oldpackId) && !TextUtils.isEmpty(newpackId) && oldpackId.length() == newpackId.length()) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject();
                            obj.put("package",newpackId);
                            obj.put("sign", "&zs$q$k$a@game&");
                            JSONObject ext = new JSONObject();
                            ext.put("point_package_id",oldpackId);
                            obj.put("ext",ext);
                            OauthApkComment = obj.toString();
                            return  true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return  false;
    }

    private static String getAPKCommentByOauth(Context appContext,ZSActionType actionType) {
        String className = "com.solratec.plugin.oauth.read.PluginModelOauthRead";
        Object[] paramsObj = new Object[1];
        paramsObj[0] = appContext;
        Class<?>[] paramType = new Class<?>[1];
        paramType[0] = Context.class;
        ZSLog.info(Tag, actionType, "getAPKComment  巨量 " + className);
        String msg = "";
        try {
            // Calls the plugin's public static getChannel(Context). A missing class or method is
            // printed and leaves msg empty, and a null result becomes an empty string.
            msg = (String) ZSInvokeHelper.invokeMethod(className, "getChannel", paramsObj, paramType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            ZSLog.info(Tag, actionType, "getAPKComment 巨量 msg : " + msg);
        }
        return  msg;
    }

    private static String buildKsApkComment(Context appContext, ZSActionType actionType) {
        if (!TextUtils.isEmpty(KsApkComment)) {
            return KsApkComment;
        }
        String channelcode = "";
        String result = "";
        try {
            channelcode = getAPKChannelKs(appContext, actionType);
            ZSLog.error(Tag, "build Ks ApkComment channel: " + channelcode);
            if (TextUtils.isEmpty(channelcode)) {
                channelcode = "";
            } else {
                try {
                    // Only the package member comes from the plugin; point_package_id is read from
                    // the packageNo property.
                    String oldpackId = ZSProperties.getValue(appContext, "packageNo", ZSActionType.initApplication);  //被黑的apk的packId
                    JSONObject obj = null;
                    obj = new JSONObject();
                    obj.put("package",channelcode);
                    obj.put("sign", "&zs$q$k$a@game&");
                    JSONObject ext = new JSONObject();
                    ext.put("point_package_id",oldpackId);
                    obj.put("ext",ext);
                    KsApkComment = obj.toString();
                    result = KsApkComment;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The raw channel is returned, but KsApkComment stays unset, and getAPKComment
                    // checks only that field, so the search moves on.
                    result = channelcode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    private static boolean checkPluginConfig(String pluginName, Context appContext, ZSActionType actionType) {
        boolean enabled = false;
        // 检查配置文件中是否添加该插件
        String pluginConfigStr;       // 从属性文件中读取 插件的配置
        JSONObject plugConfigObj;
        pluginConfigStr = ZSProperties.getValue(appContext, "plugin",actionType);
        if (TextUtils.isEmpty(pluginConfigStr)) {
            ZSLog.error(Tag, actionType, "properties plugin is null");
        } else {
            try {
                plugConfigObj = new JSONObject(pluginConfigStr);
                // The property is a JSON object whose member per plugin is itself JSON, for
                // example {"oauthsubjar":{"status":true}}. optString renders a nested object as
                // text so it can be parsed again. A missing property, member or status, or any
                // parse error, yields false.
                String str = plugConfigObj.optString(pluginName);
                if (TextUtils.isEmpty(str)) {
                    ZSLog.info(Tag, actionType, "properties plugin  is null: " + pluginName);
                } else {
                    plugConfigObj = new JSONObject(str);
                    enabled = plugConfigObj.optBoolean("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    private static String getAPKChannelKs(Context appContext, ZSActionType actionType) {
        String className = "com.solratec.plugin.ksread.PluginModelKSRead";
        Object[] paramsObj = new Object[1];
        paramsObj[0] = appContext;
        Class<?>[] paramType = new Class<?>[1];
        paramType[0] = Context.class;
        ZSLog.info(Tag, actionType, "getAPKChannelKs  " + className);
        String channelcode = "";
        try {
            channelcode = (String) ZSInvokeHelper.invokeMethod(className, "getChannel", paramsObj, paramType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channelcode)) {
            channelcode = "";
        } else {
            ZSLog.info(Tag, actionType, "getAPKChannelKs  : " + channelcode);
        }
        return  channelcode;
    }

    /**
     * 根据分包的不同，从apk的comment中使用不同的方法获取 分包号
     *
     * @return
     */
    public static String getAPKComment(ZSActionType actionType) {
        // Without the application context, every source is skipped and the empty string is
        // returned.
        Application appContext = ZSApplication.getApplication();
        if (null == appContext) {
            ZSLog.error(Tag, actionType, "application is null");
            return "";
        }
        ZSLog.error(Tag, actionType, "application is ： " + appContext);
        // 先检查是不是快手port添加的
        boolean hasPlugAttach =false;

        hasPlugAttach = checkPluginConfig("kuaishou_jar_read",appContext,actionType);

        if (hasPlugAttach) {
            // The return value is ignored; only the static KsApkComment decides whether this
            // source wins.
            buildKsApkComment(appContext, actionType);
            if (!TextUtils.isEmpty(KsApkComment)) {
                // 如果点位插件包接入就返回，否则继续往下走
                return  KsApkComment;
            }
        }

        // A false result or an empty OauthApkComment falls through to the Base64 sources.
        if (checkOauthRead(appContext, actionType) && !TextUtils.isEmpty(OauthApkComment)) {
            return OauthApkComment;
        }

        // 检查配置文件中是否添加 广点通 插件
        String behaviorMsgStr = "";
        String comment = "";

        hasPlugAttach = checkPluginConfig("gdtreader",appContext,actionType);

        if (hasPlugAttach) {
            behaviorMsgStr = getAPKCommentGDT(appContext,actionType);
        }

        if (TextUtils.isEmpty(behaviorMsgStr)) {
            // 广点通取不到值再去走zsscore 方式获取
            behaviorMsgStr = getChannelComment(appContext.getPackageResourcePath());
        }

        if (TextUtils.isEmpty(behaviorMsgStr)) {
            comment = "";
            return comment;
        }
        // Only decoded text that parses as JSON and carries the expected sign is returned and
        // stored with setAnnotation. Undecodable text, non-JSON text or another sign all give an
        // empty string.
        comment = decodeBase64Comment(behaviorMsgStr,actionType);
        if (TextUtils.isEmpty(comment)) {
            comment = "";
        } else {
            try {
                JSONObject msgObj = new JSONObject(comment);
                String sign = msgObj.optString("sign");
                if ("&zs$q$k$a@game&".equals(sign)) {
                    ZSAppPreference.setAnnotation(comment);
                } else {
                    comment = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                comment = "";
            }
        }
        return comment;
    }

    private static String decodeBase64Comment(String behaviorMsgStr,ZSActionType actionType) {
        // The stored text uses '.' and '_' for '+' and '/'; these are swapped back and the missing
        // padding restored. Example: "YWI" has length 3, becomes "YWI=" and decodes to "ab". A
        // remainder of 1 is never valid, so the decoder throws and the result is empty.
        String newBehaviorStr = behaviorMsgStr.replaceAll("\\.", "+");
        newBehaviorStr = newBehaviorStr.replaceAll("_", "/");
        switch (newBehaviorStr.length() % 4) {  // base64解码，字串长度必须是4的倍数
            case 2:
                newBehaviorStr += "==";
                break;
            case 3:
                newBehaviorStr += "=";
                break;
        }
        String behaviorMsg = "";
        try {
            byte[] behaviorArr = Base64.getDecoder().decode(newBehaviorStr);
            behaviorMsg = new String(behaviorArr, "UTF-8");
            ZSLog.info(Tag, actionType, "getAPKComment base64 解析结果：" + behaviorMsg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ZSLog.error(Tag, actionType,"getAPKComment base64 解析失败");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ZSLog.error(Tag, actionType,"getAPKComment base64 解析失败11");
        }
        return  behaviorMsg;
    }

    private static String getAPKCommentGDT(Context appContext,ZSActionType actionType) {
        String className = "com.solratec.plugin.gdt.read.ChannelReaderUtil";
        Object[] paramsObj = new Object[1];
        paramsObj[0] = appContext;
        Class<?>[] paramType = new Class<?>[1];
        paramType[0] = Context.class;
        ZSLog.info(Tag, actionType,"getAPKComment  广点通 " + className);
        String msg = "";
        try {
            // Returns the Base64 text that getAPKComment decodes, or an empty string when the
            // plugin is absent or returns nothing.
            msg = (String) ZSInvokeHelper.invokeMethod(className, "getChannel", paramsObj, paramType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            ZSLog.info(Tag, actionType, "getAPKComment 广点通 : " + msg);
        }
        return  msg;
    }

    private static String getChannelComment(String channelApk) {
        ZipFile zipFile = null;
        String value = null;
        try {
            zipFile = new ZipFile(channelApk);

            //先获取comment

            value = zipFile.getComment();

            ZSLog.info(Tag, "注释: " + value);

            // The End of Central Directory record is 22 bytes plus the comment, and its central
            // directory offset field lies 16 bytes in. For a 1000-byte file with a 10-byte
            // comment, the record starts at 968 and the field at 984. The comment's byte count
            // here must equal its stored length for this to land correctly.
            long len = value == null ? 0L : value.getBytes().length;

            ZSLog.info(Tag, "注释长度: " + len);

            //eocdr 长度
            len = 22L + len;

            File apkFile = new File(channelApk);
            long offset = apkFile.length() - len;

            /*
             * eocdr 中偏移 16 处为中央目录的偏移
             */
            offset = offset + 4 * 4;

            ByteBuffer fourBb = readFile(apkFile, offset, 4);

            // readFile returns little-endian buffers, matching how ZIP and APK Signing Block
            // integers are stored.
            int apkCentralOffset = fourBb.getInt();

            /*
             * V2 签名验证
             */
            ByteBuffer sixteenValueBB = readFile(apkFile, apkCentralOffset - 16, 16);
            // When an APK Signing Block exists, its 16-byte magic ends exactly where the central
            // directory begins.
            String valStr = StandardCharsets.UTF_8.decode(sixteenValueBB).toString();
            ((Buffer) sixteenValueBB).flip();

            ZSLog.info(Tag,"签名的魔数  :" + valStr);
            if (!"APK Sig Block 42".equals(valStr)) {
                ZSLog.info(Tag,"当前安装包不具有 V2 签名 ");
                // Without the magic, the ZIP comment itself is returned.
                return value;
            }
            ZSLog.info(Tag,"当前安装包 是 V2 签名 ");
            // An 8-byte block size and the 16-byte magic precede the central directory, so the
            // trailing size field starts 24 bytes back.
            long apkCentralDirOffset = apkCentralOffset - 24;

            fourBb = readFile(apkFile, apkCentralDirOffset, 8);

            long blockSize = fourBb.getLong();

            // The size excludes the leading 8-byte size field, so the block starts at cd -
            // blockSize - 8, and pairs follow 8 bytes later. Example: cd 5000 and blockSize 100
            // give a trailing size at 4976, a block start at 4892 and a first pair at 4900.
            long pairOffset = apkCentralDirOffset - blockSize + 16;

            /*
             * 获取分包 ID
             */
            pairOffset = pairOffset + 8;

            ByteBuffer baseMsg = null;

            // Each pair is an 8-byte length, then a 4-byte ID and a value of length - 4 bytes, so
            // the next pair starts 8 + length bytes on. Scanning stops at the trailing size field.
            do {
                fourBb = readFile(apkFile, pairOffset, 8);
                long size = fourBb.getLong();
                fourBb = readFile(apkFile, pairOffset + 8, 4);
                int id = fourBb.getInt();

                if (id == channelId) {

                    baseMsg = readFile(apkFile, pairOffset + 12, (int) size - 4);

                    break;
                }
                pairOffset = pairOffset + 8 + size;
            } while (pairOffset < apkCentralDirOffset);

            // If the ID never appears, value still holds the ZIP comment, and that is returned.
            if (baseMsg != null) {
                value = StandardCharsets.UTF_8.decode(baseMsg).toString();
                ((Buffer) baseMsg).flip();
                ZSLog.info(Tag,"value :" + value);
            } else {
                ZSLog.info(Tag,"没找到value ");
            }
            return value;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Opens a fresh stream per call, skips to offset and reads up to len bytes into a buffer
     * positioned at 0, ready for getInt or getLong. Any exception gives null.
     */
    private static ByteBuffer readFile(File file, long offset, int len) {

        FileInputStream fileInputStream = null;
        ByteBuffer bb = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileInputStream.skip(offset);
            //读 len 个字节

            bb = ByteBuffer.allocate(len);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            fileInputStream.read(bb.array());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bb;
    }
}
