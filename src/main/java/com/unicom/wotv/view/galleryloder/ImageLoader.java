package com.unicom.wotv.view.galleryloder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local picture files into ImageViews on a few background threads, scaled down to the
 * view's size and kept in a memory cache. With QueueType.LIFO the most recently asked picture is
 * decoded first (the rows the user is looking at), with FIFO the oldest. A view that was given
 * another path in the meantime keeps its newer picture.
 */
public class ImageLoader {

    public enum QueueType {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final QueueType type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, QueueType type) {
        this.type = type;
        this.pool = Executors.newFixedThreadPool(Math.max(1, threadCount));
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        this.cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * The one loader of the app; threadCount and type only count on the first call.
     */
    public static synchronized ImageLoader getInstance(int threadCount, QueueType type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final int[] size = targetSize(imageView);
        synchronized (tasks) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, size[0], size[1]);
                    if (bitmap == null) {
                        return;
                    }
                    cache.put(path, bitmap);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
        // Each worker run takes whichever task the queue type puts first at that moment.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (tasks) {
                    task = type == QueueType.LIFO ? tasks.pollLast() : tasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * The view's size, else its layout size, else the screen's.
     */
    private static int[] targetSize(ImageView imageView) {
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (width <= 0 && params != null) {
            width = params.width;
        }
        if (height <= 0 && params != null) {
            height = params.height;
        }
        if (width <= 0) {
            width = metrics.widthPixels;
        }
        if (height <= 0) {
            height = metrics.heightPixels;
        }
        return new int[]{width, height};
    }

    /**
     * Decodes the file with the largest power-of-two reduction that keeps it at least
     * reqWidth x reqHeight; null when the file cannot be decoded.
     */
    static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
