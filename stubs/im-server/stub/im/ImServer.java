// Stand-in IM server for the app's start command and the tests (not part of the app).
package stub.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Speaks the socket protocol of com.eldanix.base on 127.0.0.1. Frame: int length of the rest,
 * short command code, int order, int status (0 = OK), UTF-8 JSON; a failed reply carries ["code", "message"].
 * Accepts any account with a non-empty password, or only the accounts a test added. A new login of an
 * account kicks out its older session (102). A one-to-one message (601) is kept for the receiver until
 * it acknowledges it (604) and pushed at once (600) if the receiver is online; 602 fetches what is kept.
 * Groups are not kept: group commands are answered as unsupported.
 */
public class ImServer {

    private final ServerSocket server;
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Conn> online = new HashMap<>();
    /** receiver -> messages not yet acknowledged */
    private final Map<String, List<JsonObject>> kept = new HashMap<>();
    /** conversation id -> last message number */
    private final Map<String, Integer> numbers = new HashMap<>();
    /** "reader|sender" -> number read up to */
    private final Map<String, Integer> read = new HashMap<>();
    /** account -> accounts subscribed to its status */
    private final Map<String, Set<String>> subscribers = new HashMap<>();
    private final List<Conn> conns = new ArrayList<>();

    private ImServer(ServerSocket server) {
        this.server = server;
    }

    public static ImServer start(int port) throws IOException {
        ImServer s = new ImServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread t = new Thread(s::accept, "im-server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized void addAccount(String account, String password) {
        accounts.put(account, password);
    }

    public synchronized void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Conn c = new Conn(server.accept());
                synchronized (this) {
                    conns.add(c);
                }
                Thread t = new Thread(c::run, "im-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    private synchronized void handle(Conn c, short code, int order, JsonObject o) {
        if (code == 100) {
            login(c, order, o);
            return;
        }
        if (c.account == null) {
            c.send(code, order, 1, error("2", "not logged in"));
            return;
        }
        String me = c.account;
        switch (code) {
            case 101:
                c.send(code, order, 0, new JsonObject());
                c.close();
                return;
            case 601:
                message(c, order, o);
                return;
            case 602:
                Map<String, List<JsonObject>> byPeer = new LinkedHashMap<>();
                for (JsonObject m : kept.getOrDefault(me, new ArrayList<>())) {
                    byPeer.computeIfAbsent(m.getAsJsonObject("from").get("id").getAsString(), k -> new ArrayList<>()).add(m);
                }
                if (byPeer.isEmpty()) {
                    c.send(code, order, 0, batch(me, "", new ArrayList<>()));
                }
                byPeer.forEach((peer, list) -> c.send(code, order, 0, batch(me, peer, list)));
                return;
            case 604:
                String cid = o.get("cid").getAsString();
                int upTo = o.get("msgnum").getAsInt();
                kept.getOrDefault(me, new ArrayList<>()).removeIf(m ->
                        m.get("cid").getAsString().equals(cid) && m.get("msgnum").getAsInt() <= upTo);
                break;
            case 603:
                String sender = o.get("senderid").getAsString();
                int n = o.get("msgnum").getAsInt();
                read.merge(me + "|" + sender, n, Math::max);
                send(sender, 801, props("recvid", me, "msgnum", n));
                break;
            case 610:
                JsonObject writing = new JsonObject();
                writing.add("from", props("id", me));
                writing.add("content", JsonParser.parseString(o.get("content").getAsString()));
                for (JsonElement to : o.getAsJsonArray("to")) {
                    send(to.getAsJsonObject().get("id").getAsString(), 805, writing);
                }
                break;
            case 617:
                revoke(me, o.get("msgid").getAsString(), o.get("to").getAsString());
                c.send(code, order, 0, props("msgid", o.get("msgid").getAsString()));
                return;
            case 700:
                JsonArray list = new JsonArray();
                for (JsonElement id : o.getAsJsonArray("ids")) {
                    subscribers.computeIfAbsent(id.getAsString(), k -> new HashSet<>()).add(me);
                    list.add(props("id", id.getAsString(), "status", online.containsKey(id.getAsString()) ? 1 : 0));
                }
                JsonObject statuses = new JsonObject();
                statuses.add("list", list);
                c.send(code, order, 0, statuses);
                return;
            case 702:
                for (JsonElement id : o.getAsJsonArray("ids")) {
                    subscribers.getOrDefault(id.getAsString(), new HashSet<>()).remove(me);
                }
                break;
            default:
                c.send(code, order, 1, error("1", "unsupported command " + code));
                return;
        }
        c.send(code, order, 0, new JsonObject());
    }

    private void login(Conn c, int order, JsonObject o) {
        String account = o.get("account").getAsString();
        String password = o.get("password").getAsString();
        boolean ok = !password.isEmpty() && (accounts.isEmpty()
                || password.equals(accounts.get(account)) || password.equals(tokens.get(account)));
        if (!ok) {
            c.send(100, order, 1, error("208", "account or password error"));
            c.close();
            return;
        }
        Conn old = online.put(account, c);
        if (old != null && old != c) {
            old.send(102, 0, 0, props("reason", 1));
            old.account = null;
            old.close();
        }
        c.account = account;
        String token = UUID.randomUUID().toString();
        tokens.put(account, token);
        c.send(100, order, 0, props("token", token, "date", System.currentTimeMillis()));
        if (old == null) {
            status(account, 1);
        }
    }

    private synchronized void closed(Conn c) {
        conns.remove(c);
        if (c.account != null && online.get(c.account) == c) {
            online.remove(c.account);
            status(c.account, 0);
        }
    }

    private void status(String account, int status) {
        for (String s : subscribers.getOrDefault(account, new HashSet<>())) {
            send(s, 701, props("id", account, "status", status));
        }
    }

    private static String cid(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** Numbers it in its conversation, keeps it for the receiver and pushes it if the receiver is online. */
    private JsonObject deliver(String from, String to, JsonObject m) {
        String cid = cid(from, to);
        long now = System.currentTimeMillis();
        JsonObject sender = m.has("from") ? m.getAsJsonObject("from") : new JsonObject();
        sender.addProperty("id", from);
        sender.addProperty("date", now);
        m.add("from", sender);
        m.addProperty("cid", cid);
        m.addProperty("msgnum", numbers.merge(cid, 1, Integer::sum));
        kept.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
        List<JsonObject> one = new ArrayList<>();
        one.add(m);
        send(to, 600, batch(to, from, one));
        return m;
    }

    private void message(Conn c, int order, JsonObject o) {
        String to = o.getAsJsonObject("to").get("id").getAsString();
        JsonObject m = deliver(c.account, to, o);
        long date = m.getAsJsonObject("from").get("date").getAsLong();
        c.send(601, order, 0, props("msgid", m.get("msgid").getAsString(), "cid", m.get("cid").getAsString(),
                "msgnum", m.get("msgnum").getAsInt(), "senddate", date, "createdate", date));
    }

    /** Drops the message if the receiver has not taken it yet, otherwise sends a user_cancelmsg notice. */
    private void revoke(String from, String msgId, String to) {
        boolean dropped = kept.getOrDefault(to, new ArrayList<>()).removeIf(m ->
                m.get("msgid").getAsString().equals(msgId) && m.getAsJsonObject("from").get("id").getAsString().equals(from));
        if (!dropped) {
            JsonObject notice = props("msgid", UUID.randomUUID().toString(), "type", "notify", "extdata", "");
            notice.add("content", props("optype", "user_cancelmsg", "msgid", msgId));
            notice.add("to", props("id", to));
            deliver(from, to, notice);
        }
    }

    private JsonObject batch(String reader, String peer, List<JsonObject> list) {
        JsonObject b = new JsonObject();
        b.addProperty("curmsgnum", read.getOrDefault(reader + "|" + peer, 0));
        b.addProperty("tocurmsgnum", read.getOrDefault(peer + "|" + reader, 0));
        JsonArray items = new JsonArray();
        list.forEach(items::add);
        b.add("list", items);
        return b;
    }

    private void send(String account, int code, JsonElement content) {
        Conn c = online.get(account);
        if (c != null) {
            c.send(code, 0, 0, content);
        }
    }

    private static JsonObject props(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) keyValues[i], (Number) v);
            } else {
                o.addProperty((String) keyValues[i], (String) v);
            }
        }
        return o;
    }

    private static JsonArray error(String code, String message) {
        JsonArray a = new JsonArray();
        a.add(code);
        a.add(message);
        return a;
    }

    private class Conn {
        final Socket socket;
        DataOutputStream out;
        String account;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    int length = in.readInt();
                    short code = in.readShort();
                    int order = in.readInt();
                    in.readInt();
                    byte[] content = new byte[length - 10];
                    in.readFully(content);
                    handle(this, code, order, JsonParser.parseString(new String(content, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                // connection closed or broken frame
            }
            close();
            closed(this);
        }

        synchronized void send(int code, int order, int status, JsonElement content) {
            try {
                byte[] b = content.toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(b.length + 10);
                out.writeShort(code);
                out.writeInt(order);
                out.writeInt(status);
                out.write(b);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
