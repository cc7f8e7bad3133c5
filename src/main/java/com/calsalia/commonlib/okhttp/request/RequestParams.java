/*
 * Collects text and file parameters in insertion-ordered maps, which CommonRequest reads directly.
 */
package com.calsalia.commonlib.okhttp.request;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 文本参数和文件参数, 按放入顺序发送. 值为null的参数不发送.
 */
public class RequestParams {

    public final Map<String, String> urlParams = new LinkedHashMap<>();
    public final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            // Putting an existing key replaces its value but keeps the key's original position.
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // The file is checked before the key, so a missing or non-regular file throws even when
        // the key is null. A null key with a valid file is silently dropped.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }
}
