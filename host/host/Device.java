// The host's part of the start, not the app's: the phone that Robolectric stands in for, given what
// a phone has and Robolectric leaves out. External storage is mounted, the network is Wi-Fi (the
// remote's discovery is sent to "localhost"), the services the app starts or binds run, every media
// source plays (as a clip of MEDIA_MS, prepared after PREPARE_MS), pictures the user names (command
// "picture FILE") are put into the storage and its media store, the phone tells its signal strength
// to a listener that asks for it, and its web view hands an address that answers with a file to the
// app's download listener.
package host;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    /** Length of every media source the device plays. */
    private static final int MEDIA_MS = 10 * 60 * 1000;
    /** How long the device takes to prepare a source in the start, as a phone takes a moment for a stream. */
    private static final int PREPARE_MS = 1000;

    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<ComponentName, Integer> started = new HashMap<>();
    private static final Map<ServiceConnection, ComponentName> connections = new HashMap<>();
    private static int startId;

    /** Joins Wi-Fi, lets media play and opens the media store. */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("host");
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        wm.setWifiEnabled(true);
        shadowOf(wm).setConnectionInfo(info);
        // The remote's discovery goes out under another name of this machine than the box answers
        // from, as a broadcast address differs from the box's own, so later keys go to the box itself.
        if (System.getProperty("wotv.stb.broadcast") == null) System.setProperty("wotv.stb.broadcast", "localhost");

        media(PREPARE_MS);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Media: every source plays, as a clip of MEDIA_MS that is prepared after prepareMs (the tests: 0, at once). */
    public static void media(int prepareMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, prepareMs));
    }

    /** Once per step of the main looper: starts the services started since, stops those stopped. */
    public static void step() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Service service = service(intent);
            started.put(intent.getComponent(), ++startId);
            service.onStartCommand(intent, 0, startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            started.remove(intent.getComponent());
            release(intent.getComponent());
        }
        for (ComponentName name : new ArrayList<>(started.keySet())) {
            int stopId = shadowOf(services.get(name).get()).getStopSelfId();
            if (shadowOf(services.get(name).get()).isStoppedBySelf() && (stopId == 0 || stopId == started.get(name))) {
                started.remove(name);
                release(name);
            }
        }
    }

    /** The running service of the intent's component, created on first use. */
    private static Service service(Intent intent) throws ClassNotFoundException {
        ServiceController<? extends Service> controller = services.get(intent.getComponent());
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
            services.put(intent.getComponent(), controller);
            running();
        }
        return controller.get();
    }

    /** Destroys the service once it is neither started nor bound. */
    private static void release(ComponentName name) {
        if (started.containsKey(name) || connections.containsValue(name) || !services.containsKey(name)) return;
        services.remove(name).destroy();
        running();
    }

    /** What ActivityManager.getRunningServices reports. */
    private static void running() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (ComponentName name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = name;
            list.add(info);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** External storage: mounted from the device's start, before the application is created. */
    @Implements(Environment.class)
    public static class Storage extends ShadowEnvironment {
        @Implementation
        protected static String getExternalStorageState() {
            return Environment.MEDIA_MOUNTED;
        }
    }

    /** Binding: the service is created if need be and the connection gets the binder it returns. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class Binding extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, final ServiceConnection connection, int flags) {
            final ComponentName name = intent.getComponent();
            if (name == null) return super.bindService(intent, connection, flags);
            try {
                final IBinder binder = service(intent).onBind(intent);
                connections.put(connection, name);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (connections.containsKey(connection)) connection.onServiceConnected(name, binder);
                });
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            ComponentName name = connections.remove(connection);
            if (name == null) {
                super.unbindService(connection);
            } else {
                release(name);
            }
        }
    }

    /** Telephony: a listener that asks for the signal strength is told it (an LTE cell's), as a phone does on registering. */
    @Implements(TelephonyManager.class)
    public static class Telephony extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected void listen(PhoneStateListener listener, int events) {
            super.listen(listener, events);
            if ((events & PhoneStateListener.LISTEN_SIGNAL_STRENGTHS) == 0) return;
            SignalStrength signal = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                    CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRssnr(15).build())).build();
            new Handler(Looper.getMainLooper()).post(() -> listener.onSignalStrengthsChanged(signal));
        }
    }

    /**
     * The web view: an address on this machine that answers with something other than a page (text or
     * image) is handed to the download listener the app set, and the page stays, as on a phone.
     */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            try {
                URL address = new URL(url);
                if (address.getProtocol().startsWith("http") && InetAddress.getByName(address.getHost()).isLoopbackAddress()) {
                    HttpURLConnection answer = (HttpURLConnection) address.openConnection();
                    String type = answer.getContentType(), disposition = answer.getHeaderField("Content-Disposition");
                    long length = answer.getContentLengthLong();
                    answer.disconnect();
                    if (type != null && !type.startsWith("text/") && !type.startsWith("image/")) {
                        DownloadListener listener = getDownloadListener();
                        String agent = getSettings().getUserAgentString();
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(() -> listener.onDownloadStart(url, agent, disposition, type.split(";")[0], length));
                        }
                        return;
                    }
                }
            } catch (IOException e) { // no answer from this machine: loaded as a page
            }
            super.loadUrl(url, headers);
        }
    }

    /** Command "picture FILE": copies the image into the device's pictures and adds it to the media store. */
    public static void picture(String file) throws Exception {
        File source = new File(file);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File copy = new File(dir, source.getName());
        Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, copy.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, copy.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, copy.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, copy.lastModified() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        System.out.println("picture " + copy.getAbsolutePath());
    }

    /** The device's media store: the images put into it, in one table. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }
    }
}
