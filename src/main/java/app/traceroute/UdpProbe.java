/*
 * Runs an external traceroute command for one target and collects its standard output, line by
 * line, into a single string.
 */
package app.traceroute;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * UDP方式的Traceroute：运行安装的traceroute程序（未安装时用系统的），返回其完整输出
 */
public class UdpProbe {
    public int packetSize = TracerouteConfig.packetSize;

    /**
     * @return traceroute的完整输出；无法运行时为空串
     */
    public String probe(String ip) {
        String binary = TracerouteInstaller.getBinaryPath();
        // With no installed binary and the default settings the command is "traceroute -n -q 3 -w
        // 1 <ip> 64"; integer division drops the fraction of probeTimeout.
        String command = (binary.isEmpty() ? "traceroute" : binary) + " -n -q " + TracerouteConfig.probesPerHop
                + " -w " + Math.max(1, TracerouteConfig.probeTimeout / 1000) + " " + ip + " " + packetSize;
        StringBuilder output = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Blocks until the process closes its output, so the call lasts as long as the whole
            // trace.
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            reader.close();
            process.destroy();
        } catch (IOException e) {
            return "";
        }
        return output.toString();
    }
}
