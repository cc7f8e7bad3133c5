/* Stand-in for the ImagePicker library: one picked or taken image, as returned to the caller. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}
