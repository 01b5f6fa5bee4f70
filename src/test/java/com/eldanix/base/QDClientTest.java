/*
 * Robolectric tests that run the IM client, QDClient, against a local ImServer started on a free
 * port. setUp resets the client singletons, points the preferences at the server and routes
 * binding of QDIMService to a Robolectric service. It then calls init and setOption. Each test
 * logs in through the login helper, which waits for the login callback. It then drives sends,
 * logouts or a second raw socket session, and waits for callbacks with await. Callbacks can arrive
 * on socket threads, so results are collected in volatile fields or CopyOnWriteArrayLists.
 */
package com.eldanix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDLoginOutCallBack;
import com.eldanix.base.callback.QDLoginOutCallBackManager;
import com.eldanix.base.callback.QDMessageCallBack;
import com.eldanix.base.callback.QDMessageCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.database.QDDbHelper;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.service.QDIMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.im.ImServer;

/**
 * The SDK against the stand-in IM server: QDClient binds QDIMService, logs in, sends and receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDClientTest {

    private ImServer server;

    private volatile String loginResult;

    @Before
    public void setUp() throws Exception {
        // the SDK's singletons outlive a test; start each one from scratch
        for (Class<?> c : new Class<?>[]{QDClient.class, QDIMClient.class, QDDbHelper.class}) {
            // Each class is expected to hold its singleton in a static field named instance;
            // nulling it forces a fresh instance, so no connection or database is left over from
            // an earlier test.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Port 0 lets the system choose a free port, read back through port().
        server = ImServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The server address must be in preferences before init, so the client is set up with the
        // local port; commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("imServer", "127.0.0.1:" + server.port()).commit();
        QDIMService service = Robolectric.setupService(QDIMService.class);
        // Robolectric does not start services through bindService; this hands the client the
        // binder of the service created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QDIMService.class), service.onBind(null));
        QDClient.getInstance().init(app);
        QDSystemOption option = new QDSystemOption();
        option.setServer("im.chat-service.example");
        option.setPort(5661);
        QDClient.getInstance().setOption(option);
        // Runs the callbacks that bind and init posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void textMessageReachesTheReceiverAndItsDatabase() throws Exception {
        login("alice");
        QDMessage message = QDClient.getInstance().createTextMessage("bob", "Bob", "hello bob");
        List<QDResponseMSG> acks = new CopyOnWriteArrayList<>();
        QDClient.getInstance().sendMessage(message, new QDResultCallBack<QDResponseMSG>() {
            @Override
            public void onSuccess(QDResponseMSG response) {
                acks.add(response);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        // The ack arrives asynchronously and must echo the id of the message that was sent.
        await(() -> !acks.isEmpty());
        assertEquals(message.getMsgId(), acks.get(0).getMsgId());
        QDClient.getInstance().loginOut();
        // Logs alice out and waits for the socket to close, so bob's login below uses a fresh
        // connection.
        await(() -> !QDClient.getInstance().isSocketConnect());

        List<QDMessage> received = new CopyOnWriteArrayList<>();
        // Registered before bob logs in, so the message the server delivers at login is caught.
        QDMessageCallBackManager.getInstance().addCallBack(new QDMessageCallBack() {
            @Override
            public void onReceiveMsg(List<QDMessage> msgList, String chatId) {
                received.addAll(msgList);
            }

            @Override
            public void onMessageRead(String account, int msgNum) {
            }

            @Override
            public void onCmdMessageRead(String cmdType, String chatId) {
            }

            @Override
            public void onMessageCanceled(String chatId, String msgId) {
            }
        });
        login("bob");
        await(() -> !received.isEmpty());
        assertEquals("hello bob", received.get(0).getText());
        // The client database is expected to keep the message under the account "alice", exactly
        // once, with direction 1.
        List<QDMessage> stored = QDMessageDao.getInstance().getMessagesByAccount("alice");
        assertEquals(1, stored.size());
        assertEquals("hello bob", stored.get(0).getText());
        assertEquals(1, stored.get(0).getDirection());
    }

    @Test
    public void secondLoginOfTheSameAccountKicksTheFirstOut() throws Exception {
        List<Integer> kicks = new CopyOnWriteArrayList<>();
        QDLoginOutCallBackManager.getInstance().setCallBack(new QDLoginOutCallBack() {
            @Override
            public void onLoginOut() {
            }

            @Override
            public void onKickOut(int reason) {
                kicks.add(reason);
            }
        });
        login("alice");
        // A second raw client logs in as alice while the SDK session is still open.
        try (Socket other = new Socket("127.0.0.1", server.port())) {
            // The JSON is 35 bytes, so the length field below is 45: the content plus the 10
            // header bytes after the length, one short and two ints.
            byte[] content = "{\"account\":\"alice\",\"password\":\"pw\"}".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            out.writeInt(content.length + 10);
            out.writeShort(100);
            out.writeInt(1);
            out.writeInt(0);
            out.write(content);
            out.flush();
            DataInputStream in = new DataInputStream(other.getInputStream());
            // The reply uses the same frame layout; the short must echo 100 and the last int must
            // be 0.
            in.readInt();
            assertEquals(100, in.readShort());
            in.readInt();
            assertEquals(0, in.readInt());
            // Waits for the kick while the second socket is still open, since the check lives
            // inside the try-with-resources.
            await(() -> !kicks.isEmpty());
        }
        // After the kick, the SDK session is expected to report offline.
        assertFalse(QDClient.getInstance().isOnline());
    }

    private void login(String account) throws InterruptedException {
        // Cleared first, so await sees only the result of this login.
        loginResult = null;
        QDClient.getInstance().login(account, "pw", new QDLoginCallBack() {
            @Override
            public void onLoginSuccess() {
                loginResult = "ok";
            }

            @Override
            public void onLoginFailed(int errorCode, String msg) {
                // A failure is recorded as "code message", so a failed assertion shows why the
                // login failed.
                loginResult = errorCode + " " + msg;
            }

            @Override
            public void onProcess(String process) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onLostConnect() {
            }
        });
        await(() -> loginResult != null);
        assertEquals("ok", loginResult);
    }

    /** Runs the main looper until the condition holds (sockets answer on other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds. It checks every 20 ms and idles the main looper each time, so
        // callbacks posted there can run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
