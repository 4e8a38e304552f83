/*
 * Extracts hop numbers, IPv4 addresses and round-trip statistics from traceroute text output,
 * where the first row names the target and each later row describes one hop. The whole-output
 * methods split on newlines, take the target IPv4 from the header via sourceIp, and treat rows
 * containing "ms" as answering hops. The first* methods stop at the first such row, while the
 * last* methods keep overwriting, so the last row whose IP differs from the target wins. Per-row
 * statistics come from parseRttList, and the trimmed* variants drop one largest sample first;
 * missing data yields -1 or an empty string rather than an exception.
 */
package app.traceroute;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 传入traceroute命令返回的完整信息获取其中的关键信息，如果信息不存在则返回值为负
 * @see TracerouteResult
 * */


public class TracerouteParser {
	public static String className = TracerouteParser.class.getName();


	/**
	 * 从完整的Traceroute信息中获取第一个可到达的跳的跳数
	 * @param tracerouteInfo  Traceroute完整信息
	 * */
	public static int firstHopNum(String tracerouteInfo){
		String hopInfo="";
		String[] split;
		int firstHopNum=-1;

		if(tracerouteInfo==null){
			return -1;
		}
		split=tracerouteInfo.split("\n");
		sourceIp(tracerouteInfo);
		// Rows are chosen by containing "ms", so rows of only asterisks are skipped and the first
		// answering row wins.
		for(int i=0;i<split.length;i++){
			hopInfo=split[i];
			if(split[i].contains("ms")){
				parseIp(hopInfo);
				firstHopNum=parseHopNum(split[i]);
				break;
			}
		}
		return firstHopNum;
	}


	/**
	 * 从完整的Traceroute信息中获取第一个可到达跳的IP
	 * @param tracerouteInfo  Traceroute完整信息
	 * */
	public static String firstHopIp(String tracerouteInfo){
		String hopInfo="";
		String[] split;
		String firstHopIp=new String();
		if(tracerouteInfo==null){
			return firstHopIp;
		}

		split=tracerouteInfo.split("\n");
		sourceIp(tracerouteInfo);
		for(int i=0;i<split.length;i++){
			hopInfo = split[i];
			if(split[i].contains("ms")){
				parseIp(hopInfo);
				// First dotted quad on the row, or empty if the row has none.
				firstHopIp = parseIp(split[i]);
				break;
			}
		}
		return firstHopIp;
	}


	/**
	 * 从完整的Traceroute中获取第一个可到达跳的状态信息
	 * @param tracerouteInfo  Traceroute完整信息
	 * */
	public static long[] firstHopStats(String tracerouteInfo){
		String hopInfo="";
		String[] split;
		// Slots are trimmed average, min, max and standard deviation in whole milliseconds; -1
		// means not found.
		long[] stats={-1,-1,-1,-1};

		if(tracerouteInfo==null){
			return stats;
		}

		split=tracerouteInfo.split("\n");
		sourceIp(tracerouteInfo);
		for(int i=0;i<split.length;i++){
			hopInfo=split[i];
			if(split[i].contains("ms")){
				parseIp(split[i]);
				stats[0]=trimmedAverageRtt(hopInfo);
				stats[1]=trimmedMinRtt(hopInfo);
				stats[2]=trimmedMaxRtt(hopInfo);
				try {
					// The double deviation is rounded half-up; if BigDecimal rejects it (NaN or
					// infinity), slot 3 keeps -1.
					stats[3] = new BigDecimal(trimmedRttStdDev(hopInfo)).setScale(
							0, BigDecimal.ROUND_HALF_UP).longValue();
				}
				catch(Exception e){

				}
				break;
			}
		}
		return stats;
	}


	/**
	 * 从完整的Traceroute信息中获取倒数第二个可到达跳的跳数
	 * @param tracerouteInfo  Traceroute完整信息
	 * */
	public static int lastHopNum(String tracerouteInfo){
		String hopInfo="";
		String[] split;
		String targetIpAddress="";
		int lastHopNum=-1;

		if(tracerouteInfo!=null){
			split=tracerouteInfo.split("\n");
			targetIpAddress = sourceIp(tracerouteInfo);
			for(int i=0;i<split.length;i++){
				hopInfo=split[i];
				// The row whose first dotted quad equals the target is excluded, so with the
				// target answering at hop 5 the result is 4; a row with no IP compares as empty
				// and still counts.
				if(split[i].contains("ms") && !targetIpAddress.equals(parseIp(hopInfo))){
					//越晚找到最后一跳可用的记录
					lastHopNum=parseHopNum(split[i]);
				}
			}

		}

		return lastHopNum;
	}


	/**
	 * 从完整的Traceroute信息中获取倒数第二个可到达跳IP
	 * @param tracerouteInfo  Traceroute完整信息
	 * */
	public static String lastHopIp(String tracerouteInfo){
		String hopInfo="";
		String[] split;
		String currentLastHopIp=new String();
		String targetIpAddress=new String();

		if(tracerouteInfo!=null){
			split=tracerouteInfo.split("\n");
			targetIpAddress = sourceIp(tracerouteInfo);
			for(int i=0;i<split.length;i++){
				hopInfo=split[i];
				if(split[i].contains("ms")){
					String tmp=parseIp(hopInfo);
					// Same exclusion as lastHopNum; the last non-target IP seen is kept.
					if(!targetIpAddress.equals(tmp)){
						//越晚找到最后一跳可用的记录
						currentLastHopIp = tmp;
					}
				}
			}
		}
		return currentLastHopIp;
	}


	/**
	 * 从完整的Traceroute中获取倒数第二个可到达跳的状态信息
	 * @param tracerouteInfo  Traceroute完整信息
	 * */
	public static long[] lastHopStats(String tracerouteInfo){
		String hopInfo="";
		String[] split;
		long[] stats={-1,-1,-1,-1};
		String targetIpAddress="";

		if(tracerouteInfo!=null){
			split=tracerouteInfo.split("\n");
			targetIpAddress = sourceIp(tracerouteInfo);
			for(int i=0;i<split.length;i++){
				hopInfo=split[i];
				if(split[i].contains("ms") && !targetIpAddress.equals(parseIp(hopInfo))){
					//越晚找到最后一跳可用的记录
					stats[0] = trimmedAverageRtt(hopInfo);
					stats[1] = trimmedMinRtt(hopInfo);
					stats[2] = trimmedMaxRtt(hopInfo);
					try {
						// If this throws, slot 3 keeps the value from an earlier matching row or
						// -1, while slots 0 to 2 come from the latest row.
						stats[3] = new BigDecimal(trimmedRttStdDev(hopInfo)).setScale(
								0, BigDecimal.ROUND_HALF_UP).longValue();
					}catch(Exception e){

					}
				}
			}
		}

		return stats;
	}


	/**
	 * 从traceroute信息的首行获取目标的IP地址
	 * @param tracerouteInfo traceroute的完整信息
	 * */
	public static String sourceIp(String tracerouteInfo) {
		String hopInfo;
		String[] split;

		if(tracerouteInfo!=null){
			split=tracerouteInfo.split("\n");
			for (int i = 0; i < split.length; i++) {
				hopInfo = split[i];
				if(i==0){
					Matcher match;
					match = Pattern.compile("([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)").matcher(hopInfo);
					if(match.find()){
						String targetIp = split[i].substring(match.start(0),match.end(0));
						return targetIp.replace("(","").replace(")","");
					}
				}

			}

		}
		return new String();
	}

	/**
	 * 将返回的单个跳的值进行分割，取出所需数据
	 * @param tracerouteInfo 单行traceroute数据
	 * */
	public static long averageRtt(String tracerouteInfo) {
		double avg = 0;
		int count = 0;
		// Rows flagged !H are treated as having no RTT.
		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			// The decimal alternative is tried first, so "12.3 ms" is read whole rather than as "3
			// ms".
			Matcher matcher = Pattern.compile("[0-9]+\\.[0-9]+ ms|[0-9]+ ms")
					.matcher(tracerouteInfo);
			while(matcher.find()){
				try {
					//提取模式中每一个组的字符串
					avg += Double.valueOf(matcher.group().replace(" ms", ""));
					count++;
				} catch (Exception e) {

				}
			}
			if (count != 0) {
				//四舍五入取整
				try {
					// Example: 1.2, 1.8 and 2.6 average 1.87, which rounds half-up to 2.
					avg /= count;
					BigDecimal bigDecimal = new BigDecimal(avg);
					return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
				} catch (Exception e) {
					return -1;
				}
			}
		}

		return -1;
	}


	/**
	 * 获取到指定跳走过的最小Rtt
	 * @param tracerouteInfo 完整traceroute信息中的一行
	 * */
	public static long minRtt(String tracerouteInfo){
		double min = 0;
		int count = 0;
		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			Matcher matcher = Pattern.compile("[0-9]+\\.[0-9]+ ms|[0-9]+ ms")
					.matcher(tracerouteInfo);
			while(matcher.find()){
				try {

					double tmp=Double.valueOf(matcher.group().replace(" ms", ""));

					// count==0 seeds min with the first sample; if the row has "ms" but no number,
					// min stays 0 and 0 is returned rather than -1.
					if(count==0 || tmp<min){
						min=tmp;
					}
					count++;
				} catch (Exception e) {
				}
			}
			try {
				BigDecimal bigDecimal = new BigDecimal(min);
				return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();

			} catch (Exception e) {

			}
		}

		return -1;
	}


	/**
	 * 获取到达指定跳的最大rtt
	 * */
	public static long maxRtt(String tracerouteInfo){
		double max=0;
		int count=0;
		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			Matcher matcher = Pattern.compile("[0-9]+\\.[0-9]+ ms|[0-9]+ ms")
					.matcher(tracerouteInfo);
			while (matcher.find()) {
				try {

					double tmp=Double.valueOf(matcher.group().replace(" ms", ""));

					// Mirror of minRtt: seeded by the first sample, and 0 when no number is found.
					if(count==0 || tmp>max){
						max=tmp;
					}
					count++;
				} catch (Exception e) {

				}
			}
			try {
				BigDecimal bigDecimal = new BigDecimal(max);
				return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();

			} catch (Exception e) {

			}
		}

		return -1;
	}


	/**
	 * 使用正则表达式解析traceroute结果中的跳数
	 * */
	public static int parseHopNum(String tracerouteInfo){
		int ttl=-1;
		if (tracerouteInfo != null) {
			if (tracerouteInfo.contains("ms")) {
				// First run of digits on the row; a number too large for int leaves -1.
				Matcher match = Pattern.compile("[0-9]{1,}").matcher(tracerouteInfo);
				if(match.find()){
					try {
						ttl = Integer.valueOf(tracerouteInfo.substring(match.start(0), match.end(0)));
					}catch (Exception e){

					}
				}
			}
		}
		return ttl;

	}


	/**
	 * 使用正则表达式匹配traceroute结果中的IP
	 * */
	public static String parseIp(String tracerouteInfo) {
		if (tracerouteInfo != null) {
			if (tracerouteInfo.contains("ms")) {
				// No octet range check, so any four dot-separated digit runs match; only rows
				// containing "ms" are searched.
				Matcher match = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+").matcher(tracerouteInfo);
				if(match.find()){
					return tracerouteInfo.substring(match.start(0), match.end(0));
				}
			}
		}
		return new String();
	}


	/**
	 * 获取从源地址到目标地址的总跳数，信息中不含本机地址时跳数加一
	 * @param tracerouteInfo 完整traceroute信息
	 * */
	public static int totalHops(String tracerouteInfo){
		int num = destinationHopNum(tracerouteInfo);
		if (-1 != num) {
			// Counts the device itself when its IPv4 is absent from the text, so a target at hop 8
			// gives 9. An empty local address is contained in any string, so nothing is added
			// then.
			if (tracerouteInfo == null || !tracerouteInfo.contains(localIpAddress())) {
				num++;
			}
		}
		else {
			num = -1;
		}
		return num;
	}

	/**
	 * 从完整的traceroute信息中获取目标地址所在的跳数，不能到达时返回-1
	 * @param tracerouteInfo 完整traceroute信息
	 * */
	public static int destinationHopNum(String tracerouteInfo){
		String hopInfo="";
		String[] split;
		String targetIpAddress=sourceIp(tracerouteInfo);
		int totalHops=-1;

		if(targetIpAddress==null || targetIpAddress.equals("") || tracerouteInfo==null){
			return -1;
		}

		split=tracerouteInfo.split("\n");

		for(int i=0;i<split.length;i++){
			hopInfo=split[i];

			String parsedIp=parseIp(hopInfo);
			// Row 0 is skipped because the header always holds the target IP; a target row needs
			// "ms" for parseIp to read it, so a silent target gives -1.
			if(i!=0 && targetIpAddress.equals(parsedIp)){
				totalHops=parseHopNum(split[i]);
				return totalHops;
			}
		}

		return totalHops;
	}


	/**
	 * 获取本地地址
	 * @return the ip address of the host phone
	 * */
	public static String localIpAddress(){
		String ip="";
		try {
			Enumeration<NetworkInterface> enumerationIntf=NetworkInterface.getNetworkInterfaces();
			while(enumerationIntf.hasMoreElements()){
				NetworkInterface networkInterface=enumerationIntf.nextElement();
				Enumeration<InetAddress> enumerationAddr=networkInterface.getInetAddresses();
				InetAddress inetAddress;
				while(enumerationAddr.hasMoreElements()){
					inetAddress=enumerationAddr.nextElement();
					// Keeps the last non-loopback IPv4 found across all interfaces, so the result
					// depends on enumeration order; a SocketException returns what was found so
					// far.
					ip=inetAddress.isLoopbackAddress()==false && inetAddress instanceof Inet4Address?inetAddress.getHostAddress().toString():ip;
				}
			}
		}catch (SocketException e){
			e.printStackTrace();
		}
		return ip;
	}




	/**
	 * 解析可到达跳的rtt信息，返回列表用于计算抖动
	 * @return ArrayList 包含没有用处理的原始数据
	 * */
	public static ArrayList<Double> parseRttList(String tracerouteInfo){
		ArrayList<Double> rttList=new ArrayList<>();


		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			Matcher matcher = Pattern.compile("[0-9]+\\.[0-9]+ ms|[0-9]+ ms")
					.matcher(tracerouteInfo);

			while (matcher.find()) {
				try {
					// Samples are kept in row order and unrounded; an !H row or null gives an
					// empty list.
					double tmp = Double.valueOf(matcher.group().replace(" ms", ""));
					rttList.add(tmp);
				} catch (Exception e) {

				}
			}

		}

		return rttList;

	}


	/**
	 * 去除传入的List中最大的rtt值
	 * @return 去除了最大值的List
	 * */
	public static ArrayList<Double> removeMaxRtt(ArrayList<Double> rttList){
		double max=0;
		int count=0;
		int removeIndex=0;
		// Works on a copy, so the caller's list is unchanged; lists of zero or one sample are
		// returned untrimmed.
		ArrayList<Double> validList=new ArrayList<>(rttList);

		if(validList==null || 1>=validList.size()){
			return validList;
		}

		for(double tmp:validList){

			// Strict > keeps the first index of the largest value: [1.2, 3.4, 3.4, 2.0] loses
			// index 1.
			if(count==0 || tmp>max){
				max=tmp;
				removeIndex=count;
			}
			count++;
		}

		// removeIndex is an int, so this removes by position, not by value.
		validList.remove(removeIndex);

		return validList;
	}


	/**
	 * 去除最大值后的平均rtt
	 * */
	public static long trimmedAverageRtt(String tracerouteInfo){
		double avg=0;
		int count=0;

		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			ArrayList<Double> rttList=parseRttList(tracerouteInfo);
			ArrayList<Double> validRttList=removeMaxRtt(rttList);

			for(double tmp:validRttList){

				avg+=tmp;
				count++;

			}

			if (count != 0) {
				//四舍五入取整
				try {
					// Example: 1.2, 1.8, 2.6 trims to 1.2 and 1.8, averaging 1.5, which rounds to
					// 2.
					BigDecimal bigDecimal = new BigDecimal(avg/count);
					return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
				} catch (Exception e) {

				}
			}
		}

		return -1;
	}


	/**
	 * 去除最大值后的最小rtt
	 * */
	public static long trimmedMinRtt(String tracerouteInfo){
		double min=0;
		int count=0;

		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			ArrayList<Double> rttList=parseRttList(tracerouteInfo);
			ArrayList<Double> validRttList=removeMaxRtt(rttList);

			for(double tmp:validRttList){

				// Removing one maximum never changes the minimum of two or more samples, so this
				// equals the untrimmed minimum; with no samples it returns 0.
				if(count==0 || tmp<min){
					min=tmp;
				}
				count++;

			}

			try {

				BigDecimal bigDecimal = new BigDecimal(min);
				return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();

			} catch (Exception e) {

			}
		}

		return -1;
	}


	/**
	 * 去除最大值后的最大rtt
	 * */
	public static long trimmedMaxRtt(String tracerouteInfo){
		double max=0;
		int count=0;

		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			ArrayList<Double> rttList=parseRttList(tracerouteInfo);
			ArrayList<Double> validRttList=removeMaxRtt(rttList);

			for(double tmp:validRttList){

				// After trimming this is the second-largest sample, e.g. 1.8 for 1.2, 1.8, 2.6; a
				// single sample is returned as is.
				if(count==0 || tmp>max){
					max=tmp;
				}
				count++;

			}

			try {

				BigDecimal bigDecimal = new BigDecimal(max);
				return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();

			} catch (Exception e) {

			}
		}

		return -1;
	}


	/**
	 * 去除最大值后的rtt标准差
	 * */
	public static double trimmedRttStdDev(String tracerouteInfo){

		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			ArrayList<Double> rttList = parseRttList(tracerouteInfo);
			ArrayList<Double> validRttList = removeMaxRtt(rttList);
			// Deviation of the samples left after dropping one maximum; a single sample stays and
			// gives 0.
			return standardDeviation(validRttList);

		}else{
			return -1;
		}

	}


	/**
	 * Population standard deviation of all samples on the row, untrimmed; -1 for null, rows
	 * without "ms", !H rows or no samples.
	 */
	public static double rttStdDev(String tracerouteInfo){

		if (tracerouteInfo != null && tracerouteInfo.contains("ms") && !tracerouteInfo.contains("!H")) {
			ArrayList<Double> rttList = parseRttList(tracerouteInfo);
			return standardDeviation(rttList);

		}else{
			return -1;
		}
	}


	/**
	 * Population standard deviation, dividing by n: samples 1 and 3 have mean 2, squared
	 * deviations sum to 2, 2/2 = 1, root 1. Returns -1 for null or empty lists.
	 */
	public static double standardDeviation(ArrayList<Double> rttList){
		double mean,std=0;

		if(rttList!=null && rttList.size()>0){
			mean=mean(rttList);
			if(-1 == mean){

				return -1;
			}

			for(double tmp:rttList){
				std += (tmp-mean)*(tmp-mean);
			}
			return Math.sqrt(std/rttList.size());
		}
		else{

			return -1;
		}
	}


	/**
	 * Arithmetic mean, or -1 for null or empty input; standardDeviation treats -1 as no data.
	 */
	public static double mean(ArrayList<Double> rttList){
		double mean=0;

		if(rttList!=null && rttList.size()>0){
			for(double tmp:rttList){
				mean+=tmp;
			}
			return mean/rttList.size();
		}else{
			return -1;
		}
	}


}
