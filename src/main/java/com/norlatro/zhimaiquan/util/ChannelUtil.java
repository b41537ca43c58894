/*
 * Resolves the app's channel in three tiers: a static in-memory value, a SharedPreferences value
 * stored with the version code it was read under, and the name of an entry under META-INF/ in the
 * installed APK. A value read from the APK is saved to preferences together with the current
 * version code, so after an app update the stored value is ignored and the APK is read again.
 * Channel strings have the form "id_name" and getChannelModel splits them into a ChannelModel.
 * When no tier yields a value, a default with id "-1" and name "test" is returned.
 */
package com.norlatro.zhimaiquan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norlatro.zhimaiquan.model.ChannelModel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取渠道号的帮助类
 *
 */
public class ChannelUtil {

    /**
     * 上一次的获取时的版本号
     */
    private static final String CHANNEL_VERSION_KEY = "channel_version";

    /**
     * Preference key for the channel string, and also the suffix appended to "META-INF/" to find
     * the APK entry.
     */
    private static final String CHANNEL_KEY = "channel";

    /**
     * 标签
     */
    private static final String TAG = "ChannelUtil";

    /**
     * 渠道对象
     */
    private static ChannelModel mChannel;

    /**
     * 1,先检查是否有缓存的渠道对象 2,如果没有则去preferences文件里拿 3,preferences中的值仅在与当前的版本号一致时有效
     * 4,否则从apk里读取，并把从apk里读到的值保存到preferences里
     *
     * @return 渠道对象
     */
    public static ChannelModel getChannel(Context context) {

        // mChannel is assigned only in this method and never cleared, so after the first real hit
        // the process keeps that channel.
        if (mChannel != null) {
            // 如果存在，则直接返回
            LoggerUtil.d(TAG, "Get channel from cache--->" + mChannel.toString());
            return mChannel;
        } else {

            // 判断是否在preferencey中保存
            String channel = getChannelBySharedPreferences(context);

            // An empty string here means nothing was saved, the saved version differs from the
            // current one, or the version lookup failed.
            if (!TextUtils.isEmpty(channel)) {
                mChannel = getChannelModel(channel);
                // 从preferences中取得
                LoggerUtil.d(TAG, "Get channel from SharedPreferences--->" + mChannel.toString());

                return mChannel;
            } else {

                // 从apk里面获取
                channel = getChannelFromApk(context, CHANNEL_KEY);

                if (!TextUtils.isEmpty(channel)) {

                    mChannel = getChannelModel(channel);
                    LoggerUtil.d(TAG, "Get channel from apk--->" + mChannel.toString());
                    // 保存到preferences里
                    saveChannelBySharedPreferences(context, channel);
                    return mChannel;
                } else {
                    // 如果前面都没有返回，则创建一个默认渠道（不缓存）
                    ChannelModel model = new ChannelModel();
                    // The default is not stored in mChannel, so each later call tries preferences
                    // and the APK again.
                    model.setChannelId("-1");
                    model.setChannelName("test");
                    return model;
                }
            }

        }

    }

    /**
     * 从apk中获取渠道号
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        // sourceDir is the path of the installed APK file, which is opened as a zip below.
        String sourceDir = appinfo.sourceDir;

        // 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Prefix match: the first entry whose path starts with "META-INF/channel" wins,
                // e.g. "META-INF/channel_1001_store". If several entries match, enumeration order
                // decides.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On a read failure ret stays "", so the method returns "".
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 取第一个"_"之后的部分作为渠道号
        String[] split = ret.split("_");
        String channel = "";
        // For "META-INF/channel_1001_store" the split gives ["META-INF/channel", "1001", "store"],
        // and the substring after the first "_" is "1001_store". With no "_", or with ret still
        // "", the split has length 1 and "" is returned.
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }

    /**
     * 保存渠道号及当前版本号
     */
    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, channel);
        // The stored version code lets getChannelBySharedPreferences reject this value once the
        // app's version code changes.
        editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    /**
     * 从preference中获取渠道号
     */
    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersionCode = getVersionCode(context);
        String channel = "";
        // -1 is getVersionCode's failure value. Without a current version there is nothing to
        // compare against, so the stored value is not used.
        if (currentVersionCode == -1) {
            return channel;
        } else {
            int versionCodeSaved = sp.getInt(CHANNEL_VERSION_KEY, -1);
            // The -1 default means no version was ever saved.
            if (versionCodeSaved == -1) {
                return channel;
            } else {
                // e.g. saved 12, current 13: "" is returned and getChannel reads the APK again.
                if (currentVersionCode != versionCodeSaved) {
                    return channel;
                } else {
                    channel = sp.getString(CHANNEL_KEY, "");
                    return channel;
                }

            }
        }

    }

    /**
     * 获取版本号
     */
    private static int getVersionCode(Context context) {

        // Stays -1 when the package lookup throws.
        int versionCode = -1;
        try {
            // 获取程序版本号
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * 获取模型
     */
    private static ChannelModel getChannelModel(String channel) {
        ChannelModel channelModel = new ChannelModel();
        if (TextUtils.isEmpty(channel)) {
            // 如果为空，则创建一个默认渠道
            channelModel.setChannelId("-1");
            channelModel.setChannelName("test");
        } else {

            // Without "_" the name is empty. "1001_store" gives id "1001" and name "store", and any
            // text after a second "_" is dropped.
            String[] parts = channel.split("_");
            channelModel.setChannelId(parts[0]);
            channelModel.setChannelName(parts.length > 1 ? parts[1] : "");
        }

        return channelModel;
    }

}
