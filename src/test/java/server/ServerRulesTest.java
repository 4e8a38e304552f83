package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.CheckCodeData;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.CheckCodeCallback;
import com.unicom.wotv.http.callback.LoginCallback;
import com.unicom.wotv.http.callback.OrderCheckPayStatusCallback;
import com.unicom.wotv.http.callback.PlayRecordCallback;
import com.zhy.http.okhttp.callback.Callback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The server's rules that the app's jobs rest on, each through the app's own request code: the
 * requests are written for the hosts the app names and reach the server through its setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class ServerRulesTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("wotv.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @Test
    public void loginNeedsTheCodeThatWasSent() throws Exception {
        assertNotEquals("0", login("13800000001", "123456").getStatus());
        assertEquals("0", sendCode("13800000001", "01").getStatus());
        String sent = sentCode("13800000001", "01");
        String wrong = sent.equals("000000") ? "111111" : "000000";
        assertNotEquals("0", login("13800000001", wrong).getStatus());
        LoginData ok = login("13800000001", sent);
        assertEquals("0", ok.getStatus());
        assertFalse(ok.getUserId().isEmpty());
        assertNotEquals("0", login("13800000001", sent).getStatus());
    }

    @Test
    public void paidContentStaysUnpaidWithoutBilling() throws Exception {
        loggedIn("13800000002");
        assertEquals("0", checkPay("13800000002").getPayStatus());
        assertEquals("1", checkPay("13800000002").getNeedStatus());
        assertNotEquals("0", order("13800000002").getStatus());
        assertEquals("0", checkPay("13800000002").getPayStatus());
        PayApi.Billing.confirms = true;
        try {
            assertEquals("0", order("13800000002").getStatus());
        } finally {
            PayApi.Billing.confirms = false;
        }
        assertEquals("2", checkPay("13800000002").getPayStatus());
    }

    @Test
    public void playRecordsComeBackForTheirUserOnly() throws Exception {
        String mine = loggedIn("13800000003");
        String other = loggedIn("13800000004");
        BaseBean saved = (BaseBean) call("http://tv.example:8090/video/1.1.3/savePlayRecords", new BaseBeanCallback() {
            public void onError(Call call, Exception e) { }
        }, "userId", mine, "videoType", "02", "contentId", "10001", "columnid", "401");
        assertEquals("0", saved.getStatus());
        assertEquals("10001", records("13800000003", mine).getData().getToday().get(0).getCid());
        assertTrue(records("13800000004", other).getData().getToday().isEmpty());
        assertNull(records("13800000004", mine).getData());
    }

    /* ---------- requests as the app sends them ---------- */

    private static Object call(String url, final Callback<?> parser, String... keyValues) throws Exception {
        String[] keys = new String[keyValues.length / 2];
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = keyValues[2 * i];
            values[i] = keyValues[2 * i + 1];
        }
        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new HttpRequester<Object>("server-test").postSignedParams(url, keys, values, true, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parser.parseNetworkResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                result.set(e);
                done.countDown();
            }

            @Override
            public void onResponse(Object response) {
                result.set(response);
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        return result.get();
    }

    private static CheckCodeData sendCode(String mobile, String type) throws Exception {
        return (CheckCodeData) call("http://tv-api.example:8090/wovideo/1.1.2/sendMessage", new CheckCodeCallback() {
            public void onError(Call call, Exception e) { }
            public void onResponse(Object response) { }
        }, "mobile", mobile, "itemName", "wotv", "type", type);
    }

    /** The code the SMS gateway stand-in sent (and printed to the server's log). */
    private static String sentCode(String mobile, String type) {
        synchronized (Store.get()) {
            return Store.get().smsCodes.get(mobile + "/" + type).code;
        }
    }

    private static LoginData login(String mobile, String code) throws Exception {
        return (LoginData) call("http://tv-api.example:8090/wovideo/1.1.2/userLogin", new LoginCallback() {
            public void onError(Call call, Exception e) { }
            public void onResponse(Object response) { }
        }, "loginType", "recaptchaCode", "mobile", mobile, "code", code);
    }

    private static String loggedIn(String mobile) throws Exception {
        sendCode(mobile, "01");
        return login(mobile, sentCode(mobile, "01")).getUserId();
    }

    private static OrderProduct checkPay(String mobile) throws Exception {
        return (OrderProduct) call("http://tv.video.example:8090/wovideo/1.1.4/checkVideoPayServlet", new OrderCheckPayStatusCallback() {
            public void onError(Call call, Exception e) { }
            public void onResponse(Object response) { }
        }, "mobile", mobile, "serviceId", "10002", "serviceType", "single");
    }

    private static BaseBean order(String mobile) throws Exception {
        Store.get().smsCodes.remove(mobile + "/03"); // past the 60 s resend gap
        sendCode(mobile, "03");
        return (BaseBean) call("http://tv.example:8090/video/1.1.4/orderOperate", new BaseBeanCallback() {
            public void onError(Call call, Exception e) { }
        }, "mobile", mobile, "code", sentCode(mobile, "03"), "productId", "single", "serviceId", "10002", "serviceType", "single");
    }

    private static PlayRecordDatas records(String mobile, String userId) throws Exception {
        return (PlayRecordDatas) call("http://tv.videoservice.example:8090/video/1.1.3/gainUserPlayRecords", new PlayRecordCallback() {
            public void onError(Call call, Exception e) { }
        }, "userId", userId, "mobile", mobile);
    }
}
