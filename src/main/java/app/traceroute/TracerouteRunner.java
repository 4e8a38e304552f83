/*
 * Runs a traceroute to one host and fills a TracerouteResult from the text it produces. traceHost
 * creates a fresh result in the shared traceResult field, then goes straight to ICMP when
 * configured, or else tries UDP under a time limit and falls back to ICMP if that fails. ICMP runs
 * sequentially on the calling thread or as a concurrent trace inside a TraceThread that the caller
 * polls. The run methods hand their raw text to fillResult, which turns it into fields through
 * TracerouteParser; settings are read from static TracerouteConfig fields.
 */
package app.traceroute;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class TracerouteRunner {

	private String logTag = TracerouteRunner.class.getName();

	/**
	 * Shared by every run method and TraceThread; traceHost replaces it, and the run methods
	 * dereference it, so it must be set before they are called.
	 */
	private TracerouteResult traceResult = null;

	public TracerouteResult traceHost(String host) {
		traceResult = new TracerouteResult();

		// set traceroute times
		traceResult.setTracerouteTimes(TracerouteConfig.tracerouteTimes);

		// run traceroute test

		if (TracerouteConfig.useIcmpOnly) {
			//使用ICMP方式traceroute
			runIcmpTrace(host);
		} else if (!runUdpTraceThread(host)) {
			//执行UDP方式traceroute失败时，使用ICMP方式尝试
			runIcmpTrace(host);
		}

		return traceResult;
	}


	/**
	 * Run ICMP traceroute.
	 *
	 * @param host
	 * @return	是否traceroute测试完成
	 */
	public boolean runIcmpTrace(String host) {
		// will set first/lastSecond-reachhop's info, and totalHopNum
		boolean bRun=false;
		if(TracerouteConfig.useMultiThreadIcmp){
			android.util.Log.d(logTag,"采用多线程方式运行ICMP Traceroute，线程最大并发数："+TracerouteConfig.maxConcurrentThreads);
			// Full test, so fillResult also parses last-second-hop data.
			traceResult.setFullTracerouteTest(true);
			bRun=runIcmpInThread(host);
		}else{
			android.util.Log.d(logTag,"采用分段执行方式运行ICMP Traceroute");
			bRun=runIcmpSequential(host);
		}
		return bRun;
	}


	//直接从单个线程调用，耗时长
	public boolean runIcmpSequential(String hostname) {
		// 设定测试次数
		traceResult.setTracerouteTimes(TracerouteConfig.tracerouteTimes);
		TraceRoute traceRoute = new TraceRoute();
		String[] tmpFirstRetainedTraceRoute = traceRoute.probeFirstResponder(hostname);
		// Set after probeFirstResponder, so that first probe uses TraceRoute's own packet size; 8
		// bytes are subtracted here and added back in the header.
		traceRoute.packetSize = TracerouteConfig.packetSize - 8;

		if(TracerouteConfig.fullTracerouteTest){
			traceResult.setFullTracerouteTest(true);
		}else{
			traceResult.setFullTracerouteTest(false);
		}

		// Element 1 of the first probe's array must parse as an int or Integer.parseInt throws;
		// elements 2 to 4 are passed through.
		String[] result = traceRoute.traceRouteFrom(hostname,
				Integer.parseInt(tmpFirstRetainedTraceRoute[1]), tmpFirstRetainedTraceRoute[2],
				tmpFirstRetainedTraceRoute[3], tmpFirstRetainedTraceRoute[4]);

		String traceInfo = "traceroute to " + hostname + " (" + result[1] + ")" + ", "
				+ traceRoute.maxHops + " hops max" + ", " + (traceRoute.packetSize + 8)
				+ " byte " + "packets" + "\n" + tmpFirstRetainedTraceRoute[0] + result[0];

		//解析Traceroute信息
		fillResult(traceInfo, "ICMP");
		// Success means at least one "ms" anywhere in the text.
		return traceInfo != null && traceInfo.contains("ms");
	}


	/**
	 * Runs one named task on its own thread and publishes success and finished for a polling
	 * caller.
	 */
	public class TraceThread extends Thread {
		private String taskName="";
		private String host;
		/**
		 * Volatile so the polling thread sees the worker's writes without locking.
		 */
		public volatile boolean success=false;
		public volatile boolean finished=false;
		private List<Thread> runningThreads=new ArrayList<>();//正在运行的线程，可以从集合中移除

		public TraceThread(String name,String hostname){
			host=hostname;
			taskName=name;
		}

		@Override
		public void run() {
			addRunningThread(this);

			// Task names are compared as strings; any other name finishes at once with success
			// false.
			if("runUdpTracerouteWithTimeOut".equals(taskName)){
				success = runUdpTrace(host);
			}else if("startAndGetAllTracerouteInfoInThread".equals(taskName)){
				TraceRoute traceRoute = new TraceRoute();
				//设置数据包大小
				traceRoute.packetSize=TracerouteConfig.packetSize-8;
				traceResult.setTracerouteTimes(TracerouteConfig.tracerouteTimes);

				String result = traceRoute.traceRouteConcurrent(host,TracerouteConfig.maxConcurrentThreads);
				//解析Traceroute信息
				fillResult(result, "ICMP");
				if(result != null && result.contains("ms")){
					success = true;
				}else{
					success = false;
				}
				android.util.Log.e(logTag, "PingOrTracerouteThread线程获取到的ICMP Traceroute结果：" + "\n" + result);
			}

			// Set after success and fillResult, so once a poller sees finished the result is
			// complete.
			finished=true;

			removeRunningThread(this);
		}


		//临界区保护正在运行的线程列表
		public void addRunningThread(Thread thread){
			synchronized (runningThreads){
				runningThreads.add(thread);
			}
		}

		public void removeRunningThread(Thread thread){
			synchronized (runningThreads){
				runningThreads.remove(thread);
			}
		}

		public boolean hasRunningThreads(){
			return runningThreads.size()>0;
		}

	}


	public boolean runIcmpInThread(final String hostname){

		TraceThread tracerouteThread;

		tracerouteThread=new TraceThread("startAndGetAllTracerouteInfoInThread",hostname);

		tracerouteThread.start();

		// Polls every 200 ms; an interrupt is printed and polling continues.
		while(! tracerouteThread.finished){

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		}

		return tracerouteThread.success;
	}

	

	/**
	 * UDP方式TraceRoute调用入口，使用线程设置超时
	 */
	public boolean runUdpTraceThread(String name) {
		traceResult.setFullTracerouteTest(true);

		TraceThread udpTracerouteThread = new TraceThread("runUdpTracerouteWithTimeOut", name);

		udpTracerouteThread.start();

		// Spins without sleeping until the worker sets finished.
		while(! udpTracerouteThread.finished){

		}
		return udpTracerouteThread.success;

	}

	public boolean runUdpTrace(final String host) {
		boolean success;
		// Time budget in milliseconds: with probeTimeout 1000, probeWaitTime 500, probesPerHop 3
		// and tracerouteTimes 1 it is (1000+500)*3*1 = 4500 ms.
		final int timeout = (TracerouteConfig.probeTimeout+TracerouteConfig.probeWaitTime)*TracerouteConfig.probesPerHop*TracerouteConfig.tracerouteTimes;

		ExecutorService executor = Executors.newSingleThreadExecutor();
		// Shared with the worker; checking it and filling the result under the same lock as
		// set(true) keeps a timed-out UDP run from writing traceResult after the caller gave up.
		final AtomicBoolean abandoned = new AtomicBoolean(false);
		FutureTask task = new FutureTask<>(new Callable() {
			@Override
			public Object call() throws Exception {
					return resolveAndTrace();
			}

			public String resolveAndTrace() throws Exception{
				UdpProbe mUdpTraceroute = new UdpProbe();
				mUdpTraceroute.packetSize = TracerouteConfig.packetSize;

				String traceInfo;

				InetAddress inetAddress;
				String sourceIpAddress;

				try {
					inetAddress = InetAddress.getByName(host);
					sourceIpAddress = inetAddress.getHostAddress();
				}catch (UnknownHostException e) {
					e.printStackTrace();
					// "failed" lets the waiting side tell a resolution failure from probe output.
					return "failed";
				}

				traceInfo = mUdpTraceroute.probe(sourceIpAddress);

				synchronized (abandoned) {
					if (abandoned.get()) {
						return "failed";
					}
					fillResult(traceInfo, "UDP");
				}

				// The probe output is embedded, so the "ms" test below looks at it; a null output
				// becomes "null" and fails that test.
				return "使用UDP方式Traceroute成功返回结果:"+traceInfo;
			}
		});

		executor.execute(task);
		// shutdown only stops new tasks; the one submitted task keeps running.
		executor.shutdown();

		try {
			//阻塞，并将结果返回
			String result = (String) task.get(timeout, TimeUnit.MILLISECONDS);

			if (!result.equals("failed")) {

				Log.i(logTag, result);
				success = result.contains("ms");
			}else {
				Log.e(logTag,"使用UDP方式Traceroute执行错误，可能为主机名称解析失败引起");
				success = false;
			}

		} catch (InterruptedException e) {
			Log.e(logTag,"使用UDP方式Traceroute执行中断");
			synchronized (abandoned) {
				abandoned.set(true);
			}
			// cancel(true) interrupts the worker if it is still running.
			task.cancel(true);//尝试取消
			success = false;
		} catch (ExecutionException e) {
			Log.e(logTag,"使用UDP方式Traceroute执行异常");
			// The task already ended by throwing, so it cannot fill the result afterward.
			task.cancel(true);
			success = false;
		} catch (TimeoutException e) {
			Log.w(logTag,"使用UDP方式Traceroute超时");
			synchronized (abandoned) {
				abandoned.set(true);
			}
			task.cancel(true);
			success = false;
		}

		return success;
	}



	/**
	 * Writes raw text and method, then parses each statistic, and each stats array call re-parses
	 * the full text. Runs on the worker thread for UDP and threaded ICMP.
	 */
	public void fillResult(String tracerouteInfo, String method) {

		traceResult.setTracerouteOriginalInfo(tracerouteInfo);

		// set test method
		traceResult.setTracerouteMethod(method);


		// set first reachable hop
		traceResult.setFirstReachableHopNum(TracerouteParser.firstHopNum(tracerouteInfo));
		traceResult.setFirstReachableHopIp(TracerouteParser.firstHopIp(tracerouteInfo));
		traceResult.setFirstReachableHopAvgRtt(TracerouteParser.firstHopStats(tracerouteInfo)[0]);
		traceResult.setFirstReachableHopMinRtt(TracerouteParser.firstHopStats(tracerouteInfo)[1]);
		traceResult.setFirstReachableHopMaxRtt(TracerouteParser.firstHopStats(tracerouteInfo)[2]);
		traceResult.setFirstReachableHopRttStdDev(TracerouteParser.firstHopStats(tracerouteInfo)[3]);


		// set the second last reachable hop
		if(traceResult.isFullTracerouteTest()){
			traceResult.setLastSecondReachableHopNum(TracerouteParser.lastHopNum(tracerouteInfo));
			traceResult.setLastSecondReachableHopIp(TracerouteParser.lastHopIp(tracerouteInfo));
			traceResult.setLastSecondReachableHopAvgRtt(TracerouteParser.lastHopStats(tracerouteInfo)[0]);
			traceResult.setLastSecondReachableHopMinRtt(TracerouteParser.lastHopStats(tracerouteInfo)[1]);
			traceResult.setLastSecondReachableHopMaxRtt(TracerouteParser.lastHopStats(tracerouteInfo)[2]);
			traceResult.setLastSecondReachableHopRttStdDev(TracerouteParser.lastHopStats(tracerouteInfo)[3]);
		}

		// set total number of hops using in traceroute
		traceResult.setTotalNumOfHopsInTraceroute(TracerouteParser.totalHops(tracerouteInfo));

	}




}
