/*
 * Copies the traceroute executable from the app assets at cmd/traceroute into the app's private
 * data directory and marks it executable with chmod 755. The path sits in one static field set by
 * the constructor and by installBinary, so getBinaryPath and isBinaryInstalled see an empty path
 * until one of those has run. isBinaryInstalled reports true whenever the file can be started.
 */
package app.traceroute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TracerouteInstaller {
    private static String logTag = TracerouteInstaller.class.getName();
    @SuppressLint("SdCardPath")
    private static String binaryPath = "";

    public TracerouteInstaller(Context context) {
        binaryPath = "/data/data/" + context.getPackageName() + "/traceroute";
    }

    public static String getBinaryPath() {
        return binaryPath;
    }

    public static boolean installBinary(Context context) {
        try {
            // Set here too, so installBinary needs no prior construction.
            binaryPath = "/data/data/" + context.getPackageName() + "/traceroute";
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open("cmd/traceroute");
                // Only logged; the loop below copies until end of stream instead of relying on
                // this size.
                int size = is.available();

                Log.d(logTag, "traceroute len: " + size);

                byte[] buffer = new byte[8192];

                fos = new FileOutputStream(new File(binaryPath));

                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
            } finally {
                try {
                    if (is != null) is.close();
                } finally {
                    // Closes the output even if closing the input throws.
                    if (fos != null) fos.close();
                }
            }

            final Process process = Runtime.getRuntime().exec("chmod 755 " + binaryPath);

            // chmod's exit status is not checked, so true means only that no exception occurred.
            process.waitFor();
            process.destroy();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(logTag, "save_executable: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d(logTag, "save_executable: " + e.getMessage());
            return false;
        }

        Log.d(logTag, "traceroute installed successfully");
        return true;
    }

    public static boolean isBinaryInstalled() {
        try {
            // Any exception, such as a missing file, yields false; the exit status of the run is
            // ignored.
            Process process = Runtime.getRuntime().exec(binaryPath);

            process.waitFor();
            process.destroy();

            return true;
        } catch (Exception e) {
            Log.d(logTag, "is_traceroute_installed: " + e.getMessage());
            return false;
        }
    }

}
