// Replacement for an unserved playback-quality probe library: only the members this app calls.
package net.qoe.probe.core.upload;

/** Told how an upload of video records ended, and given progress log lines on the way. */
public interface UploadCallback {

    /** result is 1 on success, 0 on failure (then error says why); body is the server's answer. */
    void onClientResult(int result, Throwable error, Object body);

    void onClientProgressLog(String message);
}
