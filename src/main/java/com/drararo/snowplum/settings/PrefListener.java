package com.drararo.snowplum.settings;

/**
 * 首选项更改监听接口。<br>
 * 对数据类型作了简化处理。
 */
public interface PrefListener {
    
    /**
     * 首选项的数据更改通知。
     */
    void onPrefChanged(String key, int data);
}
