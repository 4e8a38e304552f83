/*
 * Holds a static helper for closing streams and sockets without the caller handling a close
 * failure; the class cannot be instantiated.
 */
package com.solsato.protocol;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtil {

    private IoUtil() {
    }

    /**
     * 关闭流，忽略 null 和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
