package com.calsalia.commonlib.adutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * 使用SharedPreferences的帮助类
 */
public final class SmartPreferences {
    private static final String TAG = SmartPreferences.class.getSimpleName();

    /**
     * 普通共享文件 使用时必须使用register注册才可使用。
     */
    private static final String COMMON_FILE = "common_file";
    /**
     * Only register sets this. Named-file lookups read it, so calling them before register throws
     * a NullPointerException.
     */
    protected Context context;
    /**
     * Backs every call whose file is null or empty. It stays null until register runs.
     */
    protected static SharedPreferences sharedPreferences;

    /**
     * 注册SharedPreferences
     *
     * @param context 上下文对象
     */
    public static void register(Context context) {
        // Must run before any other method. Calling it again replaces both the context and the
        // default file.
        getInstance().context = context;
        sharedPreferences = context.getSharedPreferences(COMMON_FILE, Context.MODE_PRIVATE);
    }

    private static volatile SmartPreferences instance;

    private static SmartPreferences getInstance() {
        // While context is still null, every call takes the lock. After register, the fast path
        // skips it.
        if (instance == null || instance.context == null) {
            synchronized (SmartPreferences.class) {
                if (instance == null)
                    instance = new SmartPreferences();
            }
        }
        return instance;
    }

    private SmartPreferences() {
    }

    /**
     * 获取 share对象
     *
     * @param file 文件名，如果file为空则获取默认对象
     * @return SharedPreferences对象
     */
    public static SharedPreferences getSharedPreferences(String file) {
        // An empty string selects the default file, just as null does.
        return TextUtils.isEmpty(file) ? sharedPreferences :
                getInstance().context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * 添加一个String对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putString(String file, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(file).edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk asynchronously. The value is readable
        // immediately but may be lost if the process dies before the write.
        editor.apply();
    }

    /**
     * 添加一个String对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    /**
     * 添加一个Int对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putInt(String file, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(file).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 添加一个Int对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putInt(String key, int value) {
        putInt(null, key, value);
    }

    /**
     * 添加一个Boolean对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putBoolean(String file, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(file).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 添加一个Boolean对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    /**
     * 添加一个Float对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putFloat(String file, String key, float value) {
        SharedPreferences.Editor editor = getSharedPreferences(file).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * 添加一个Float对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putFloat(String key, float value) {
        putFloat(null, key, value);
    }

    /**
     * 添加一个Long对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putLong(String file, String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences(file).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 添加一个Long对象
     *
     * @param key   key值
     * @param value value值
     */
    public static void putLong(String key, long value) {
        putLong(null, key, value);
    }

    /**
     * 根据key取出String值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回空字符串
     */
    public static String getString(String key) {
        return getString(null, key);
    }

    /**
     * 取出String,如果为空,则取默认值
     *
     * @param defValue 默认值，当value的值为空时返回
     * @return Value
     */
    public static String optString(String key, String defValue) {
        return optString(null, key, defValue);
    }

    /**
     * 根据key取出String值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回空字符串
     */
    public static String getString(String file, String key) {
        return optString(file, key, "");
    }

    /**
     * 取出String,如果为空,则取默认值
     *
     * @param defValue 默认值，当value的值为空时返回
     * @return Value
     */
    public static String optString(String file, String key, String defValue) {
        // A stored empty string also yields defValue. With a null defValue and a missing key,
        // getString returns null and equals throws.
        return getSharedPreferences(file).getString(key, defValue).equals("") ? defValue : getSharedPreferences(file).getString(key, defValue);
    }

    /**
     * 根据key取出int值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回-1
     */
    public static int getInt(String key) {
        return getInt(null, key);
    }

    /**
     * 取出Int,如果没有值,则取默认值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value
     */
    public static int optInt(String key, int defValue) {
        return optInt(null, key, defValue);
    }

    /**
     * 根据key取出int值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回-1
     */
    public static int getInt(String file, String key) {
        // -1 is also returned when -1 is actually stored; use containsKey to tell the two apart.
        return optInt(file, key, -1);
    }

    /**
     * 取出Int,如果没有值,则取默认值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value
     */
    public static int optInt(String file, String key, int defValue) {
        // Reading a key that was stored under another type throws ClassCastException.
        return getSharedPreferences(file).getInt(key, defValue);
    }

    /**
     * 根据key取出Boolean值
     *
     * @param key   根据key取出Value的值
     * @return value的值，如果没有值，则返回false
     */
    public static boolean getBoolean(String key) {
        return getBoolean(null, key);
    }

    /**
     * 取出Boolean值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value值
     */
    public static boolean optBoolean(String key, boolean defValue) {
        return optBoolean(null, key, defValue);
    }

    /**
     * 根据key取出Boolean值
     *
     * @param key   根据key取出Value的值
     * @return value的值，如果没有值，则返回false
     */
    public static boolean getBoolean(String file, String key) {
        // false is both the default and a valid stored value, so check contains when the
        // difference matters.
        return optBoolean(file, key, false);
    }

    /**
     * 取出Boolean值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value值
     */
    public static boolean optBoolean(String file, String key, boolean defValue) {
        return getSharedPreferences(file).getBoolean(key, defValue);
    }

    /**
     * 根据key取出float值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回-1
     */
    public static float getFloat(String key) {
        return getFloat(null, key);
    }

    /**
     * 取出Float,如果没有值,则取默认值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value
     */
    public static float optFloat(String key, float defValue) {
        return optFloat(null, key, defValue);
    }

    /**
     * 根据key取出float值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回-1
     */
    public static float getFloat(String file, String key) {
        // As with getInt, a stored -1 cannot be told from a missing key.
        return optFloat(file, key, -1);
    }

    /**
     * 取出Float,如果没有值,则取默认值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value
     */
    public static float optFloat(String file, String key, float defValue) {
        return getSharedPreferences(file).getFloat(key, defValue);
    }

    /**
     * 根据key取出Long值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回-1
     */
    public static long getLong(String key) {
        return getLong(null, key);
    }

    /**
     * 取出Long,如果没有值,则取默认值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value
     */
    public static long optLong(String key, long defValue) {
        return optLong(null, key, defValue);
    }

    /**
     * 根据key取出Long值
     *
     * @param key 根据key取出Value的值
     * @return value的值，如果没有值，则返回-1
     */
    public static long getLong(String file, String key) {
        return optLong(file, key, -1);
    }

    /**
     * 取出Long,如果没有值,则取默认值
     *
     * @param defValue 默认值，当没有值时返回
     * @return Value
     */
    public static long optLong(String file, String key, long defValue) {
        return getSharedPreferences(file).getLong(key, defValue);
    }

    /**
     * 根据key删除属性
     *
     * @param key 根据key进行删除
     */
    public static void remove(String key) {
        // Same as remove(null, key): it acts on the default file.
        SharedPreferences.Editor editor = getSharedPreferences(null).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 根据key删除属性
     *
     * @param key 根据key进行删除
     */
    public static void remove(String file, String key) {
        SharedPreferences.Editor editor = getSharedPreferences(file).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 判断是否存在key
     *
     * @param key 要判断的key
     */
    public static boolean containsKey(String key) {
        return getSharedPreferences(null).contains(key);
    }

    /**
     * 判断是否存在key
     *
     * @param key 要判断的key
     */
    public static boolean containsKey(String file, String key) {
        return getSharedPreferences(file).contains(key);
    }

    /**
     * 以Map形式返回当前全部的配置
     *
     * @return Map<String, ?>,返回Map形式的string列表
     */
    public static Map<String, ?> getAll() {
        // The returned map mirrors the stored data and must not be modified.
        return getSharedPreferences(null).getAll();
    }

    /**
     * 以Map形式返回当前全部的配置
     *
     * @return Map<String, ?>
     */
    public static Map<String, ?> getAll(String file) {
        return getSharedPreferences(file).getAll();
    }

    /**
     * 通过key判断当前是否此对象key
     *
     * @param key 根据key,确定是否此对象
     * @return 如果包含此对象，则为true，反之false
     */
    public static boolean contains(String key) {
        // Identical to containsKey(key).
        return getSharedPreferences(null).contains(key);
    }

    /**
     * 通过key判断当前是否此对象key
     *
     * @param key 根据key,确定是否此对象
     * @return 如果包含此对象，则为true，反之false
     */
    public static boolean contains(String file, String key) {
        return getSharedPreferences(file).contains(key);
    }


    /**
     * 清除存储在名为“file”的文件中的全部数据
     *
     * @param file 文件名称
     */
    public static void clear(String file) {
        // A null or empty file clears the default common file.
        getSharedPreferences(file).edit().clear().apply();
    }
}
