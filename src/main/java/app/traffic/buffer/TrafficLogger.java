/*
 * Samples the uid's received bytes, sent bytes and sent packets every 100 ms on a Timer thread and
 * appends one CSV row per tick. Each row compares a reading with the one from the tick before,
 * which four parallel queues carry forward. The task stops itself once tickCount times 100 ms
 * exceeds ten minutes, at tick 6001; stop ends it sooner.
 */
package app.traffic.buffer;

import android.net.TrafficStats;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficLogger
{

	private static final String TAG = TrafficLogger.class.getName();
	private static final int MAX_DURATION_MS = 1 * 60 * 1000 * 10; // 10 min
	private static final int PERIOD_MS = 100;
	public static final int SAMPLE_PERIOD_MS = 100;

	private int uid = 0;
	private boolean running = false;
	private boolean stopped = false;
	Queue<Long> rxBytesQueue = new LinkedList<Long>();
	Queue<Long> timeQueue = new LinkedList<Long>();
	Queue<Long> txBytesQueue = new LinkedList<Long>();
	Queue<Long> txPacketsQueue = new LinkedList<Long>();

	private Timer timer;
	private TimerTask sampleTask;

	private StringBuffer log = new StringBuffer();

	private long tickCount = 0;

	public TrafficLogger()
	{
		log.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic,cycleUlSpeed,cycleUlTraffic,cycleUlPacketNum\n");
	}

	public void start(int uid)
	{
		// A non-positive uid falls back to this process's own uid.
		if (uid > 0) {
			this.uid = uid;
		}
		else {
			this.uid = getOwnUid();
		}

		running = true;
		timer = new Timer();
		sampleTask = new TimerTask() {
			@Override
			public void run()
			{
				tickCount++;
				if (tickCount * SAMPLE_PERIOD_MS > MAX_DURATION_MS && !stopped) {
					stop();
				}
				else if (!stopped) {
					sample();
				}
			}
		};
		
		timer.schedule(sampleTask, 0, PERIOD_MS);
	}

	private void sample()
	{
		if (!running) {
			return;
		}

		long rxBytes = 0;
		long txBytes = 0;
		long txPacketsNum = 0;
		long now = System.currentTimeMillis();
		rxBytes = TrafficStats.getUidRxBytes(uid);
		txBytes = TrafficStats.getUidTxBytes(uid);
		txPacketsNum = TrafficStats.getUidTxPackets(uid);
		rxBytesQueue.offer(rxBytes);
		timeQueue.offer(now);
		txBytesQueue.offer(txBytes);
		txPacketsQueue.offer(txPacketsNum);

		// The first tick only primes the queues; each later tick polls the previous reading and
		// leaves one entry queued.
		if (rxBytesQueue.size() > 1) {

			Long rBytes = rxBytesQueue.poll();
			if (rBytes != null) {
				long cycleRxBytes = rBytes;
				long cycleStartTime = timeQueue.poll();
				long cycleTime = now - cycleStartTime;//normally PERIOD_MS
				long cycleTxBytes = txBytesQueue.poll();
				long cycleTxPacketNum = txPacketsQueue.poll();

				long cycleDLAvailSpeed = 0;
				long cycleULAvailSpeed = 0;
				if (cycleTime == 0) {
					// A zero elapsed time is treated as exactly one period, which avoids division
					// by zero.
					cycleDLAvailSpeed = (long) ((rxBytes - cycleRxBytes) * 10 * 8 / 1.0);
					cycleULAvailSpeed = (long) ((txBytes - cycleTxBytes) * 10 * 8 / 1.0);
				}
				else {
					// Multiplies bytes by 10 periods per second and by 8 bits, then divides by the
					// number of 100 ms periods that passed: 12,800 bytes in 100 ms gives
					// 1,024,000, logged as 1000 after dividing by 1024.
					cycleDLAvailSpeed = (long) ((rxBytes - cycleRxBytes) * 10 * 8 / (cycleTime / (PERIOD_MS * 1.0)));
					cycleULAvailSpeed = (long) ((txBytes - cycleTxBytes) * 10 * 8 / (cycleTime / (PERIOD_MS * 1.0)));
				}
				// Columns are speed down, elapsed ms, previous reading's time, bytes received,
				// speed up, bytes sent and packets sent, then a trailing comma.
				log.append((int) (cycleDLAvailSpeed / 1024)).append(",").append(cycleTime).append(",")
				    .append(cycleStartTime).append(",").append(rxBytes - cycleRxBytes).append(",")
				    .append((int) (cycleULAvailSpeed / 1024)).append(",").append(txBytes - cycleTxBytes).append(",")
				    .append(txPacketsNum - cycleTxPacketNum).append(",").append("\n");
			}
		}
	}

	public String getLog()
	{
		return log.toString();
	}

	public void stop()
	{
		stopped = true;
		if (sampleTask != null) {
			sampleTask.cancel();
		}
		if (timer != null) {
			timer.purge();
			timer.cancel();
		}
	}

	private int getOwnUid()
	{
		return android.os.Process.myUid();
	}

}
