/*
 * Receives a measurement outcome; result is null when status reports invalid input.
 */
package app.traffic;

public interface TrafficCallback
{
	void onResult(int status, TrafficResult result);
}
