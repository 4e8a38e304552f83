/*
 * Holds received bytes and a time, which may be a clock reading or a duration.
 */
package app.traffic.buffer;

public class TrafficSample
{
	public long rxBytes;
	public long timeMillis;

	@Override
	public String toString()
	{
		return "traffic: " + this.rxBytes + " time: " + this.timeMillis;
	}
}
