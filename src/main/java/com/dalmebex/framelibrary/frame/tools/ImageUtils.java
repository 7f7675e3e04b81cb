/*
 * Image helpers shared through a lazily created singleton: a size-driven bitmap shrinker, an
 * AsyncTask that loads a bitmap from a URL through Universal-Image-Loader, two reusable display
 * option sets, and thin wrappers for displaying images and clearing caches. The shrinker measures
 * a bitmap by its PNG-encoded size and rescales it until that size fits the limit. The ImageLoader
 * calls need the library's global instance to be configured first.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    private static ImageUtils imageUtils;


    private ImageUtils() {
    }

    /**
     * 获取图片工具类单例
     *
     * @return
     */
    public static ImageUtils getInstance() {
        if (imageUtils == null) {
            imageUtils = new ImageUtils();
        }
        return imageUtils;
    }

    /**
     * 通过缩放图片的方式来压缩图片，避免OOM
     *
     * @param bitmap
     * @param size   指定大小，单位kb
     * @return
     */
    public Bitmap getZoomImage(Bitmap bitmap, double size) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }

        byte[] bitmapBytes = bitmapToByteArray(bitmap, false);
        // Size in whole kilobytes of the PNG encoding, not of the in-memory pixels; integer
        // division floors, so 1500 bytes counts as 1.
        int length = bitmapBytes.length / 1024;
        while (length > size) {
            // Dividing the area by scale shrinks each side by its square root: 400 KB against a
            // 100 KB limit gives scale 4, so a 1000x800 bitmap becomes 500x400. The loop repeats
            // because PNG size does not fall exactly with area.
            double scale = length / size;
            double width = bitmap.getWidth() / Math.sqrt(scale);
            double height = bitmap.getHeight() / Math.sqrt(scale);
            bitmap = getZoomImage(bitmap, width, height);
            bitmapBytes = bitmapToByteArray(bitmap, false);
            length = bitmapBytes.length / 1024;
        }
        return bitmap;
    }


    /**
     * 按指定宽高缩放图片
     *
     * @param bitmap        需要缩放的图片
     * @param width         指定宽度
     * @param height        指定高度
     * @return
     */
    private Bitmap getZoomImage(Bitmap bitmap, double width, double height) {

        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }


        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Factors are relative to the source size; createBitmap applies them to the whole bitmap,
        // and true enables filtering for smoother scaling.
        float scaleWidth = (float) width / bitmapWidth;
        float scaleHeight = (float) height / bitmapHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
    }


    /**
     * 把bitmap转换为字节数组
     *
     * @param isRecycle 对bitmap进行压缩后，是否回收bitmap
     * @param bitmap    需要转换的bitmap
     * @return 返回压缩处理过的图片的字节数组
     */
    private byte[] bitmapToByteArray(Bitmap bitmap, boolean isRecycle) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] bytes = null;

        // Both callers in this class pass false, so the source bitmap survives the measurement and
        // can still be scaled.
        if (isRecycle) {
            bitmap.recycle();
        }
        bytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;

    }


    /**
     * Loads the first URL synchronously on the background thread and hands the result, possibly
     * null, to the callback on the main thread; with no URL the result is null. The callback must
     * be set before the task finishes.
     */
    public static class GetBitMapFromUrl extends AsyncTask<String, Void, Bitmap> {
        private OnBitmapResultCallback onBitmapResultCallback;

        public OnBitmapResultCallback getBitmapResultCallback() {
            return onBitmapResultCallback;
        }

        public void setBitmapResultCallback(OnBitmapResultCallback resultCallback) {
            this.onBitmapResultCallback = resultCallback;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            if (urls == null || urls.length == 0) {
                return null;
            }
            return ImageLoader.getInstance().loadImageSync(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (onBitmapResultCallback != null) {
                onBitmapResultCallback.bitmapResult(bitmap);
            }
        }

        public interface OnBitmapResultCallback {
            void bitmapResult(Bitmap bitmap);
        }
    }

    /**
     * ************************
     * 使用Universal-Image-Loader
     */
    public DisplayImageOptions imageloaderDefaultOptions =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(0))
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();

    /**
     * Same settings as imageloaderDefaultOptions except the disk cache is off. Both decode to
     * RGB_565, two bytes per pixel with no alpha, and use a zero-length fade so images appear at
     * once.
     */
    public DisplayImageOptions drawableImageDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(0))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 清理图片缓存
     */
    public void clearImageLoaderCache() {
        // Affects every image loaded through the global ImageLoader, on disk and in memory.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void loadImage(String url, ImageView imageView) {

        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void loadImage(String url, ImageView imageView, DisplayImageOptions imageOptions) {

        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

}
