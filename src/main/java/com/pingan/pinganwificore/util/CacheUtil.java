/*
 * Maps each key to one file under the app's files directory and stores a value there with Java
 * serialization. context must be set before any call, because every path goes through file(). All
 * getters and putters reduce to read and write; the app variants join the two names with an
 * underscore. read and write share the class lock, so neither meets the other's half-written file.
 */
package com.pingan.pinganwificore.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存: 每个键一个文件(files/pawifi_cache/), 内容是Java序列化的对象。
 * 按应用区分的键在后面加上 appKey。
 */
public class CacheUtil {
	public static Context context;

	private static File file(String name) {
		File dir = new File(context.getFilesDir(), "pawifi_cache");
		// Runs on every call so the directory exists even after being deleted; its result is
		// ignored.
		dir.mkdirs();
		return new File(dir, name);
	}

	private static synchronized void write(String name, Object obj) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
			// A value that isn't Serializable throws ClassCastException here, which is logged and
			// nothing is stored.
			out.writeObject((Serializable) obj);
		} catch (Exception e) {
			TDLog.logThrowable("cache write " + name, e);
		}
	}

	private static synchronized Object read(String name) {
		File f = file(name);
		if (!f.exists()) {
			// null stands both for no entry and, below, for an entry that couldn't be read.
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			TDLog.logThrowable("cache read " + name, e);
			return null;
		}
	}

	public static Object get(String key) {
		return read(key);
	}

	public static Object getObject(String key) {
		return read(key);
	}

	public static void putObject(String key, Object obj) {
		write(key, obj);
	}

	public static void save(String key, Object obj) {
		write(key, obj);
	}

	public static Object getAppObject(String key, String appKey) {
		// Example: key ssid_config with appKey abc reads the file ssid_config_abc.
		return read(key + "_" + appKey);
	}

	public static void putAppObject(String key, Object obj, String appKey) {
		write(key + "_" + appKey, obj);
	}

	public static Object readObject(String file, String key) {
		return read(file + "_" + key);
	}

	public static void saveObject(String file, Object obj, String key) {
		write(file + "_" + key, obj);
	}

	public static void remove(String key) {
		file(key).delete();
	}

	/** 删除该文件名下的全部缓存 */
	public static void clear(String file) {
		// The parent is the pawifi_cache directory; listFiles gives null if it can't be read.
		File[] files = file(file).getParentFile().listFiles();
		if (files != null) {
			for (File f : files) {
				// Exact name or name plus underscore: clear("cfg") deletes cfg and cfg_abc but
				// keeps cfgx.
				if (f.getName().equals(file) || f.getName().startsWith(file + "_")) {
					f.delete();
				}
			}
		}
	}
}
