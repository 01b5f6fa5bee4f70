/*
 * Keeps one TCP connection to a server. connectServer starts a read thread that connects,
 * publishes the output stream and decodes incoming frames into QDResponse objects for CmdResponse.
 * sendRequest encodes frames on a single writer thread. The current socket field decides which
 * read thread owns the connection, so only a read thread whose socket is still current reports
 * loss.
 */
package com.eldanix.base.manager;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.util.QDLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 长连接：一个线程读帧，一个线程写帧。
 * 帧：int 其后的长度、short 指令码、int 序号、int 状态、UTF-8 JSON 内容
 */
public class QDSocketManager {

    public static final String TAG = "QDSocketManager";

    public interface EventListener {
        void onSendFailed(QDRequest request);

        void onClosed();
    }

    public interface ConnectListener {
        void onConnected();

        /**
         * 连接失败或断开（reset、exit 主动关闭时不通知）
         */
        void onDisconnected();
    }

    public interface CmdResponse {
        void onResponse(QDResponse response);
    }

    private EventListener eventListener;
    private ConnectListener connectListener;
    private CmdResponse cmdResponse;

    /**
     * A single thread, so frames from concurrent sendRequest calls are written whole and in call
     * order.
     */
    private ExecutorService writer = Executors.newSingleThreadExecutor();

    /**
     * The socket owned by the active read thread; null after reset.
     */
    private volatile Socket socket;

    /**
     * Set only after connect succeeds; isConnected and sendRequest treat null as not connected.
     */
    private volatile DataOutputStream out;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setCmdResponse(CmdResponse cmdResponse) {
        this.cmdResponse = cmdResponse;
    }

    public void connectServer(QDServerInfo serverInfo) {
        // Closes any previous socket first; that socket's read thread then fails but stays silent,
        // because its socket is no longer current.
        reset();
        Socket s = new Socket();
        socket = s;
        new Thread(() -> read(s, serverInfo), TAG).start();
    }

    private void read(Socket s, QDServerInfo serverInfo) {
        try {
            // The connect timeout is 15000 ms. The listeners are called here without null checks,
            // so set them before connectServer.
            s.connect(new InetSocketAddress(serverInfo.getHost(), serverInfo.getPort()), 15000);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            // Published before onConnected, so requests sent from that callback can already be
            // written.
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            connectListener.onConnected();
            while (true) {
                int length = in.readInt();
                short code = in.readShort();
                int order = in.readInt();
                int status = in.readInt();
                // The length counts the 10 header bytes after it, so a length of 12 leaves 2
                // content bytes. A length below 10 throws NegativeArraySizeException, which the
                // catch below handles, ending the loop.
                byte[] content = new byte[length - 10];
                in.readFully(content);
                cmdResponse.onResponse(new QDResponse(code, order, status,
                        new String(content, StandardCharsets.UTF_8)));
            }
        } catch (IOException | RuntimeException e) {
            QDLog.e(TAG, e.toString());
        }
        // Only the current connection reports loss. After reset, exit or a newer connectServer,
        // socket differs from s and no listener fires.
        if (socket == s) {
            reset();
            eventListener.onClosed();
            connectListener.onDisconnected();
        }
    }

    public void sendRequest(QDRequest request) {
        writer.execute(() -> {
            try {
                // Read once, so a concurrent reset cannot null the stream between writes.
                DataOutputStream o = out;
                if (o == null) {
                    throw new IOException("not connected");
                }
                byte[] content = request.getContent().getBytes(StandardCharsets.UTF_8);
                o.writeInt(content.length + 10);
                o.writeShort(request.getCmdCode());
                o.writeInt(request.getHead().getCmdOrder());
                // Requests always carry status 0.
                o.writeInt(0);
                o.write(content);
                o.flush();
            } catch (IOException e) {
                eventListener.onSendFailed(request);
            }
        });
    }

    public boolean isConnected() {
        return out != null;
    }

    public void reset() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void exit() {
        reset();
        writer.shutdown();
        // Tasks already queued still run; with out now null they report onSendFailed. A fresh
        // executor lets the manager connect again.
        writer = Executors.newSingleThreadExecutor();
    }
}
