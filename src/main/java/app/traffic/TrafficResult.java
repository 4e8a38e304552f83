/*
 * Holds one measurement result; BufferEstimator fills delay and traffic from the buffer-end
 * duration and byte count, and speed from its estimate.
 */
package app.traffic;

public class TrafficResult
{

	private int delay;
	private double speed;
	private int traffic;

	public int getDelay()
	{
		return delay;
	}

	public void setDelay(int delay)
	{
		this.delay = delay;
	}

	public double getSpeed()
	{
		return speed;
	}

	public void setSpeed(double speed)
	{
		this.speed = speed;
	}

	public int getTraffic()
	{
		return traffic;
	}

	public void setTraffic(int traffic)
	{
		this.traffic = traffic;
	}

}
