/*
 * Set the result callback, then start a measurement; stop halts sampling.
 */
package app.traffic.buffer;

import app.traffic.TrafficCallback;

public interface BufferController
{
	void stop();

	void start(int requestBufferSize, long requestTimeRemains);

	void setLogger(TrafficCallback callback);
}
