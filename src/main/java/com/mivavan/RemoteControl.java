/*
 * Builds binary command frames for a set-top box and exchanges them over UDP port 8888, either
 * broadcasting a discovery request or sending a command to a remembered device address. Both
 * builders use the same frame: two fixed header bytes, four random bytes, a 32-byte device
 * identifier, a command-type byte, a length field, an optional payload and a trailing checksum. A
 * background thread sends the frame, waits up to three seconds for one reply and posts it to the
 * listener on the UI thread. A broadcast reply sets deviceAddress, which unicast sends require;
 * until then a dialog offers to start discovery. The context must be an Activity, since replies,
 * toasts and dialogs are posted through runOnUiThread.
 */
package com.mivavan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

public class RemoteControl {
    private final String TAG = RemoteControl.class.getSimpleName();

    /**
     * Local command codes. They choose the payload in sendCommand and are handed back to the
     * listener; COMMAND_1 alone is routed to broadcast, and codes with no switch case go out with
     * no payload.
     */
    public static final int COMMAND_1 = 1;
    public static final int COMMAND_2 = 2;
    public static final int COMMAND_3 = 3;
    public static final int COMMAND_4 = 4;
    public static final int COMMAND_5 = 5;
    public static final int COMMAND_6 = 6;
    public static final int COMMAND_7 = 7;
    public static final int COMMAND_8 = 8;
    public static final int COMMAND_9 = 9;
    public static final int COMMAND_10 = 10;
    public static final int COMMAND_11 = 11;
    public static final int COMMAND_12 = 12;
    public static final int COMMAND_13 = 13;

    /**
     * Destination port for every datagram; the reply is read on the same ephemeral socket that
     * sent it.
     */
    private static final int UDP_PORT = 8888;
    // Where discovery is sent: the setting "wotv.stb.broadcast" (e.g. 255.255.255.255 on a real network), else this machine.
    private static final String BROADCAST_ADDRESS = System.getProperty("wotv.stb.broadcast", "127.0.0.1");

    /**
     * Holds only the most recently started thread; starting a new send replaces the reference but
     * does not stop an earlier thread still waiting on its socket.
     */
    private SendThread sendThread;

    private Context context;
    /**
     * Empty until a broadcast gets a reply; sendPacket refuses to send while it is empty.
     */
    public String deviceAddress;
    /**
     * Optional; when null, replies are received and then dropped.
     */
    private PacketListener listener;

    /**
     * Carries one frame through one send-and-receive cycle on its own thread, so the socket wait
     * never blocks the UI thread.
     */
    private class SendThread extends Thread {
        String host;
        byte[] packet;
        int command;

        SendThread(String host, byte[] packet, int command) {
            this.host = host;
            this.packet = packet;
            this.command = command;
        }

        @Override
        public void run() {
            // Blocks for up to the three-second receive timeout; null means no Wi-Fi, no reply or
            // a socket error.
            final byte[] result = transceive(host, packet);

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null result is not reported, so the listener never learns of timeouts or
                    // failures.
                    if (listener != null && result != null) {
                        listener.onPacket(result, command);
                    }
                }
            });
        }
    }

    public RemoteControl(Context context) {
        this.context = context;
    }

    /**
     * Receives the raw reply buffer together with the local command code that produced it, so one
     * listener can serve several commands.
     */
    public interface PacketListener {
        public void onPacket(byte[] result, int command);
    }

    /**
     * Builds one frame for a fixed command code and routes it: COMMAND_1 is broadcast for
     * discovery, every other code goes to deviceAddress. commandType is written as-is into the
     * frame's type byte.
     */
    public void sendCommand(int command, byte commandType) {
        //魔数
        byte[] version = new byte[]{0x7e, 0x23};

        // Fresh random bytes on each call, so two frames with the same command still differ in
        // these four bytes.
        byte[] sync = new byte[4];
        Random ra = new Random();
        ra.nextBytes(sync);
        byte[] terminalSerial = new byte[32];
        byte[] tSerial = DeviceInfoUtils.getDeviceIdentifier(context).getBytes();
        // Copies the device identifier into exactly 32 bytes: a longer identifier is cut after
        // byte 32, a shorter one is padded with zeros.
        for (int i = 0; i < terminalSerial.length; i++) {
            if (tSerial.length > i) terminalSerial[i] = tSerial[i];
            else terminalSerial[i] = 0x00;
        }
        //指令
        byte[] payload = null;
        // Each case picks the payload bytes for one command; COMMAND_13 and unknown codes fall
        // through with payload left null.
        switch (command) {
            case COMMAND_1:
                payload = ByteUtils.intToBytesBigEndian(1);
                break;
            case COMMAND_2:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x1B);
                break;
            case COMMAND_3:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x66);
                break;
            case COMMAND_4:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x08);
                break;
            case COMMAND_5:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x48);
                break;
            case COMMAND_6:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x0D);
                break;
            case COMMAND_7:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x57);
                break;
            case COMMAND_8:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x53);
                break;
            case COMMAND_9:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x41);
                break;
            case COMMAND_10:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x44);
                break;
            case COMMAND_11:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x2D);
                break;
            case COMMAND_12:
                payload = ByteUtils.byteToPaddedBytes((byte) 0x3D);
                break;
        }

        // With no payload the length field still encodes zero, so the frame keeps its fixed
        // layout.
        byte[] commandLength;
        if (payload == null) commandLength = ByteUtils.intToBytesBigEndian(0);
        else commandLength = ByteUtils.intToBytesBigEndian(payload.length);

        byte[] packet;
        // The size is the sum of each part plus one byte for the type and one for the checksum.
        // With a four-byte length field and a 3-byte payload: 2 + 4 + 32 + 1 + 4 + 3 + 1 = 47
        // bytes.
        if (payload == null)
            packet = new byte[version.length + sync.length + terminalSerial.length + 1 + commandLength.length + 1];
        else
            packet = new byte[version.length + sync.length + terminalSerial.length + 1 + payload.length + commandLength.length + 1];
        int offset = 0;

        for (int i = 0; i < version.length; i++) {
            packet[offset] = version[i];
            offset++;
        }
        for (int i = 0; i < sync.length; i++) {
            packet[offset] = sync[i];
            offset++;
        }
        for (int i = 0; i < terminalSerial.length; i++) {
            packet[offset] = terminalSerial[i];
            offset++;
        }
        // The parsers below read this byte at offset 38 (2 + 4 + 32), so the order of the copies
        // above must not change.
        packet[offset] = commandType;
        offset++;
        // The parsers read the length at offsets 39 to 42 and the payload from offset 43, which
        // holds only while this field is four bytes long.
        for (int i = 0; i < commandLength.length; i++) {
            packet[offset] = commandLength[i];
            offset++;
        }
        if (payload != null) {
            for (int i = 0; i < payload.length; i++) {
                packet[offset] = payload[i];
                offset++;
            }
        }
        // Computed over the whole array while its final slot still holds zero, so that slot takes
        // part in the sum as a zero.
        byte checksumByte = ByteUtils.checksum(packet);

        // After the loops, offset points at the last index, for example 46 in a 47-byte frame.
        packet[offset] = checksumByte;
        LogUtils.info(TAG, "packet:" + ByteUtils.bytesToHex(packet));

        // Discovery needs no known address; any other command needs one, or it opens the
        // not-connected dialog.
        if (command == COMMAND_1) sendBroadcast(packet);
        else sendPacket(packet, command);
    }

    /**
     * Builds a frame whose payload is the string's bytes in the platform default charset. It is
     * always sent to deviceAddress, never broadcast, whatever the command code.
     */
    public void sendCommandWithExtras(int command, byte commandType, String extras) {
        //魔数
        byte[] version = new byte[]{0x7e, 0x23};

        byte[] sync = new byte[4];
        Random ra = new Random();
        ra.nextBytes(sync);
        byte[] terminalSerial = new byte[32];
        byte[] tSerial = DeviceInfoUtils.getDeviceIdentifier(context).getBytes();
        for (int i = 0; i < terminalSerial.length; i++) {
            if (tSerial.length > i) terminalSerial[i] = tSerial[i];
            else terminalSerial[i] = 0x00;
        }
        //extras
        byte[] payload = extras.getBytes();

        // The length counts bytes, not characters, so a multi-byte character adds more than one to
        // it.
        byte[] commandLength = ByteUtils.intToBytesBigEndian(payload.length);

        byte[] packet;
        if (payload == null)
            packet = new byte[version.length + sync.length + terminalSerial.length + 1 + commandLength.length + 1];
        else
            packet = new byte[version.length + sync.length + terminalSerial.length + 1 + payload.length + commandLength.length + 1];
        int offset = 0;

        for (int i = 0; i < version.length; i++) {
            packet[offset] = version[i];
            offset++;
        }
        for (int i = 0; i < sync.length; i++) {
            packet[offset] = sync[i];
            offset++;
        }
        for (int i = 0; i < terminalSerial.length; i++) {
            packet[offset] = terminalSerial[i];
            offset++;
        }
        packet[offset] = commandType;
        offset++;
        for (int i = 0; i < commandLength.length; i++) {
            packet[offset] = commandLength[i];
            offset++;
        }
        if (payload != null) {
            for (int i = 0; i < payload.length; i++) {
                packet[offset] = payload[i];
                offset++;
            }
        }
        byte checksumByte = ByteUtils.checksum(packet);

        packet[offset] = checksumByte;
        LogUtils.info(TAG, "packet:" + ByteUtils.bytesToHex(packet));

        sendPacket(packet, command);
    }

    /**
     * Does nothing for a null frame. Otherwise it starts a new thread per call, so rapid calls can
     * leave several sockets waiting on replies at the same time.
     */
    public void sendPacket(final byte[] packet, int command) {
        if (packet == null) return;
        if (!TextUtils.isEmpty(deviceAddress)) {
            sendThread = new SendThread(deviceAddress, packet, command);
            sendThread.start();
        } else {
            showNotConnectedDialog();
        }
    }

    /**
     * Tags the result with COMMAND_1 so the listener can tell the discovery reply apart from other
     * replies.
     */
    public void sendBroadcast(byte[] packet) {
        sendThread = new SendThread(BROADCAST_ADDRESS, packet, COMMAND_1);
        sendThread.start();
    }


    /**
     * Sends one datagram and waits for at most one reply. The unicast and broadcast cases differ
     * only in whether the reply's sender is stored as the device address.
     */
    private byte[] transceive(String host, byte[] packet) {
        byte[] result = null;

        // Returns before any socket is opened, so without Wi-Fi nothing is sent and the listener
        // is not called.
        if (!DeviceInfoUtils.isWifiConnected(context)) {
            // runs on the send thread, so the toast has to be posted to the UI thread
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请连接wifi，再查找设备", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }

        DatagramSocket socket = null;
        try {
            LogUtils.debug(TAG, "package:" + ByteUtils.bytesToHex(packet));
            // An unbound socket gets an ephemeral local port, and the reply must come back to that
            // same port.
            socket = new DatagramSocket();
            InetAddress ipaddress = InetAddress.getByName(host);
            DatagramPacket datagramPacket = new DatagramPacket(packet, packet.length, ipaddress, UDP_PORT);
            socket.send(datagramPacket);
            // Replies longer than 512 bytes are cut off by the socket.
            byte[] receiveData = new byte[512];
            DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
            // Set before the receive calls; when no reply comes within 3000 ms, receive throws,
            // the catch records it, and null is returned.
            socket.setSoTimeout(3000);

            if (!BROADCAST_ADDRESS.equals(host)) {
                socket.receive(receivePacket);
                LogUtils.info(TAG, "Client UDP Receive:" + receivePacket.getAddress().getHostAddress().toString() + ":" + ByteUtils.bytesToHex(receivePacket.getData()));

                // Returns the whole 512-byte buffer, not just the bytes received, so bytes past
                // the reply's end stay zero and callers rely on the frame's own length field.
                return receivePacket.getData();
            }

            // broadcast: the responding device becomes the target address
            try {
                socket.receive(receivePacket);
                LogUtils.info(TAG, "Client UDP Receive:" + receivePacket.getAddress().getHostAddress().toString() + ":" + ByteUtils.bytesToHex(receivePacket.getData()));

                // The first host to answer becomes the target for all later unicast sends; later
                // answers to the same broadcast are not read.
                deviceAddress = receivePacket.getAddress().getHostAddress().toString();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConnectSuccessDialog(deviceAddress);
                    }
                });
                // The finally block still closes the socket before this value reaches the caller.
                return receivePacket.getData();
            } catch (Exception ex) {
                CrashHandler.getInstance().recordException(TAG, ex);
            }
        } catch (Exception ex) {
            // Recorded and swallowed: an unknown host, a send failure or a unicast timeout all end
            // in a null result.
            CrashHandler.getInstance().recordException(TAG, ex);
        } finally {
            if (socket != null) socket.close();
        }
        return result;
    }

    /**
     * Clicking any item other than -1 starts discovery; -1 closes the dialog without sending.
     */
    public void showNotConnectedDialog() {
        AlertView alertDialog = new AlertView(context.getString(R.string.play_video_tips_title), context.getString(R.string.control_not_connecting), context.getString(R.string.play_video_tips_ok), new String[]{context.getString(R.string.control_start_to_connect)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                if (i != -1) {
                    sendCommand(RemoteControl.COMMAND_1, (byte) 1);
                }
            }
        });
        alertDialog.show();
    }

    private void showConnectSuccessDialog(String deviceAddress) {
        AlertView alertDialog = new AlertView(context.getString(R.string.play_video_tips_title), context.getString(R.string.control_not_connect_success) + deviceAddress, context.getString(R.string.play_video_tips_ok), null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
            }
        });
        alertDialog.show();
    }

    public void setPacketListener(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * Prints each field of a frame using the same fixed offsets the builders write. It stops
     * before the payload when the length is negative or when payload and checksum together would
     * run past the end of data.
     */
    public void logPacket(byte[] data) {
        byte[] version = new byte[2];
        byte[] sync = new byte[4];
        byte[] terminalSerial = new byte[32];
        byte[] commandType = new byte[1];
        byte[] commandLengthByte = new byte[4];
        byte[] verification = new byte[1];
        System.arraycopy(data, 0, version, 0, version.length);
        System.out.println("version:" + new String(version));
        System.arraycopy(data, 2, sync, 0, sync.length);
        System.out.println("sync:" + ByteUtils.bytesToHex(sync));
        System.arraycopy(data, 6, terminalSerial, 0, terminalSerial.length);
        System.out.println("terminalSerial:" + ByteUtils.bytesToHex(terminalSerial));
        System.arraycopy(data, 38, commandType, 0, commandType.length);
        System.out.println("commandType:" + ByteUtils.bytesToHex(commandType));
        System.arraycopy(data, 39, commandLengthByte, 0, commandLengthByte.length);

        int commandLength = ByteUtils.bytesToIntAt(commandLengthByte, 0);
        System.out.println("commandLength:" + commandLength);
        // Example: a 47-byte frame with length 3 passes, since 3 ≤ 47 − 43 − 1; a length of 4
        // would leave no room for the checksum and returns early.
        if (commandLength < 0 || commandLength > data.length - 43 - verification.length) {
            return;
        }
        byte[] extras = new byte[commandLength];
        System.arraycopy(data, 43, extras, 0, extras.length);
        System.out.println("extras:" + new String(extras));

        // The checksum sits right after the payload, at 43 + length.
        System.arraycopy(data, 43 + extras.length, verification, 0, verification.length);
        System.out.println("verification:" + ByteUtils.bytesToHex(verification));
    }

    /**
     * Returns a one-byte array holding the type byte at offset 38; data must be at least 39 bytes
     * long.
     */
    public byte[] extractCommandType(byte[] data) {
        byte[] commandType = new byte[1];
        System.arraycopy(data, 38, commandType, 0, commandType.length);
        System.out.println("commandType:" + ByteUtils.bytesToHex(commandType));
        return commandType;
    }

    /**
     * Decodes the payload using the length field at offsets 39 to 42, with the platform default
     * charset. A negative length, or one that runs past the end of data, yields an empty string
     * instead of an exception.
     */
    public String extractExtras(byte[] data) {
        byte[] commandLengthByte = new byte[4];
        System.arraycopy(data, 39, commandLengthByte, 0, commandLengthByte.length);

        int commandLength = ByteUtils.bytesToIntAt(commandLengthByte, 0);
        System.out.println("commandLength:" + commandLength);
        // Unlike logPacket, this bound leaves no room for the checksum, so a payload may end on
        // the last byte of data.
        if (commandLength < 0 || commandLength > data.length - 43) {
            return "";
        }
        byte[] extras = new byte[commandLength];
        System.arraycopy(data, 43, extras, 0, extras.length);
        System.out.println("extras:" + new String(extras));
        return new String(extras);
    }

    /**
     * A dialog with a fixed message and only a confirm button; clicking it triggers no action.
     */
    public void showCastSuccessDialog() {
        AlertView alertDialog = new AlertView(context.getString(R.string.play_video_tips_title), "已经成功将影片投放到机顶盒子中", context.getString(R.string.play_video_tips_ok), null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
            }
        });
        alertDialog.show();
    }

    /**
     * Shows message appended to a fixed prefix; a null message is shown as the text "null".
     */
    public void showCastFailDialog(String message) {
        AlertView alertDialog = new AlertView(context.getString(R.string.play_video_tips_title), "投屏失败，错误原因：" + message, context.getString(R.string.play_video_tips_ok), null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
            }
        });
        alertDialog.show();
    }
}
