/*
 * A Glide bitmap transformation that rotates each loaded image by a fixed angle in degrees. It
 * turns the angle into an EXIF orientation constant and lets TransformationUtils rotate the
 * bitmap, reusing memory from the pool.
 */
package com.evriro.thumbnialdownloader.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class MyTransformation extends BitmapTransformation {
    /**
     * The requested rotation in degrees, fixed at construction.
     */
    private int mOrientation;

    public MyTransformation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.rotateImageExif(pool, toTransform, getExifOrientation(mOrientation));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    // Maps a rotation in degrees to the matching EXIF orientation constant.
    private int getExifOrientation(int orientation) {
        // Only 90 is mapped. Any other value, such as 180 or 270, becomes ORIENTATION_NORMAL, so
        // rotateImageExif hands the bitmap back without rotating it.
        switch (orientation) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
