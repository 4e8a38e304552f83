/*
 * Static image helpers that decode files or bitmaps at a reduced size and re-encode them as JPEG,
 * lowering quality until the result fits a kilobyte limit. Decoding takes two passes: a
 * bounds-only pass reads the dimensions, a sample size is chosen from them, and a second pass
 * decodes the pixels. Results come back as JPEG bytes, as bitmaps decoded from those bytes, or
 * written to a file. One helper also applies EXIF rotation, and another compares two bitmaps by
 * sampling pixels.
 */
package com.unicom.wotv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Same as ImageLoader.display(url, imageView).
     */
    public static void loadImageView(String url, ImageView imageView) {
        ImageLoader.display(url, imageView);
    }

    /**
     * Sizes are measured in whole kilobytes by integer division. The first encode is at quality
     * 100, and the loop re-encodes at 100, 90 and so on down to 0, stopping once the size is at
     * most maxLength; if quality 0 is still too large, those bytes are returned anyway.
     */
    public static byte[] compressToSize(Bitmap bitmap, int maxLength) {
        int options = 100;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        while (output.toByteArray().length / 1024 > maxLength && options >= 0) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }

        return output.toByteArray();
    }

    public static byte[] compressFileToBytes(String imageSrc) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // A bounds-only decode returns null but fills outWidth and outHeight.
        BitmapFactory.decodeFile(imageSrc, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Only a landscape image wider than 480 or a portrait image taller than 800 is sampled, by
        // the rounded ratio; square images keep 1. E.g. 1920x1080 gives round(1920/480) = 4,
        // decoding about 480x270.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = Math.round(w / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = Math.round(h / hh);
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(imageSrc, newOpts);

        // 压缩好比例大小后再进行质量压缩
        return compressToSize(bitmap, 80);
    }

    /**
     * Encodes at quality 80; while the result exceeds 30 KB it re-encodes at 100, 90, 80, 70, 60
     * and finally 50, then stops, so the returned bitmap may be decoded from data still over 30
     * KB.
     */
    public static Bitmap recompressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 100;
        // 循环判断如果压缩后图片是否大于30kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 30) {
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
            if (options < 50)
                break;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    /**
     * Same two-pass sampling as compressFileToBytes but against 540x960, with the result passed
     * through recompressBitmap.
     */
    public static Bitmap loadScaledBitmap(String src) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了,即只读图片边，不读图片内容
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, opts);// 此时返回bm为空
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth; // 图片实际宽
        int h = opts.outHeight; // 图片实际高
        float hh = 960f;// 这里设置高度为960f
        float ww = 540f;// 这里设置宽度为540f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = Math.round(w / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = Math.round(h / hh);
        }
        opts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);

        // 压缩好比例大小后再进行质量压缩
        return recompressBitmap(bitmap);
    }

    /**
     * Encodes at quality 100, falling back to 50 when that exceeds 1024 KB, then samples the
     * encoded bytes by truncated ratio against 480x800, e.g. a landscape width of 1000 gives 2.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // A fresh stream is needed because the bounds pass consumed the previous one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return recompressBitmap(bitmap);
    }

    /**
     * Bitmaps of different size never match; otherwise only diagonal pixels (i, i) for i below the
     * shorter side are compared. E.g. 3x5 checks (0,0), (1,1) and (2,2), so differences elsewhere
     * are not seen.
     */
    public static boolean samePixels(Bitmap bitmap0, Bitmap bitmap1){
        int width = bitmap0.getWidth();
        int height = bitmap0.getHeight();

        if(width!=bitmap1.getWidth()||height!=bitmap1.getHeight())
            return false;
        if(width<height)
            height=width;
        for(int i=0;i<height;i++) {
            if(bitmap0.getPixel(i, i)!=bitmap1.getPixel(i, i)) return false;
        }
        return true;
    }

    /**
     * Non-static, unlike the other helpers; desDirPath is opened as the output file itself.
     * Returns true only when the compressed bytes were written.
     */
    public boolean compressFile(String imageSrc, String desDirPath) {
        FileOutputStream out = null;
        byte[] btcontent = compressFileToBytes(imageSrc);
        try {
            out = new FileOutputStream(desDirPath);
            out.write(btcontent);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Decodes with decodeSampledBitmap and writes JPEG data sized to at most maxSize KB where
     * quality allows; returns false if decoding yields null or writing fails.
     */
    public static boolean compressAndSave(String imageSrc, File desFile, int maxSize) {
        return saveCompressed(decodeSampledBitmap(imageSrc), desFile, maxSize);
    }

    private static Bitmap decodeSampledBitmap(String imageSrc) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // Decode only bound to avoid OOM using BitmapFactory.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageSrc, newOpts);
        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        int be = 1;
        final int BITMAP_MAXSIZE = 480;
        // The sample size is the longer side over 480, truncated, e.g. 2000x1500 gives 4; images
        // whose sides are both at most 480 decode at full size.
        if (width > BITMAP_MAXSIZE || height > BITMAP_MAXSIZE) {
            if (width > height) {
                be = (int) (width / (float) BITMAP_MAXSIZE);
            } else {
                be = (int) (height / (float) BITMAP_MAXSIZE);
            }
        }

        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        return BitmapFactory.decodeFile(imageSrc, newOpts);
    }

    private static boolean saveCompressed(Bitmap bitmap, File desFile, int maxSize) {
        if (bitmap == null)
            return false;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Quality drops by 5 per pass through 95, 90 and on down to 0; once 0 has been tried the
        // loop exits, and the last encoding is written even if still over maxSize.
        int step = 5;
        int options = 100;
        while (baos.toByteArray().length / 1024 > maxSize) {
            if (options <= 0)
                break;
            baos.reset();
            options -= step;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(desFile);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static Bitmap decodeSampledRotated(String filepath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int orientation = 0;
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotation tags are mapped; mirrored, transposed or missing values
            // count as no rotation, as does an unreadable EXIF block.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;
            }
        }

        if (orientation != 0) { // 有需要旋转
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // Rotation creates a new filtered bitmap, and for 90 and 270 its width and height are
            // swapped.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        final int width = options.outWidth;
        final int height = options.outHeight;

        int inSampleSize = 1;

        // Sampling happens only when both sides exceed the request, using the larger rounded
        // ratio, e.g. 4000x3000 into 1000x1000 gives max(4, 3) = 4. The decoder rounds values that
        // are not powers of 2 down to one.
        if (width > reqWidth && height > reqHeight) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        LogUtils.d("inSampleSize","inSampleSize:"+inSampleSize);
        return inSampleSize;
    }

}
