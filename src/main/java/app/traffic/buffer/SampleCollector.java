/*
 * Polls this app's received-byte counter every 10 ms on a Timer thread and keeps each reading as a
 * TrafficSample and a CSV row, while a TrafficLogger started alongside writes 100 ms rows. Once
 * more than the target kilobytes have arrived since the first sample, the task builds one
 * buffer-end sample holding elapsed time and bytes, hands it to the listener and stops both
 * timers. setListener must come before start, because the task calls the listener, which reads
 * getSamples and getLog during that call.
 */
package app.traffic.buffer;

import android.net.TrafficStats;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class SampleCollector
{
	private static final String TAG = SampleCollector.class.getName();

	private static final int SAMPLE_PERIOD_MS = 10;
	private List<TrafficSample> samples;
	private boolean stopped = false;
	private boolean bufferReady = false;
	private int targetBufferKb = 8 * 64; // downloading X KB
	private SampleListener listener;

	private StringBuffer log = new StringBuffer();

	private Timer timer;

	private TimerTask sampleTask;

	private TrafficLogger logger;

	public SampleCollector()
	{
		log.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic\n");
	}

	public void start()
	{
		// A new copy-on-write list is made on every start, so old readings do not carry over and
		// the listener can read the list while the timer thread appends.
		samples = new CopyOnWriteArrayList<TrafficSample>();
		logger = new TrafficLogger();
		logger.start(TrafficMonitor.getOwnUid());
		timer = new Timer("InitialBufferCalculatorTimer timer");
		sampleTask = new TimerTask() {
			@Override
			public void run()
			{
				if (stopped) {
					return;
				}
				if (!stopped && !bufferReady) {
					if (hasEnoughBuffered(targetBufferKb)) {
						bufferReady = true;
						listener.onSample(computeBufferEnd(targetBufferKb));
					}
				}
				// The tick that delivers the result stops sampling instead of taking another
				// reading, so onSample fires at most once.
				if (bufferReady && !stopped) {
					stop();
				}
				else {
					TrafficSample ts = new TrafficSample();
					ts.timeMillis = System.currentTimeMillis();
					ts.rxBytes = TrafficStats.getUidRxBytes(TrafficMonitor.getOwnUid());
					appendLog(ts);
					samples.add(ts);
				}
			}
		};

		timer.schedule(sampleTask, 0, SAMPLE_PERIOD_MS);
	}

	private TrafficSample computeBufferEnd(int targetBufferKb2)
	{
		TrafficSample result = null;

		if (samples == null || samples.size() < 3) {
			Log.d(TAG, "calcBufferEndTime current array is null cannot print results");

		}
		else {
			// compute download time
			// startPoint, the test starting point ms.
			long startTimeMillis = listener.getStartTime();
			trimSamples(startTimeMillis, samples);
			int endSample = findSampleIndex(targetBufferKb2, samples);
			// An end index of 0 would give zero time and zero bytes, so at least the second sample
			// is used.
			if (endSample == 0) {
				endSample++;
			}
			long duration = samples.get(endSample).timeMillis - samples.get(0).timeMillis;
			// if start time set
			if (startTimeMillis > Math.pow(10, 10)) {
				duration = samples.get(endSample).timeMillis - startTimeMillis;

			}
			long bytes = samples.get(endSample).rxBytes - samples.get(0).rxBytes;

			result = new TrafficSample();
			result.timeMillis = duration;
			result.rxBytes = bytes;
		}
		return result;
	}

	private void trimSamples(long startTimeMillis, List<TrafficSample> samples2)
	{
		int trim = 0;
		if (samples2 != null && samples2.size() >= 3) {
			// Otherwise the trim count is the last i where the start falls in [sample i, sample
			// i+1), so sample i becomes the first sample; a start outside the sampled range
			// removes nothing.
			if (startTimeMillis < samples2.get(1).timeMillis && startTimeMillis > samples2.get(0).timeMillis) {
				trim = 0;
			}
			else {
				for (int i = 0; i < samples2.size() - 1; ++i) {
					if (startTimeMillis >= samples2.get(i).timeMillis
					    && startTimeMillis < samples2.get(i + 1).timeMillis) {
						trim = i;
					}
				}
			}
			if (trim > 0) {
				for (int i = 0; i < trim; ++i) {
					samples2.remove(0);
				}
			}

		}
	}

	public static int findSampleIndex(int bufferSizeKB, List<TrafficSample> samples2)
	{
		// Returns the index just after the last sample still under the target bytes, capped at the
		// last index. With rxBytes 0, 400, 900, 1300 and a target of 1 KB, sample 2 is the last
		// under 1024, giving 3. If no sample from index 1 on is under the target, or there are
		// fewer than 3 samples, the last index is returned.
		int result = samples2.size() - 1;
		if (samples2.size() >= 3 && bufferSizeKB > 0) {
			for (int i = samples2.size() - 1; i >= 1; --i) {
				if (samples2.get(i).rxBytes - samples2.get(0).rxBytes < (bufferSizeKB * 1024)) {
					result = i + 1;
					break;
				}
			}
			if (result >= samples2.size() - 1) {
				result = samples2.size() - 1;
			}
		}

		return result;
	}

	private boolean hasEnoughBuffered(int targetBufferKB)
	{
		if (samples == null || samples.size() < 3) {
			return false;
		}
		// Requires strictly more than the target since the first sample; fewer than 3 samples
		// never counts as enough.
		return (samples.get(samples.size() - 1).rxBytes - samples.get(0).rxBytes) > targetBufferKB * 1024;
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
		logger.stop();
	}

	public boolean setTargetBufferKb(int bufferSize)
	{
		this.targetBufferKb = bufferSize;
		return true;
	}

	/**
	 * Returns the TrafficLogger's 100 ms rows, which estimateLoggedSpeed parses. getLogText returns this
	 * collector's own 10 ms rows.
	 */
	public String getLog()
	{
		return logger.getLog();
	}

	private void appendLog(TrafficSample currentSample)
	{

		if (samples.size() != 0) {
			TrafficSample lastSample = samples.get(samples.size() - 1);
			long lastTime = lastSample.timeMillis;
			long lastTraffic = lastSample.rxBytes;

			long currentTime = currentSample.timeMillis;
			long currentTraffic = currentSample.rxBytes;

			// Deltas are narrowed to int, and cycleSpeed is bits per millisecond, so 1250 bytes in
			// 10 ms gives 1000.
			int cycleTraffic = (int) (currentTraffic - lastTraffic);
			int cycleTime = (int) (currentTime - lastTime);
			int cycleSpeed = 0;
			if (cycleTraffic > 0 && cycleTime != 0) {
				cycleSpeed = cycleTraffic * 8 / cycleTime;
			}
			// cycleSpeed,cycleTime,startPoint,cycleTraffic\n
			log.append(cycleSpeed).append(",").append(cycleTime).append(",").append(lastTime).append(",")
			    .append(cycleTraffic).append("\n");
		}
	}

	public List<TrafficSample> getSamples()
	{
		return samples;
	}

	public String getLogText()
	{
		return log.toString();
	}

	public void setListener(SampleListener listener)
	{
		this.listener = listener;

	}
}
