/*
 * Turns the samples of a SampleCollector into one TrafficResult. start converts the requested size
 * to kilobytes and launches the collector with this object as its listener. Once enough data has
 * arrived, the collector calls onSample on its timer thread with the buffer-end sample. onSample
 * reports the peak speed from the TrafficLogger's log up to that point, raised to a speed computed
 * from the 10 ms samples when that speed is positive and higher.
 */
package app.traffic.buffer;

import android.content.Context;

import app.traffic.TrafficCallback;
import app.traffic.TrafficMeter;
import app.traffic.TrafficResult;

import java.util.List;

public class BufferEstimator implements BufferController, SampleListener
{
	private SampleCollector calculator;
	private static final String TAG = BufferEstimator.class.getName();

	private final Context context;

	private long startTime;

	private int defaultBufferSize = 5 * 1024; //  in KB
	private int bufferSize = defaultBufferSize;

	private TrafficCallback callback;

	public BufferEstimator(Context context)
	{
		calculator = new SampleCollector();
		this.context = context;
	}

	@Override
	public void start(int requestBufferSize, long requestTimeRemains)
	{
		// Floors bytes to whole kilobytes with a minimum of 1: 5000 gives 4 and 500 gives 1.
		bufferSize = (requestBufferSize / 1024) > 0 ? (requestBufferSize / 1024) : 1;
		startTime = requestTimeRemains;
		calculator.setTargetBufferKb(bufferSize);
		calculator.setListener(this);
		calculator.start();
	}

	@Override
	public void stop()
	{
		if (calculator != null) {
			calculator.stop();
		}
	}

	@Override
	public void setLogger(TrafficCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onSample(TrafficSample bufferEnd)
	{
		double availSpeed = estimateSpeed(calculator.getSamples(), bufferSize);
		// bufferEnd.timeMillis is a duration, so the start time is added before it is compared
		// with the log's startPoint column.
		double loggedSpeed = estimateLoggedSpeed(startTime + bufferEnd.timeMillis, calculator.getLog());

		if (availSpeed > 0 && loggedSpeed < availSpeed) {
			loggedSpeed = availSpeed;
		}
		TrafficResult result = new TrafficResult();
		result.setDelay((int) bufferEnd.timeMillis);
		result.setSpeed(loggedSpeed);
		result.setTraffic((int) bufferEnd.rxBytes);

		callback.onResult(TrafficMeter.STATUS_OK, result);
	}

	/**
	 * Finds the first log row whose third column is later than bufferEndTime, then takes the maximum
	 * first column over the rows up to two before it. If no row is later, all rows count. The
	 * header row fails to parse and is skipped. Returns -1 when bufferEndTime is not positive or the
	 * log is null.
	 */
	private double estimateLoggedSpeed(long bufferEndTime, String log)
	{
		if (bufferEndTime > 0 && log != null) {
			long result = 0;
			String[] logEntries = log.split("\n");

			int lastIndex = 0;
			for (int i = 0; i < logEntries.length; ++i) {
				String line = logEntries[i];

				String[] log_ = line.split(",");
				if (log_.length >= 4) {
					// startRxPoint
					try {
						long startPoint = Long.parseLong(log_[2]);
						if (startPoint > bufferEndTime) {
							// The scan ends two rows before the first later row: if row 4 is the
							// first past the buffer end, rows 0 through 2 are considered.
							lastIndex = i - 2;
							break;
						}
						else if (i == logEntries.length - 1) {
							lastIndex = i;
						}
					}
					catch (Exception e) {
						continue;
					}

				}
			}

			// The maximum starts at 0, so if no row parses the result is 0.
			for (int i = 0; i <= lastIndex; ++i) {
				String line = logEntries[i];
				String[] log_ = line.split(",");
				try {
					long cycleSpeed = Long.parseLong(log_[0]);
					if (result < cycleSpeed) {
						result = cycleSpeed;
					}
				}
				catch (Exception e) {
					continue;
				}
			}
			return result;
		}

		return -1;
	}

	@Override
	public long getStartTime()
	{
		return this.startTime;
	}

	private double estimateSpeed(List<TrafficSample> samples, int bufferSize)
	{
		if (samples.size() > 1) {
			// Get end point
			int endIndex = SampleCollector.findSampleIndex(bufferSize, samples);
			TrafficSample endSample = samples.get(endIndex);

			// Get sample 100 ms ago
			TrafficSample previousSample = null;
			// Walks back from the end sample to the nearest sample at least 100 ms older; if there
			// is none, the loop stops on sample 0.
			for (int i = endIndex; i >= 0; --i) {
				previousSample = samples.get(i);
				if (endSample.timeMillis - previousSample.timeMillis >= 100) {
					break;
				}
			}
			if (previousSample == null) {
				previousSample = samples.get(0);
			}
			long bytes = endSample.rxBytes - previousSample.rxBytes;
			long cycleTime = endSample.timeMillis - previousSample.timeMillis;
			// Gives bits per millisecond in long arithmetic: 25,000 bytes over 200 ms gives 25000
			// * 8 / 200 = 1000.
			return (bytes * 8) / cycleTime;
		}
		return 0;
	}
}
