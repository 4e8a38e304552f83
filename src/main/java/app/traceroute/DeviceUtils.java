/*
 * Probes the device once for an su binary and a traceroute binary in a fixed list of system
 * directories, and keeps each answer in a static tri-state field so later calls skip the file
 * checks. isSupportedModel matches Build.MODEL against PingConfig.supportedModels, and
 * shouldUseIcmp combines that match with both probes. runSuCommand feeds one command line to a
 * root shell and blocks until the shell exits. The remaining helpers build a recording directory
 * path and a timestamp string.
 */
package app.traceroute;

import android.os.Build;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceUtils {
    /**
     * The three SU_ states form a tri-state cache: UNKNOWN means not yet probed, and after the
     * first probe suState holds FOUND or NOT_FOUND for the rest of the process.
     */
    private static final int SU_UNKNOWN = -1;
    private static final int SU_NOT_FOUND = 0;
    private static final int SU_FOUND = 1;
    private static final int TRACEROUTE_UNKNOWN = -1;
    private static final int TRACEROUTE_NOT_FOUND = 0;
    private static final int TRACEROUTE_FOUND = 1;

    public static String TAG = DeviceUtils.class.getName();

    /**
     * Static and unsynchronized, so the cache is shared by every caller in the process; concurrent
     * first calls may each run the file checks before either stores a result.
     */
    private static int suState = SU_UNKNOWN;
    private static int tracerouteState = TRACEROUTE_UNKNOWN;

    public static boolean hasSu() {
        String[] PATHS = {
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
        };
        // Only UNKNOWN falls through to the file checks; FOUND reaches the final return true, and
        // NOT_FOUND returns false at once.
        if (suState != SU_FOUND) {
            if (suState == SU_NOT_FOUND) {
                return false;
            } else {
                try {
                    for (int i = 0; i < PATHS.length; i++) {
                        // The first directory holding an entry named su ends the search; exists()
                        // checks presence only, not whether the file can be executed.
                        File su = new File(PATHS[i] + "su");
                        if (su != null && su.exists()) {
                            suState = SU_FOUND;
                            System.gc();
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
                // Reached when no directory has the file or when the loop throws, for example a
                // SecurityException from exists(); either way NOT_FOUND is cached and the probe is
                // never retried.
                suState = SU_NOT_FOUND;
                return false;
            }
        }
        return true;
    }

    public static boolean hasTraceroute() {
        String[] PATHS = {
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
        };
        // Same tri-state caching as hasSu, kept in tracerouteState, with the same directory list
        // and the file name traceroute.
        if (tracerouteState != TRACEROUTE_FOUND) {
            if (tracerouteState == TRACEROUTE_NOT_FOUND) {
                return false;
            } else {
                try {
                    for (int i = 0; i < PATHS.length; i++) {
                        File traceroute = new File(PATHS[i] + "traceroute");
                        if (traceroute != null && traceroute.exists()) {
                            tracerouteState = TRACEROUTE_FOUND;
                            System.gc();
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
                tracerouteState = TRACEROUTE_NOT_FOUND;
                return false;
            }
        }
        return true;
    }

    /**
     * 机型在支持列表中但缺少su或traceroute时返回true
     */
    public static boolean shouldUseIcmp() {
        // True only for a listed model that lacks at least one of the two binaries; an unlisted
        // model gives false whatever binaries are present.
        if (true == isSupportedModel() && (false == hasSu() || false == hasTraceroute())) {
            return true;
        }
        return false;
    }

    public static boolean isSupportedModel() {
        boolean supported = false;
        if (Build.MODEL != null) {
            // Substring match: the model passes if it contains any listed entry anywhere, so an
            // entry "X1" also matches a model "ABX100". A null model gives false.
            for (int i = 0; i < PingConfig.supportedModels.length; i++) {
                if (Build.MODEL.contains(PingConfig.supportedModels[i])) {
                    supported = true;
                    break;
                }
            }
        }
        return supported;
    }


    /**
     * 以root身份执行命令
     */
    public static void runSuCommand(String command) {
        java.lang.Process ps = null;
        try {
            // The command is written without a trailing exit.
            // Closing the stream ends the shell's input; its output is drained and the process is waited for.
            ps = new ProcessBuilder("su").redirectErrorStream(true).start();
            OutputStream os = ps.getOutputStream();
            DataOutputStream out = new DataOutputStream(os);
            out.writeBytes(command + "\n");
            out.flush();

            out.close();
            os.close();

            InputStream is = ps.getInputStream();
            byte[] buf = new byte[1024];
            // The output is read and discarded; draining it keeps the shell from blocking on a
            // full pipe before waitFor can return.
            while (is.read(buf) != -1) {
            }
            is.close();
            ps.waitFor();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (ps != null) {
                // destroy runs on every path, including after a normal exit, so no su process
                // stays alive even when waitFor was interrupted.
                ps.destroy();
            }
        }
    }

    public static String getRecordDir() {
        // The result of mkdirs is ignored; the path is returned whether or not the directory could
        // be created.
        File dir = new File(Environment.getExternalStorageDirectory() + "/SpeedVideo/screenRecord/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String currentTimestamp() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared across
        // threads; the pattern gives zero-padded fields joined by underscores on a 24-hour clock,
        // usable in a file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }
}
