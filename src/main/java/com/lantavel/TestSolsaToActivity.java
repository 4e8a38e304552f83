/*
 * Shows a smart-home control screen with the rooms in a vertical list and the chosen room's
 * devices in a grid. On create it binds the long-connection service, registers a receiver and logs
 * in on a background thread. After login it starts the service with the single gateway, or lets
 * the user pick one when there are several. The service's XML arrives by broadcast: while no rooms
 * are loaded, a message builds the shared device and room lists, and later messages only copy
 * device states by id into the existing objects. Tapping a device flips its state locally and
 * sends the new value from a worker thread.
 */
package com.lantavel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.LeftMenuAdapter2;
import com.unicom.wotv.adapter.DeviceListAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CustomGridView;
import com.solsato.sdk.LongConnService;
import com.solsato.sdk.SWFragmentActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TestSolsaToActivity extends SWFragmentActivity implements View.OnClickListener {
    protected static final String TAG = "TestSolsaToActivity";
    /**
     * One parser shared by the whole class, built once in the static block below; it stays null if
     * construction fails.
     */
    private static DocumentBuilderFactory documentBuilderFactory;
    private static DocumentBuilder documentBuilder;

    private RecyclerView roomRecycler;
    private LeftMenuAdapter2 roomAdapter;
    private CustomGridView deviceGridView;
    private DeviceListAdapter deviceAdapter;
    private LinearLayout noDataLayout;
    /**
     * Collects every pretty-printed document from formatXml, each followed by four blank lines; it
     * only ever grows here.
     */
    private StringBuffer xmlBuffer = new StringBuffer();

    private ArrayList<Floor> floors = new ArrayList<>();
    /**
     * Five drawable ids per array, paired by position. refreshRoomList gives room i the entries at
     * i modulo the length, so the sixth room (index 5) reuses index 0.
     */
    private int[] whiteIcons = new int[]{R.drawable.icon_chufang_white,R.drawable.icon_woshi_white,
            R.drawable.icon_keting_white,R.drawable.icon_canting_white,R.drawable.icon_keting_white};
    private int[] blueIcons = new int[]{R.drawable.icon_chufang_blue,R.drawable.icon_woshi_blue,
            R.drawable.icon_keting_blue,R.drawable.icon_canting_blue,R.drawable.icon_keting_blue};
    /**
     * rooms and devices are changed in place and never reassigned, so the lists handed to the two
     * adapters in initViews stay the ones being filled.
     */
    private ArrayList<Room> rooms = new ArrayList<>();
    private ArrayList<DeviceInfo> devices = new ArrayList<>();

    private ImageView backBtn;

    /**
     * Index of the highlighted room. It starts at 1, matching the room that refreshRoomList marks
     * selected, and is clamped once data arrives.
     */
    private int selectedRoomIndex = 1;
    static {
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // 平台不支持时沿用默认设置
            }
            // Entity expansion is turned off whether or not the two features above were accepted.
            documentBuilderFactory.setExpandEntityReferences(false);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_home_device_control);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        roomRecycler = (RecyclerView) findViewById(R.id.room_layout);
        deviceGridView = (CustomGridView) findViewById(R.id.devices_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        // initViews uses the views found above, so it must follow these findViewById calls.
        initViews();
        // 绑定长连接服务
        sw_bindLongConnectService(MyLongConnService.class);
        // 注册重新登录和配置信息广播
        IntentFilter mIntentFilter = new IntentFilter();

        mIntentFilter.addAction(LongConnService.SYS_RELOGIN_ACTION);

        // MyLongConnService 转发的 xml 数据
        mIntentFilter.addAction(MyLongConnService.ACTION_UPDATE_MODE);
        // Registering here puts the receiver in place before the login thread can start the
        // service that sends these broadcasts.
        registerReceiver(updateReceiver, mIntentFilter);

        this.loginAndStartService();
    }

    private void initViews(){
        backBtn.setOnClickListener(this);
        roomAdapter = new LeftMenuAdapter2(this,R.layout.zee_wave_room_menu_item,rooms);
        roomAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The previous room is unselected only while its index is still in range. Doing
                // this before loadRoomDevices means that tapping the already selected room leaves
                // it selected.
                if (selectedRoomIndex < rooms.size()) {
                    rooms.get(selectedRoomIndex).setSelected(false);
                }
                loadRoomDevices(position);
                selectedRoomIndex = position;
                roomAdapter.notifyDataSetChanged();
            }
        });

        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setFootDivider(true);
        divider.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        roomRecycler.addItemDecoration(divider);
        roomRecycler.setLayoutManager(manager);
        roomRecycler.setAdapter(roomAdapter);

        deviceAdapter = new DeviceListAdapter(this,devices,R.layout.devices_item_layout);
        deviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flips the local state first so the grid updates at once: "0" becomes "1", and
                // any other value becomes "0".
                devices.get(i).setState(devices.get(i).getState().equals(DeviceInfo.STATE_OFF) ?
                    DeviceInfo.STATE_ON : DeviceInfo.STATE_OFF);
                deviceAdapter.notifyDataSetChanged();

                try {
                    // The id and new state are read on the UI thread and captured as finals. The
                    // worker then sends them with "3" in the position where clickAction passes its
                    // cid field.
                    final String deviceId = devices.get(i).getId();
                    final String cidValue = devices.get(i).getState();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sw_controlDevice(deviceId, "3", cidValue, new SWFragmentActivity.ErrorCallback() {

                                @Override
                                public void onError(String errorMsg) {
                                    // showMessage posts to the UI thread, so it does not matter
                                    // which thread this callback arrives on.
                                    showMessage(errorMsg);
                                }
                            });
                        }
                    }).start();
                } catch (Exception e) {
                    LogUtils.e(TAG,e.toString());
                }

            }
        });

        deviceGridView.setAdapter(deviceAdapter);
    }

    /**
     * Marks the room at index 1 as selected, appends its devices to the device list and toggles
     * the no-data view for it, then gives every room its icon pair by position. Any exception
     * stops the loop and is only logged; the room adapter is refreshed either way.
     */
    private void refreshRoomList(){
        try {
            for (int i = 0;i<rooms.size();i++) {
                if (i==1) {
                    rooms.get(i).setSelected(true);
                    devices.addAll(rooms.get(i).getDevices());
                    deviceAdapter.notifyDataSetChanged();

                    if (devices.size()==0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
                // Example: with seven rooms, room 6 gets blueIcons[1] and whiteIcons[1].
                rooms.get(i).setSelectedIconRes(blueIcons[i % blueIcons.length]);
                rooms.get(i).setIconRes(whiteIcons[i % whiteIcons.length]);
            }

        }catch (Exception e) {
            LogUtils.e(TAG,e.toString());
        }

        if (roomAdapter != null) {
            roomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets both background ids on every device now in the list according to its type string: "-8"
     * and "37" each get their own pair, and anything else gets the generic pair. The list holds
     * the same objects as the rooms, so the ids stay on the devices after the list is reloaded.
     */
    private void applyDeviceBackgrounds(){
        for (int i = 0 ; i< devices.size();i++) {
            switch (devices.get(i).getType()) {
                case "-8":
                    devices.get(i).setLitBackgroundRes(R.drawable.bg_chatou_liang);
                    devices.get(i).setBackgroundRes(R.drawable.bg_chatou);
                    break;

                case "37":
                    devices.get(i).setLitBackgroundRes(R.drawable.bg_menchuangci_liang);
                    devices.get(i).setBackgroundRes(R.drawable.bg_menchuangci);
                    break;

                default:
                    devices.get(i).setLitBackgroundRes(R.drawable.bg_tongyong_liang);
                    devices.get(i).setBackgroundRes(R.drawable.bg_tongyong);
                    break;
            }
        }
    }

    /**
     * Replaces the device list with one room's devices, marks that room selected and refreshes the
     * grid. An index past the end leaves the list empty and the grid unnotified. In either case,
     * the no-data view shows exactly when the list is empty.
     */
    private void loadRoomDevices(int roomIndex){
        devices.clear();
        if (roomIndex<rooms.size()) {
            rooms.get(roomIndex).setSelected(true);
            devices.addAll(rooms.get(roomIndex).getDevices());
            applyDeviceBackgrounds();
            deviceAdapter.notifyDataSetChanged();
        }

        if (devices.size()==0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Logs in on a new thread, and both callbacks switch to the UI thread before touching toasts,
     * dialogs or the service. With no gateways nothing further happens; with one, the service
     * starts directly.
     */
    private void loginAndStartService() {
        new Thread() {
            @Override
            public void run() {
                try {
                    sw_loginSmartHome("13000000000", "YOUR_PASSWORD", new SWFragmentActivity.LoginCallback() {

                        @Override
                        public void onError(final String errMsg) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.showToast(getApplicationContext(), errMsg);
                                }
                            });
                        }

                        @Override
                        public void onLoggedIn(final String username, final String password, final String pid,
                                      final List<com.solsato.model.DeviceInfo> gateways) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (gateways.size() != 0) {
                                        // 如果有多个网关，则需要选择其中一个网关创建长连接服务。
                                        if (gateways.size() > 1) {
                                            showGatewayChooser(username, password, pid, gateways);
                                        } else {
                                            // 只有一个网关时直接启动服务
                                            sw_startService(getApplicationContext(), MyLongConnService.class, username,
                                                    password, pid, gateways.get(0));
                                        }
                                    }
                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // 登出退出服务并退出
        sw_logoutSmartHome(this, MyLongConnService.class);
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }


    protected void showGatewayChooser(String username, String password, String pid, List<com.solsato.model.DeviceInfo> gateways) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TestSolsaToActivity.this);
        builder.setTitle("请选择你的物业");
        // Dialog items are the gateway names in list order, so the tapped index maps straight back
        // into gateways.
        String[] arrayItems = new String[gateways.size()];
        for (int i = 0; i < gateways.size(); i++) {
            arrayItems[i] = gateways.get(i).getName();
        }
        builder.setItems(arrayItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (gateways != null && which < gateways.size()) {
                    com.solsato.model.DeviceInfo host = gateways.get(which);
                    Log.e(TAG, "选择的网关：" + host.getHost());
                    // 用选中的网关启动长连接服务
                    sw_startService(getApplicationContext(), MyLongConnService.class, username, password, pid, host);
                }
            }
        });
        // The dialog is created and shown only while the activity is not finishing, because a
        // dialog cannot attach to a window that is going away.
        if (!TestSolsaToActivity.this.isFinishing()) {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Handles the two actions registered in onCreate: a relogin request closes the screen, and an
     * update carries XML that is parsed and merged into the lists.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (LongConnService.SYS_RELOGIN_ACTION.equals(action)) {
                // 需要重新登录，关闭页面
                finish();
            } else if (MyLongConnService.ACTION_UPDATE_MODE.equals(action)) {
                // 解析服务转发的 xml
                String broadcast_xml = intent.getStringExtra(MyLongConnService.ACTION_UPDATE_MODE);
                try {
                    // A failure at any step stops the merge where it happened, and whatever was
                    // already added to the lists stays there.
                    Document document = documentBuilder.parse(new ByteArrayInputStream(broadcast_xml.getBytes()));

                    // Devices are parsed before rooms because parseRooms attaches devices from the
                    // devices field by room id.
                    if (rooms.size()==0) {
                        devices.addAll(parseDevices(document));
                        rooms.addAll(parseRooms(document));

                        if (rooms.size()>0) {
                            refreshRoomList();
                            applyDeviceBackgrounds();
                            // Picks room 1 when there are at least two rooms and room 0 when there
                            // is only one. loadRoomDevices then swaps the full device list for
                            // that room's devices.
                            selectedRoomIndex = Math.min(1, rooms.size() - 1);
                            loadRoomDevices(selectedRoomIndex);
                        }

                    } else {
                        // Later messages only update state: each parsed device's state is copied
                        // to every known device with the same id. Devices or rooms that were not
                        // loaded before are ignored.
                        ArrayList<DeviceInfo> tempDevices = parseDevices(document);

                        for (Room room : rooms) {
                            for (DeviceInfo device : room.getDevices()) {
                                for (int i=0;i<tempDevices.size();i++) {
                                    if (tempDevices.get(i).getId().equals(device.getId())) {
                                        device.setState(tempDevices.get(i).getState());
                                    }
                                }
                            }
                        }

                        // The grid's list holds these same objects, so notifying the adapter is
                        // enough to show the new states.
                        deviceAdapter.notifyDataSetChanged();
                    }



                } catch (Exception e) {
                    // 无法解析的消息直接忽略
                }

            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * Reads the id, cid and value fields (or the scene id) on the UI thread, then sends the device
     * or scene command from a new thread; errors come back through showMessage.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.device_control) {
            final String deviceId = ((EditText) findViewById(R.id.device_id)).getText().toString();
            final String deviceCid = ((EditText) findViewById(R.id.device_cid)).getText().toString();
            final String deviceValue = ((EditText) findViewById(R.id.device_value)).getText().toString();
            Thread thread = new Thread() {

                @Override
                public void run() {

                    sw_controlDevice(deviceId, deviceCid, deviceValue, new SWFragmentActivity.ErrorCallback() {

                        @Override
                        public void onError(String errorMsg) {
                            showMessage(errorMsg);

                        }
                    });
                }
            };
            thread.start();
        } else if (view.getId() == R.id.scene_control) {
            final String sceneId = ((EditText) findViewById(R.id.scene_id)).getText().toString();
            Thread sceneThread = new Thread() {

                @Override
                public void run() {

                    sw_controlScene(sceneId, new SWFragmentActivity.ErrorCallback() {

                        @Override
                        public void onError(String errorMsg) {
                            showMessage(errorMsg);

                        }
                    });
                }
            };
            sceneThread.start();
        }
    }

    /**
     * Can be called from worker threads, because the toast is always posted to the UI thread.
     */
    public void showMessage(final String errorMsg) {
        TestSolsaToActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(), errorMsg);
            }
        });
    }

    /**
     * Pretty-prints an XML string and appends it, line by line, to xmlBuffer, followed by four
     * blank lines. Null or empty input returns at once, and parse or transform errors are only
     * printed.
     */
    public void formatXml(String _xml) {
        try {
            if (_xml == null || _xml.length() == 0) {
                return;
            }
            Document document = documentBuilder.parse(new ByteArrayInputStream(_xml.getBytes()));


            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            // 设置缩进
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(source, result);
            Log.e(TAG, "---------------------------");
            // The indented output is read back with readLine, which drops line terminators, so
            // each buffered line ends with exactly one newline.
            ByteArrayInputStream is = new ByteArrayInputStream(stringWriter.toString().getBytes());
            BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(is));
            String out;
            while ((out = tBufferedReader.readLine()) != null) {
                xmlBuffer.append(out + "\n");
            }
            xmlBuffer.append("\n\n\n\n");
            tBufferedReader.close();
            is.close();
            Log.e(TAG, "---------------------------");
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a Floor for each F element and attaches the rooms from the rooms field whose floor id
     * equals its id, so rooms must be loaded first.
     */
    private ArrayList<Floor> parseFloors(Document doc){
        ArrayList<Floor> fs = new ArrayList<>();
        NodeList clist = doc.getElementsByTagName("F");
        for(int i= 0; i< clist.getLength(); i++) {
            Node node = clist.item(i);
            Floor f = new Floor();
            f.setId(getXmlAttribute(node,"id"));
            f.setName(getXmlAttribute(node,"fn"));

            for(int j= 0; j< rooms.size(); j++) {
                if(rooms.get(j).getFloorId().equals(f.getId())) {
                    f.getRooms().add(rooms.get(j));
                }
            }
            fs.add(f);
        }

        return fs;
    }
    /**
     * Builds a Room for each R element and attaches the already parsed DeviceInfo objects from the
     * devices field whose room id matches. The same objects, not copies, end up in both lists.
     */
    private ArrayList<Room> parseRooms(Document doc){
        ArrayList<Room> rs = new ArrayList<>();
        NodeList clist = doc.getElementsByTagName("R");
        for(int i= 0; i< clist.getLength(); i++) {
            Node node = clist.item(i);

            Room r = new Room();
            r.setId(getXmlAttribute(node,"id"));
            r.setName(getXmlAttribute(node,"n"));
            r.setFloorId(getXmlAttribute(node,"fl"));
            r.setIsPublic(getXmlAttribute(node,"isP"));

            for(int j= 0; j< devices.size(); j++) {
                if(devices.get(j).getRoomId().equals(r.getId())) {
                    r.getDevices().add(devices.get(j));
                }
            }
            rs.add(r);
        }

        return rs;
    }

    /**
     * Builds a DeviceInfo for each D element from its attributes and records each child node's cid
     * and v in the device's map. Any exception throws away everything parsed so far and returns
     * null rather than a partial list.
     */
    private ArrayList<DeviceInfo> parseDevices(Document doc){
        ArrayList<DeviceInfo> ds;
        try {
            ds = new ArrayList<>();

        NodeList clist = doc.getElementsByTagName("D");
        for(int i= 0; i< clist.getLength(); i++) {
            Node node = clist.item(i);

            DeviceInfo d = new DeviceInfo();
            d.setId(getXmlAttribute(node,"id"));
            d.setName(getXmlAttribute(node,"n"));
            d.setState(getXmlAttribute(node,"st"));
            d.setType(getXmlAttribute(node,"t"));
            d.setRoomId(getXmlAttribute(node,"r"));

            NodeList c = node.getChildNodes();
            // Every child node is visited, including whitespace text nodes. Those have no
            // attributes, so getXmlAttribute returns null for both values and a null-to-null entry
            // is stored. When a cid repeats, the last value wins.
            for(int j= 0; j< c.getLength(); j++) {
                Node n = c.item(j);
                d.getAttributes().put(getXmlAttribute(n, "cid"), getXmlAttribute(n, "v"));
            }

            ds.add(d);
        }

        }catch (Exception e) {
            LogUtils.e(TAG,e.toString());
            ds = null;
        }
        return ds;
    }


    /**
     * Returns the named attribute's value, or null when it is absent. Non-element nodes have no
     * attribute map, so the lookup throws; the exception is logged and null is returned.
     */
    private String getXmlAttribute(Node node,String attr) {
        try {
            Node n = node.getAttributes().getNamedItem(attr);
            if(n!=null) {
                return n.getNodeValue();
            }
        }catch (Exception e) {
            LogUtils.e(TAG,e.toString());
        }
        return null ;
    }
}
