/*
 * Keeps preference values as public int fields, loaded from a private SharedPreferences file when
 * the first getInstance call builds the single instance. saveInt commits one key, then copies the
 * value into the matching field and calls the listener registered for that key, so field readers
 * and listeners see a new value only after a successful write. getInstance has to run before
 * saveInt, because saveInt reads the static context that the constructor stores.
 */
package com.drararo.snowplum.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararo.wallpaper.Scene;

import java.util.HashMap;

/**
 * Process-wide singleton holding preference values, read once from a private SharedPreferences
 * file. saveInt writes to the file, sets the key's public field and notifies at most one listener
 * per key.
 */
public final class Settings {
    
    /**
     * 设置文件Key：静态背景id
     */
    public static final String KEY_BG_ID = "bgid";
	
	/**
     * 设置文件Key：小雪下落速度
     */
    public static final String KEY_SNOW_SPEED = "snow_speed";
    
    /**
     * 设置文件Key：小雪大小
     */
    public static final String KEY_SNOW_SIZE = "snow_size";
    
    /**
     * 设置文件Key：梅花下飘速度设置
     */
    public static final String KEY_PLUM_SPEED = "plum_speed";
    
    /**
     * 设置文件Key：梅花数量设置
     */
    public static final String KEY_PLUM_COUNT = "plum_counts";
    
    /**
     * 设置文件Key：startid
     */
    public static final String KEY_STARTID = "startid";
    
    /**
     * 静态背景Id。
     */
    public int backgroundId = 0;
    
    /**
     * 小雪飘落速度
     */
    public int snowSpeed = 70;
    
    /**
     * 小雪大小
     */
    public int snowSize = 0;
    
    /**
     * 梅花飘落速度
     */
    public int plumSpeed = 25;
    
    /**
     * 梅花数量
     */
    public int plumCount = 3;
    
	/**
	 * The constructor replaces these initializers: a key absent from the file yields 0, so
	 * snowSpeed becomes 0 rather than 70, while plumCount falls back to 3 as before.
	 */
	public int startId = 0;

	/**
     * 配置文件名称。
     */
    private static final String PREF_FILE_NAME = "com.drararo.snowplum.prefs";
    
    /**
     * Later getInstance calls return this object and ignore their scene argument.
     */
    private static Settings instance;
    private static Context appContext;
    
    /**
     * 首选项更改监听器，以首选项键为索引。
     */
    private HashMap<String, PrefListener> listeners = new HashMap<>();
    
    private Settings(Context context) {
         appContext = context;
         
         SharedPreferences pref = appContext.getSharedPreferences(
                 PREF_FILE_NAME, Context.MODE_PRIVATE);
         backgroundId = pref.getInt(KEY_BG_ID, 0);
         snowSpeed = pref.getInt(KEY_SNOW_SPEED, 0);
         snowSize = pref.getInt(KEY_SNOW_SIZE, 0);
         plumSpeed = pref.getInt(KEY_PLUM_SPEED, 0);
         plumCount = pref.getInt(KEY_PLUM_COUNT, 3);
         startId = pref.getInt(KEY_STARTID, 0);
    }
    
    public static Settings getInstance(Scene scene) {
        if (instance == null) {
            instance = new Settings(scene.getContext());
        }
        return instance;
    }
    
    /**
     * 添加首选项更改监听器。<br/>
     * 每个key仅支持一个。<br/>
     * 目前没有删除接口。
     * @param l - 监听器，null无效
     * @param key - 首选项的key
     */
    public final void addListener(PrefListener l, String key) {
    	// The first listener registered for a key stays; registering another for the same key does
    	// nothing.
    	if (!listeners.containsKey(key))
    		listeners.put(key, l);
    }
    
    /**
     * 保存Int型值到首选项。<br/>
     * 同时通知监听器。
     * @return 是否保存成功
     */
    public final boolean saveInt(String key, int value) {
        SharedPreferences pref = appContext.getSharedPreferences(
                PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        // commit writes synchronously and reports success; on failure no field changes, no
        // listener runs and false is returned.
        if (editor.commit()) {
            // A key outside the six constants is still stored in the file but updates no field.
            if (KEY_BG_ID.equals(key))
                backgroundId = value;
            else if (KEY_SNOW_SPEED.equals(key))
                snowSpeed = value;
            else if (KEY_SNOW_SIZE.equals(key))
                snowSize = value;
            else if (KEY_PLUM_SPEED.equals(key))
                plumSpeed = value;
            else if (KEY_PLUM_COUNT.equals(key))
                plumCount = value;
            else if (KEY_STARTID.equals(key))
                startId = value;
            // The field is already updated, so the listener can read the new value from the
            // singleton.
            if (listeners != null && listeners.containsKey(key))
                listeners.get(key).onPrefChanged(
                        key, value);
            return true;
        }
        return false;
    }
}
