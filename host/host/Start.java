// The start: the server replacement, then the app under Robolectric (host/Session). Not part of the app.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {
    public static void main(String[] args) {
        server.StubServer.start(Integer.getInteger("wotv.server.port", 8090));
        gateway.Gateway.start();
        stb.SetTopBox.start();
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("! " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
