/*
 * Reads byte counters from two sources: the per-uid TrafficStats counters and /proc/self/net/dev,
 * summed over every line except those containing "lo". The lazily created shared instance takes a
 * baseline in start and stores the differences in stop. getDelta returns uid received, uid sent,
 * device received and device sent, or zeros if start never ran. readCounters returns the same four
 * values as absolute readings.
 */
package app.traffic.buffer;

import android.net.TrafficStats;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class TrafficMonitor
{
	private static final String TAG = TrafficMonitor.class.getName();
	public static final String NET_DEV_PATH = "/proc/self/net/dev";
	public static final String LOOPBACK_IFACE = "lo";

	private boolean started = false;
	private long startRxBytes = 0;
	private long startTxBytes = 0;
	private long startDevRx = 0;
	private long startDevTx = 0;
	private long[] delta = new long[] { 0, 0, 0, 0 };

	private static TrafficMonitor instance;

	public static TrafficMonitor getInstance()
	{
		if (instance == null) {
			instance = new TrafficMonitor();
		}
		return instance;
	}

	public void start(int uid)
	{
		started = true;
		startRxBytes = TrafficStats.getUidRxBytes(uid);
		startTxBytes = TrafficStats.getUidTxBytes(uid);
		long[] totals = readDevTotals();
		startDevRx = totals[0];
		startDevTx = totals[1];
	}

	public void stop(int uid)
	{
		long rxBytes = TrafficStats.getUidRxBytes(uid) - startRxBytes;
		long txBytes = TrafficStats.getUidTxBytes(uid) - startTxBytes;
		long[] totals = readDevTotals();
		long devRxTotal = totals[0] - startDevRx;
		long devTxTotal = totals[1] - startDevTx;

		delta = new long[] { rxBytes, txBytes, devRxTotal, devTxTotal };
	}

	public long[] getDelta()
	{
		if (!started) {
			// Returns a fresh zero array before start; afterward the stored array itself is
			// returned.
			return new long[] { 0, 0, 0, 0 };
		}
		return delta;
	}

	public static long[] readCounters(int uid)
	{
		long rxBytes = TrafficStats.getUidRxBytes(uid);
		long txBytes = TrafficStats.getUidTxBytes(uid);
		long[] totals = readDevTotals();
		return new long[] { rxBytes, txBytes, totals[0], totals[1] };
	}

	public static int getOwnUid()
	{
		return android.os.Process.myUid();
	}

	private static String readStream(FileInputStream in)
	{
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			// Copies the stream in 1 KB chunks, then closes it; an IOException is logged and null
			// is returned.
			while ((n = in.read(b)) != -1) {
				bo.write(b, 0, n);
			}
			bo.close();
			in.close();
			return bo.toString();
		}
		catch (IOException e) {
			Log.i(TAG, e.getMessage());
		}
		return null;
	}

	private static long readTcpSent(int uid)
	{
		try {
			// Parses the file's trimmed contents as one number, and returns 0 if the file is
			// absent or cannot be opened.
			String path = "/proc/uid_stat/" + String.valueOf(uid) + "/tcp_snd";
			File f = new File(path);
			if (f.exists()) {
				String line = readStream(new FileInputStream(f)).trim();
				return Long.parseLong(line);
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static long readTcpReceived(int uid)
	{
		try {
			// Follows the same pattern as readTcpSent, for the received counter.
			String path = "/proc/uid_stat/" + String.valueOf(uid) + "/tcp_rcv";
			File f = new File(path);
			if (f.exists()) {
				String line = readStream(new FileInputStream(f)).trim();
				return Long.parseLong(line);
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static long[] readDevTotals()
	{
		// read statistic from system virtual file tree.
		long[] result = new long[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		BufferedReader reader = null;
		try {

			reader = new BufferedReader(new FileReader(NET_DEV_PATH), 500);
			String line = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				String[] fields = line.split(":");
				// Data lines have the form "name: counters", so splitting on the colon gives
				// exactly two parts; header lines have no colon and are skipped.
				if (line.contains(LOOPBACK_IFACE) || fields.length != 2) {
					continue;
				}

				String values = fields[1].trim();
				String[] bytes = values.split("\\s+");
				int j = 0;
				// Adds each nonempty token into the next slot, so slot k ends as the sum of column
				// k over all counted lines; empty tokens do not advance j.
				for (int i = 0; i < result.length; i++) {

					if (i >= bytes.length) {
						break;
					}

					if (bytes[i].length() > 0) {
						result[j++] += Long.parseLong(bytes[i]);
					}
				}

			}

		}
		catch (Exception e) {
			// Any read or parse error is printed, and the sums gathered so far are returned.
			e.printStackTrace();
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// received bytes, transmitted bytes
		return new long[] { result[0], result[8] };
	}

}
