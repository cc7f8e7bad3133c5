/*
 * Shrinks a photo on disk to fit within 720x1280 after allowing for its EXIF rotation, writes it
 * upright as an 80-quality JPEG into an app folder on external storage, and returns that file, or
 * null when decoding or writing fails. getSmallPicFile reads only the image bounds first, swaps
 * width and height when readPictureDegree reports a quarter turn, works out a target box, then
 * doubles a sample size until the decoded image fits that box. It decodes with that sample size,
 * turns the result with rotateImage, compresses it in memory and writes the bytes out.
 * getSmallBitmap and calculateInSampleSize are a separate decode path with a 480x800 target.
 */
package com.calsalia.channelp.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.Settings;

import com.calsalia.channelp.common.manager.ChannelPlatformApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicRotateCompressUtils {
    /**
     * Size limits for getSmallPicFile; maxWidth is a float so maxWidth / maxHeight divides as
     * floats (0.5625) rather than as integers.
     */
    private static float maxWidth = 720f;
    private static int maxHeight = 1280;

    /**
     * 获取压缩后图片，及解决图片旋转
     */
    public static File getSmallPicFile(String origFilePath) {
        //获取应用sd下挂的目录：com.calsalia.channelp/uploadImg
        String tarFileDirPath = Environment.getExternalStorageDirectory() + "/com.calsalia.channelp/uploadImg";
        //获取设备id
        String deviceId = Settings.System.getString(ChannelPlatformApplication.mApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The name joins the device id and the current milliseconds; if a file with that name
        // already exists, createNewFile leaves it and the later write truncates it.
        String tarFileName = deviceId + "_" + System.currentTimeMillis() + ".jpg";
        File tarFileDir = new File(tarFileDirPath);
        if (!tarFileDir.exists()) {
            // If the directory can't be made, opening the output stream later throws
            // FileNotFoundException and the method returns null.
            tarFileDir.mkdirs();
        }
        File tarFile = new File(tarFileDir, tarFileName);
        try {
            tarFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(origFilePath, opts);
        float picHeight = opts.outHeight; //当前图片宽跟高
        float picWidth = opts.outWidth;
        float picActualHeight = picHeight, picActualWidth = picWidth;
        int angle = readPictureDegree(origFilePath);
        // 90 and 270 give odd quotients (1 and 3) while 0 and 180 give even ones, so only quarter
        // turns swap sides; a 4000x3000 photo at 90 degrees becomes 3000 wide by 4000 high.
        if (angle / 90 % 2 != 0) { //宽：高 = height ： width
            picActualHeight = picWidth;
            picActualWidth = picHeight;
        }
        float widthRatio = picActualWidth / picActualHeight;
        float maxRatio = maxWidth / maxHeight;
        float tempWidth = picActualWidth, tempHeight = picActualHeight;//缩放后的宽跟高默认值，不缩放
        // Example: 3000x4000 has ratio 0.75, above 0.5625, so width is capped at 720 and height
        // becomes 960; images within both limits keep their size and end up with sample size 1.
        if (picActualWidth > maxWidth || picActualHeight > maxHeight) {
            if (widthRatio < maxRatio) {    //图片宽高比偏小，高度取最大值，宽度按比例缩放
                tempHeight = maxHeight;
                tempWidth = tempHeight * widthRatio;
            } else if (widthRatio > maxRatio) {    //图片宽高比偏大，宽度取最大值，高度按比例缩放
                tempWidth = maxWidth;
                tempHeight = tempWidth / widthRatio;
            } else {
                tempWidth = maxWidth;
                tempHeight = maxHeight;
            }
        }
        int inSampleSize = 1;			//缩放比例
        // Doubling keeps the sample size a power of two: for 3000x4000 against 720x960, 3000/4 =
        // 750 is still too wide, so it stops at 8 and decodes about 375x500, which can be well
        // under the target.
        while (picActualWidth / inSampleSize > tempWidth || picActualHeight / inSampleSize > tempHeight) {
            inSampleSize *= 2;
        }
        opts.inSampleSize = inSampleSize;
        // Reads the same EXIF tag as angle above, so it yields the same value.
        int degree = readPictureDegree(origFilePath);
        Bitmap bitMap = null;
        FileInputStream fis = null;
        Bitmap dstbmp=null;
        try {
            // RGB_565 uses two bytes per pixel and drops alpha, which JPEG output does not keep
            // anyway.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;//optional
            // Must be cleared before the real decode, otherwise decodeStream would again return
            // only bounds and the method would return null.
            opts.inJustDecodeBounds = false;
            fis = new FileInputStream(origFilePath);
            bitMap = BitmapFactory.decodeStream(fis, null, opts);
            // A null bitmap means the file could not be decoded as an image.
            if (bitMap == null) {
                return null;
            }
            //未压缩之前的图片占用内存大小
            Bitmap.Config config = bitMap.getConfig();
            int width = bitMap.getWidth();
            int density = bitMap.getDensity();
            int rowBytes = bitMap.getRowBytes();
            int height = bitMap.getHeight();
            int byteCount = rowBytes * height;
            dstbmp = rotateImage(bitMap, degree);
            int rowBytes1 = dstbmp.getRowBytes();
            int height1 = dstbmp.getHeight();
            int byteCount1 = rowBytes1 * height1;//byteCount表示当前bitmap占用内存的字节数
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole JPEG is built in memory first, then written to the target file in one
            // call.
            dstbmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] buffer = baos.toByteArray();
            // try-with-resources closes the output stream even if the write throws.
            try (FileOutputStream fos = new FileOutputStream(tarFile)) {
                fos.write(buffer);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            // The finally block runs on the null returns too; by this point the pixels have
            // already been encoded into the buffer, so recycling does not affect the written file.
            if (dstbmp!=null&&!dstbmp.isRecycled()) {
                dstbmp.recycle();
                System.gc();
            }
            if (bitMap != null && !bitMap.isRecycled()) {
                bitMap.recycle();
                System.gc();
            }


        }
        return tarFile;
    }


    /**
     * 旋转图片
     */
    public static Bitmap rotateImage(Bitmap bitmap, int orientationDegree) {
        // createBitmap applies the rotation and shifts the result so it fits, so for 90 or 270
        // degrees the output width and height are swapped.
        Matrix matrix = new Matrix();
        matrix.postRotate((float) orientationDegree);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return bmp;
    }

    /**
     * 获取照片的方向
     */
    private static int readPictureDegree(String path) {
        // Maps the EXIF orientation to clockwise degrees; unreadable files, a missing tag and the
        // mirrored orientations all fall through to 0.
        int degree = 0;
        ExifInterface exif = null;
        try {
            // An IOException is swallowed, leaving exif null so the degree stays 0.
            exif = new ExifInterface(path);
        } catch (IOException e) {
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }

        return degree;
    }

    private static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(filePath, 480, 800);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Example: 3000x4000 against 480x800 gives a height ratio of 5 and a width ratio of
     * round(6.25) = 6; the smaller, 5, is returned.
     */
    private static int calculateInSampleSize(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

}
