package com.calsalia.channelp.common.util;

import com.lzy.imagepicker.ImagePicker;

/**
 * Sets up the shared view helpers once, from the Application.
 */
public class InitViewUtil {

    /**
     * 图片选择器：单选，调用方只读取第一张图片
     */
    public static void initPicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
    }
}
