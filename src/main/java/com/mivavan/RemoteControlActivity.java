/*
 * Shows a remote control screen whose buttons send commands to a connected device through a
 * RemoteControl connection. onCreate builds the connection, then setupLayout sizes the centre key
 * pad, warns when no device address is set and registers a packet listener. Each button handler
 * vibrates and sends its own command constant. Incoming COMMAND_13 packets are parsed with Gson
 * into RemoteControlData and shown as a success or failure dialog.
 */
package com.mivavan;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.RemoteControlData;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_remote_control)
public class RemoteControlActivity extends WOTVBaseFragmentActivityV2 {

    private final String tag = RemoteControlActivity.class.getSimpleName();

    private RemoteControl connection;
    @ViewInject(R.id.remote_control_right_center_layout)
    private RelativeLayout rightCenterLayout;

    private Vibrator vibrator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setupLayout, which reads connection.deviceAddress and registers the packet
        // listener on it; with the two calls swapped, setupLayout would dereference a null
        // connection.
        connection = new RemoteControl(this);
        setupLayout();
    }

    private void setupLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightCenterLayout.getLayoutParams();

        // Both sides come from the screen width, so the pad is square at half that width; on a
        // screen 1080 pixels wide it becomes 540 by 540.
        params.height = ScreenUtils.getScreenWidth(this)/2;
        params.width = ScreenUtils.getScreenWidth(this)/2;

        rightCenterLayout.setLayoutParams(params);

        // TextUtils.isEmpty is true for both a null and an empty address. The dialog is shown but
        // setup continues, so the listener is still registered and the buttons still call
        // sendCommand.
        if(TextUtils.isEmpty(connection.deviceAddress)){
            connection.showNotConnectedDialog();
        }

        connection.setPacketListener(new RemoteControl.PacketListener() {
            @Override
            public void onPacket(byte[] packet, int command) {
                LogUtils.debug(tag,"当前commandType = "+command+"receive packet:" + ByteUtils.bytesToHex(packet));
                if (command == RemoteControl.COMMAND_13){

                    String extras = connection.extractExtras(packet);

                    // Null or empty extras produce no dialog at all, so the user sees nothing for
                    // that packet.
                    if(!TextUtils.isEmpty(extras)){

                        // Malformed JSON in extras makes fromJson throw, and the listener does not
                        // catch it.
                        RemoteControlData remoteControlData = new Gson().fromJson(extras, RemoteControlData.class);

                        if (remoteControlData.getRemoteControlItemData()!=null){
                            // A result of exactly 1 counts as success; any other value, such as 0
                            // or 2, shows the failure dialog with the message from the reply.
                            if (remoteControlData.getRemoteControlItemData().getResult()==1){
                                connection.showCastSuccessDialog();
                            }else{
                                connection.showCastFailDialog(remoteControlData.getRemoteControlItemData().getMessage());
                            }
                        }else{
                            // Extras that parse but carry no item data fall back to a fixed
                            // message meaning unknown error.
                            connection.showCastFailDialog("未知错误");
                        }
                    }
                }
            }
        });
    }

    @Event(R.id.remote_control_title_back)
    private void onBackPage(View view){
        finish();
    }


    //*****************以下为全局控制指令***********************

    /**
     *关闭机顶盒
     * @param view
     */
    @Event(R.id.remote_control_right_top_close_layout)
    private void onCloseClick(View view){
        vibrate();
        // Every button on this screen passes the byte 2 with its command, while only the test
        // handler below passes 6, along with extras.
        connection.sendCommand(RemoteControl.COMMAND_2, (byte) 2);

    }
    /**
     * 进入机顶盒首页
     * @param view
     */
    @Event(R.id.remote_control_right_top_index_layout)
    private void onIndexClick(View view){

        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_3, (byte) 2);

    }

    /**
     * 返回键
     * @param view
     */
    @Event(R.id.remote_control_right_top_back_layout)
    private void onBackClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_4, (byte) 2);
    }

    /**
     * 菜单键
     * @param view
     */
    @Event(R.id.remote_control_right_top_menu_layout)
    private void onMenuClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_5, (byte) 2);
    }



    /**
     * 减音量键
     * @param view
     */
    @Event(R.id.remote_control_right_bottom_minus_layout)
    private void onSubtractionClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_11, (byte) 2);
    }

    /**
     * 加音量键
     * @param view
     */
    @Event(R.id.remote_control_right_bottom_add_layout)
    private void onAddClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_12, (byte) 2);
    }

    /**
     * 确定按钮
     * @param view
     */
    @Event(R.id.remote_control_right_center_ok_btn)
    private void onOkClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_6, (byte) 2);
    }

    //方向按钮
    /**
     * 方向按钮 向左
     * @param view
     */
    @Event(R.id.remote_control_right_center_left_layout)
    private void onLeftClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_9, (byte) 2);
    }

    /**
     * 方向按钮 向上
     * @param view
     */
    @Event(R.id.remote_control_right_center_top_layout)
    private void onTopClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_7, (byte) 2);
    }

    /**
     * 方向按钮 向下
     * @param view
     */
    @Event(R.id.remote_control_right_center_bottom_layout)
    private void onBottomClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_8, (byte) 2);
    }

    /**
     * 方向按钮 向右
     * @param view
     */
    @Event(R.id.remote_control_right_center_right_layout)
    private void onRightClick(View view){
        vibrate();
        connection.sendCommand(RemoteControl.COMMAND_10, (byte) 2);
    }

    //以下为测试指令
    @Event(R.id.remote_control_test_video)
    private void onTestVideo(View view){
        vibrate();
        // The JSON extras are a fixed literal; any COMMAND_13 packet that arrives afterwards is
        // handled by the listener registered in setupLayout.
        connection.sendCommandWithExtras(RemoteControl.COMMAND_13,
                (byte)6,
                "{\"type\":2,\"offset_time\":0,\"assetID\":\"201605252144301524171771\",\"providerID\":\"GCABLE\"}");
    }


    private void vibrate(){
        // The Vibrator is looked up on the first press and cached in the field for later presses;
        // each press then vibrates for 200 milliseconds.
        if (vibrator==null){
            vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(200);
    }
}
