/*
 * Parses one sample reply through each callback family and checks which getters the server's keys
 * fill. reply wraps a body in a 200 JSON response. hotChannels builds a RecommendLeftCallback that
 * only records onResultCode calls into fired. One test checks the raw and typed callbacks, one
 * checks status routing in the envelope callback, and one checks that a non-JSON body throws.
 */
package com.unicom.wotv.http.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonSyntaxException;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.bean.network.RecommendLeftItem;
import com.unicom.wotv.bean.network.UserInfoDatas;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * One reply shape per callback family, parsed by the callback's own code, and the status routing
 * of the callbacks that unwrap a reply envelope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseCallbacksTest {

    /**
     * Each onResultCode call adds one entry in the form "code message"; it is shared by every
     * hotChannels instance in a test.
     */
    private final List<String> fired = new ArrayList<>();

    /**
     * Wraps a body in a 200 JSON response; the status line is fixed, so only the body decides each
     * outcome.
     */
    private static Response reply(String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    /** Overrides onResultCode, as FragmentRecommendV2 does. */
    private RecommendLeftCallback hotChannels() {
        // The error and response hooks are no-ops because the tests call parseNetworkResponse
        // directly.
        return new RecommendLeftCallback() {
            @Override
            public void onResultCode(String resultCode, String message) {
                fired.add(resultCode + " " + message);
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
            }
        };
    }

    @Test
    public void rawAndTypedCallbacksReadTheServerKeys() throws Exception {
        // MenusCallback's parse result is typed as Object, hence the cast to AllMenusData.
        AllMenusData menus = (AllMenusData) new MenusCallback() {
            public void onError(Call call, Exception e) {
            }

            public void onResponse(Object response) {
            }
        }.parseNetworkResponse(reply("{\"status\":\"0\",\"count\":1,\"menus\":[{\"menu_id\":\"m1\","
                + "\"menu_name\":\"TV\",\"menu_style\":\"3\",\"love\":true,\"fixed\":true,"
                + "\"columns\":[{\"column_id\":\"c1\",\"column_name\":\"News\",\"love\":true}]}]}"));
        Column column = menus.getMenus().get(0).getColumns().get(0);
        assertEquals("3", menus.getMenus().get(0).getMenu_style());
        assertTrue(menus.getMenus().get(0).getLove() && column.isLove());
        assertEquals("News", column.getColumn_name());

        PlayRecordDatas records = new PlayRecordCallback() {
            public void onError(Call call, Exception e) {
            }

            public void onResponse(PlayRecordDatas response) {
            }
        }.parseNetworkResponse(reply("{\"status\":\"0\",\"data\":{\"today\":[{\"cid\":\"v1\","
                + "\"columnid\":\"c1\",\"needStatus\":\"1\"}],\"yestoday\":[],\"earlier\":[]}}"));
        assertEquals("c1", records.getData().getToday().get(0).getColumnid());

        // This UserInfoCallback is the one from the network.callback package.
        UserInfoDatas user = new com.unicom.wotv.network.callback.UserInfoCallback() {
            public void onError(Call call, Exception e) {
            }

            public void onResponse(UserInfoDatas response) {
            }
        }.parseNetworkResponse(reply("{\"status\":\"0\",\"userInfoItem\":{\"phone\":\"13000000000\"}}"));
        // The server's phone key is read back through getMobile.
        assertEquals("13000000000", user.getUserInfoItem().getMobile());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void envelopeCallbackYieldsItsListOrRoutesTheStatus() throws Exception {
        // With status "0" the parse returns the data array as a list of items.
        List<RecommendLeftItem> items = (List<RecommendLeftItem>) hotChannels().parseNetworkResponse(
                reply("{\"status\":\"0\",\"data\":[{\"type\":2,\"channelId\":\"ch9\"}]}"));
        // A non-zero status makes the parse return null.
        assertNull(hotChannels().parseNetworkResponse(reply("{\"status\":\"5\",\"message\":\"no data\"}")));
        // Idling runs any work queued on the main looper before fired is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ch9", items.get(0).getChannelId());
        assertEquals(2, items.get(0).getType());
        // Exactly one entry: the status-"0" reply above reported nothing through onResultCode.
        assertEquals(1, fired.size());
        assertEquals("5 no data", fired.get(0));
    }

    @Test(expected = JsonSyntaxException.class)
    public void malformedBodyThrowsSoTheRequestEndsInOnError() throws Exception {
        // An HTML error page is not JSON, so Gson's exception escapes the parse.
        hotChannels().parseNetworkResponse(reply("<html>502</html>"));
    }
}
