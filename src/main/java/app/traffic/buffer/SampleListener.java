/*
 * Receives the buffer-end sample and supplies the measurement start time.
 */
package app.traffic.buffer;

public interface SampleListener
{
	void onSample(TrafficSample buffer);

	long getStartTime();
}
