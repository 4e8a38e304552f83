/*
 * Builds a VideoDetailLauncher on a bare FragmentActivity and plays a paid item, which opens
 * OrderDialog. The dialog is driven through a missing, a wrong and a correct SMS code while
 * billing refuses. PayApi.Billing.confirms is then set and the order is placed again until it
 * succeeds. The test then checks the personal centre's order list and the local OrderRecordCache,
 * and that only the paid cid skips the order popup. The billing flag is static shared state, so it
 * is reset after each test.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.controller.dialog.AppVersionDialog3;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.DeviceInfoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 19: playing paid content opens the order popup; the order goes through the SMS code and
 * orderOperate to billing, which refuses; only with billing confirming (set here) does the order
 * unlock the content it paid for, and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class PayOrderTest {

    private static final String MOBILE = "13900190001";

    @After
    public void billingRefusesAgain() {
        PayApi.Billing.confirms = false;
    }

    /** A play of an item that goes through the order check (goToWhere 4), as the lists do. */
    private static void play(VideoDetailLauncher launcher, String cid, String name) {
        // Builds the item the way the lists do, so openByGoToWhere takes its order-check route:
        // goToWhere 4, needStatus "1", serviceType "single", and a playlist URL on the port that
        // TestServer.start() returns.
        TVVideo item = new TVVideo();
        item.setGoToWhere(4);
        item.setCid(cid);
        item.setVideoName(name);
        item.setVideoUrl("http://127.0.0.1:" + TestServer.start() + "/media/video/" + cid + "/1/index.m3u8");
        item.setNeedStatus("1");
        item.setServiceType("single");
        launcher.openByGoToWhere(null, item, null);
    }

    /**
     * Waits for the server's SMS entry keyed by this number plus "/03", for example
     * "13900190001/03", then reads its code under the store's lock. The wait's result is not
     * checked, so a missing entry only shows up when the code is read.
     */
    private static String orderCode() {
        TestServer.idleUntil(() -> { synchronized (Store.get()) { return Store.get().smsCodes.containsKey(MOBILE + "/03"); } });
        synchronized (Store.get()) {
            return Store.get().smsCodes.get(MOBILE + "/03").code;
        }
    }

    @Test
    public void orderIsRefusedByBillingAndUnlocksOnlyWhenConfirmed() {
        TestServer.signIn(MOBILE);
        // The player path uses external storage, as in FullscreenPlayerJobTest, so the storage is
        // marked as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoDetailLauncher launcher = new VideoDetailLauncher(host, new HttpRequester(host));
        play(launcher, "10004", "战狼");
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog));
        OrderDialog order = (OrderDialog) ShadowDialog.getLatestDialog();
        TextView tips = (TextView) order.findViewById(R.id.order_info_vervification_tips_tv);
        EditText code = (EditText) order.findViewById(R.id.order_auth_input_tv);
        assertEquals(MOBILE, ((EditText) order.findViewById(R.id.order_mobile_phone_input_tv)).getText().toString());

        // Pressing OK with no code entered is refused on the device with the auth-code tip string.
        order.findViewById(R.id.order_info_ok_btn).performClick();
        assertEquals(host.getString(R.string.login_password_tips_auth), tips.getText().toString());
        order.findViewById(R.id.order_info_auth_tv).performClick();
        String sent = orderCode();
        // Picks a code that cannot match the sent one: if the server sent "000000" the test types
        // "111111", otherwise it types "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        order.findViewById(R.id.order_info_ok_btn).performClick();
        assertTrue(TestServer.idleUntil(() -> tips.getText().toString().contains("验证码")));
        code.setText(sent);
        order.findViewById(R.id.order_info_ok_btn).performClick();
        // With the right code the order reaches billing, which refuses; the tip reports the order
        // as unfinished and no record is cached locally.
        assertTrue(TestServer.idleUntil(() -> tips.getText().toString().contains("订单未完成")));
        assertFalse(DeviceInfoUtils.isListNotEmpty(new OrderRecordCache().loadAll()));

        PayApi.Billing.confirms = true;
        // A new code is requested and read for the second attempt, which is made now that billing
        // confirms.
        order.findViewById(R.id.order_info_auth_tv).performClick();
        code.setText(orderCode());
        order.findViewById(R.id.order_info_ok_btn).performClick();
        assertTrue(TestServer.idleUntil(() -> order.findViewById(R.id.order_info_type_3_success).isShown()));
        // Closing the success view opens the personal centre at position 2, whose order list is
        // read below.
        order.findViewById(R.id.order_info_cannel_btn).performClick();
        Intent mine = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonInfoActivityV2.class.getName(), mine.getComponent().getClassName());
        assertEquals(2, mine.getIntExtra("position", -1));
        // "My packages" lists the refused and the confirmed order; only the confirmed one is kept locally.
        PersonInfoActivityV2 me = Robolectric.buildActivity(PersonInfoActivityV2.class, mine).setup().get();
        // Polls until the list exists with an adapter holding both orders, the refused one and the
        // confirmed one.
        assertTrue(TestServer.idleUntil(() -> {
            ListView records = (ListView) me.findViewById(R.id.person_order_info_user_products_listview);
            return records != null && records.getAdapter() != null && records.getAdapter().getCount() == 2;
        }));
        // Waits one wall-clock second through idleUntil, with its result ignored, so the local
        // cache write can land before the count of exactly one record.
        long until = System.currentTimeMillis() + 1000;
        TestServer.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(1, new OrderRecordCache().loadAll().size());

        // The paid video now plays (the cache prompt of the player); another paid one still asks.
        play(launcher, "10004", "战狼");
        // The same cid now goes straight to the player, whose cache prompt is AppVersionDialog3,
        // while a different paid cid still gets OrderDialog.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog3));
        play(new VideoDetailLauncher(host, new HttpRequester(host)), "10002", "湄公河行动");
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog));
    }
}
