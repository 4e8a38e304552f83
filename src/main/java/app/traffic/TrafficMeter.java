/*
 * Validates the arguments and starts a buffer estimation that reports through the callback.
 * Invalid arguments give one STATUS_INVALID_INPUT call with a null result, but only if a callback
 * exists. Valid arguments with a null callback return without measuring.
 */
package app.traffic;

import android.content.Context;
import android.util.Log;

import app.traffic.buffer.BufferController;
import app.traffic.buffer.BufferEstimator;

public class TrafficMeter
{

	private static final String TAG = TrafficMeter.class.getName();
	public static final int STATUS_OK = 0;
	public static final int STATUS_INVALID_INPUT = 2;

	public void measure(Context context, int requestBufferSize, long requestTimeMillis, TrafficCallback callback)
	{
		if (context == null || requestBufferSize <= 0 || requestTimeMillis <= 0) {
			if (callback != null) {
				Log.d(TAG, "invalid input");
				callback.onResult(STATUS_INVALID_INPUT, null);
			}
			return;
		}

		if (callback == null) {
			return;
		}
		BufferController controller = new BufferEstimator(context);
		controller.setLogger(callback);
		controller.start(requestBufferSize, requestTimeMillis);
	}

}
