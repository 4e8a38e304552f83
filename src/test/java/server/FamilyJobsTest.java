package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavel.MyLongConnService;
import com.lantavel.TestSolsaToActivity;
import com.mivavan.RemoteControlActivity;
import com.solsato.model.DeviceInfo;
import com.solsato.sdk.SWFragmentActivity;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.view.CustomGridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import gateway.Gateway;
import stb.SetTopBox;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * "My family" in the personal centre (jobs 40 and 41): the smart-home screen against the gateway
 * stand-in and the remote against the set-top-box stand-in, both on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class, shadows = FamilyJobsTest.ToastWithView.class)
public class FamilyJobsTest {

    @AfterClass
    public static void release() {
        SetTopBox.stop();
        Gateway.reset();
    }

    /**
     * Toasts as the app's target SDK (23) makes them, with a text view (ToastUtil styles it); the
     * plain Robolectric toast has no view.
     */
    @Implements(Toast.class)
    public static class ToastWithView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            toast.setView(message);
            return toast;
        }
    }

    /** Signs in, opens the personal centre at slot 1 (我的家庭), taps a tile; the intent it starts. */
    private static Intent tile(String mobile, int id) {
        TestServer.signIn(mobile);
        PersonInfoActivityV2 me = Robolectric.buildActivity(PersonInfoActivityV2.class, new Intent().putExtra("position", 1)).setup().get();
        me.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A text view whose text is the text (whole) or contains it. */
    private static View find(View v, String text, boolean whole) {
        String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (shown != null && (whole ? shown.equals(text) : shown.contains(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean dialogSays(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, false) != null;
    }

    /**
     * Job 40: the screen signs in with the account its code holds and starts the SDK's service; the
     * rooms are listed, a tap switches a device on the gateway and a scene's change is pushed back to
     * the screen. A wrong password is refused.
     */
    @Test
    public void smartHome() throws Exception {
        TestServer.start();
        Gateway.start();
        Gateway.reset();
        Intent next = tile("13000000400", R.id.jia_ju);
        assertEquals(TestSolsaToActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric runs no bound or started service by itself: the service is built, bound, and
        // started with the intent the screen sent after its login.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MyLongConnService.class);
        ServiceController<MyLongConnService> service = Robolectric.buildService(MyLongConnService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyLongConnService.class), service.get().onBind(bind));
        ActivityController<TestSolsaToActivity> controller = Robolectric.buildActivity(TestSolsaToActivity.class, next).setup();
        TestSolsaToActivity home = controller.get();
        Intent[] start = new Intent[1];
        // (the bind is listed among the started services too)
        assertTrue(TestServer.idleUntil(() -> (start[0] = shadowOf(app).getNextStartedService()) != null && start[0].hasExtra("username")));
        service.withIntent(start[0]).startCommand(0, 1);

        RecyclerView rooms = (RecyclerView) home.findViewById(R.id.room_layout);
        assertTrue(TestServer.idleUntil(() -> rooms.getAdapter().getItemCount() == 4 && find(rooms, "卧室", true) != null));
        CustomGridView devices = (CustomGridView) home.findViewById(R.id.devices_layout);
        assertEquals(2, devices.getAdapter().getCount());
        com.lantavel.DeviceInfo lamp = (com.lantavel.DeviceInfo) devices.getAdapter().getItem(0);
        assertEquals("床头灯", lamp.getName());

        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertTrue(TestServer.idleUntil(() -> "1".equals(Gateway.DEVICES.get("d2").state)));
        assertEquals("1", lamp.getState());

        ((EditText) home.findViewById(R.id.scene_id)).setText("s1");
        home.findViewById(R.id.scene_control).performClick();
        assertTrue(TestServer.idleUntil(() -> "0".equals(lamp.getState())));
        assertEquals("scene s1", Gateway.told.get(Gateway.told.size() - 1));

        // s2 turns on the 客厅 lamp while 卧室 is shown; the bed lamp's push after it comes on the
        // same connection, so once it is in, so is the scene's. 客厅 then shows its lamp on.
        ((EditText) home.findViewById(R.id.scene_id)).setText("s2");
        home.findViewById(R.id.scene_control).performClick();
        assertTrue(TestServer.idleUntil(() -> "1".equals(Gateway.DEVICES.get("d4").state)));
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        lamp.setState("0");
        assertTrue(TestServer.idleUntil(() -> "1".equals(lamp.getState())));
        rooms.findViewHolderForAdapterPosition(2).itemView.performClick();
        com.lantavel.DeviceInfo livingRoomLamp = (com.lantavel.DeviceInfo) devices.getAdapter().getItem(0);
        assertEquals("客厅灯", livingRoomLamp.getName());
        assertEquals("1", livingRoomLamp.getState());

        controller.pause().stop().destroy();
        service.destroy();

        String[] refused = new String[1];
        SWFragmentActivity.sw_loginSmartHome("13000000000", "wrong", new SWFragmentActivity.LoginCallback() {
            @Override
            public void onLoggedIn(String username, String password, String sessionId, List<DeviceInfo> list) {
                throw new AssertionError("signed in with a wrong password");
            }

            @Override
            public void onError(String msg) {
                refused[0] = msg;
            }
        });
        assertEquals("用户名或密码错误", refused[0]);
    }

    /**
     * Job 41: discovery finds the box on this machine, a key reaches it and changes its state, and
     * the cast of the test video is played only when the server's catalogue holds it.
     */
    @Test
    public void remoteControl() throws Exception {
        assertTrue("udp 8888 is taken", SetTopBox.start());
        SetTopBox.told.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent next = tile("13000000401", R.id.my_box);
        assertEquals(RemoteControlActivity.class.getName(), next.getComponent().getClassName());
        RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class, next).setup().get();

        assertTrue(dialogSays("尚未连接机顶盒"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "连接机顶盒", true).performClick();
        assertTrue(TestServer.idleUntil(() -> dialogSays("已连接到机顶盒：127.0.0.1")));
        assertEquals("discover", SetTopBox.told.get(0));

        int volume = SetTopBox.volume;
        remote.findViewById(R.id.remote_control_right_bottom_add_layout).performClick();
        assertTrue(TestServer.idleUntil(() -> SetTopBox.told.contains("volume+")));
        assertEquals(volume + 1, SetTopBox.volume);

        // The box plays what the server's catalogue holds, and refuses what it doesn't.
        Thread.sleep(350);
        remote.findViewById(R.id.remote_control_test_video).performClick();
        assertTrue(TestServer.idleUntil(() -> dialogSays("已经成功将影片投放到机顶盒子中")));
        assertEquals("201605252144301524171771", SetTopBox.playing);
        File catalogue = File.createTempFile("catalogue", ".json");
        Files.write(catalogue.toPath(), "{\"videos\": []}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("wotv.catalogue", catalogue.getPath());
        try {
            Thread.sleep(350);
            remote.findViewById(R.id.remote_control_test_video).performClick();
            assertTrue(TestServer.idleUntil(() -> dialogSays("机顶盒中没有该影片")));
        } finally {
            System.clearProperty("wotv.catalogue");
            catalogue.delete();
        }
    }
}
