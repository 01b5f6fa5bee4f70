/*
 * Gives tests a customer signed in to both the backend and the IM server, plus a raw IM peer on
 * its own socket. post sends JSON with the token saved in the default preferences and returns only
 * the answer's data object. signIn relies on AppHarness's sign-in to supply the IM account and
 * password before QDChatHelper logs in. A Peer frames each message as a 4-byte length, a 2-byte
 * code, two 4-byte ints and UTF-8 JSON, and a reader thread collects the incoming frames.
 */
package com.brivitor.nongfu.eldanix

import android.preference.PreferenceManager
import com.brivitor.nongfu.AppHarness
import com.eldanix.base.QDClient
import com.eldanix.base.callback.QDLoginCallBack
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertTrue
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList

/** Test helpers: a seeded customer signed in to the backend and the IM stand-in, and a raw IM peer. */
object ImKit {

    /** Backend POST with the saved token; the answer's data. */
    fun post(path: String, json: String = "{}"): JsonObject {
        // If the app has not signed in, the token is empty and is sent as an empty header.
        val token = PreferenceManager.getDefaultSharedPreferences(AppHarness.app).getString("token", "")!!
        val request = Request.Builder().url(AppHarness.backend.url() + path).header("Token", token)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()
        // The call runs synchronously on the calling thread, and the backend's answer must carry a
        // body.
        val body = OkHttpClient().newCall(request).execute().body()!!.string()
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data")
    }

    /** Signs the customer in as LoginActivity does, then logs in to IM through QDChatHelper; its IM account. */
    fun signIn(phone: String = "13800000001"): String {
        val socket = AppHarness.signIn(phone).socket
        val account = socket.account
        // The SDK client is initialised before its options are set, and the looper is idled so any
        // set-up work it posted runs first.
        QDClient.getInstance().init(AppHarness.app)
        AppHarness.idle()
        QDChatHelper.setOptionEldaNixLogin(account, socket.password, "im.chat-service.example", 5661, true, 0)
        // This stays null until one of the two callbacks fires. A failure stores its code and
        // message, so the second assertion shows them.
        var result: String? = null
        QDChatHelper.loginEldaNix(account, socket.password, object : QDLoginCallBack {
            override fun onLoginSuccess() { result = "ok" }
            override fun onLoginFailed(errorCode: Int, msg: String?) { result = "$errorCode $msg" }
            override fun onProcess(process: String?) {}
            override fun onComplete() {}
            override fun onLostConnect() {}
        })
        assertTrue(AppHarness.waitUntil { result != null })
        assertTrue(result, result == "ok")
        return account
    }

    /** A peer speaking the IM protocol on its own socket. */
    class Peer(val account: String) {
        /**
         * The socket connects during construction, so building a Peer fails at once if the IM
         * server is not listening.
         */
        private val socket = Socket("127.0.0.1", AppHarness.im.port())
        private val out = DataOutputStream(socket.getOutputStream())
        /**
         * The reader thread appends while test code filters, so a copy-on-write list lets both run
         * without locking.
         */
        val received = CopyOnWriteArrayList<Pair<Int, JsonObject>>()

        init {
            Thread {
                val input = DataInputStream(socket.getInputStream())
                // A closed socket or the end of the stream throws out of the loop, and runCatching
                // ends the thread quietly.
                runCatching {
                    while (true) {
                        val length = input.readInt()
                        val code = input.readShort().toInt()
                        input.readInt()
                        input.readInt()
                        // The length field counts the code and the two ints, 10 bytes in all, so
                        // the JSON is the length minus 10. A length of 12 means 2 bytes of
                        // content.
                        val content = ByteArray(length - 10).also { input.readFully(it) }
                        val json = JsonParser.parseString(String(content, Charsets.UTF_8))
                        // A frame whose body is not a JSON object is still recorded by its code,
                        // paired with an empty object.
                        received += code to (if (json.isJsonObject) json.asJsonObject else JsonObject())
                    }
                }
            }.apply { isDaemon = true }.start()
            // Logs in with code 100 and waits for the server's 100 reply, so a Peer is online once
            // it has been constructed.
            send(100, """{"account":"$account","password":"pw"}""")
            assertTrue(AppHarness.waitUntil { received.any { it.first == 100 } })
        }

        /**
         * Locked so that the five writes of one frame never interleave with another caller's
         * frame.
         */
        fun send(code: Int, json: String) = synchronized(out) {
            val bytes = json.toByteArray(Charsets.UTF_8)
            out.writeInt(bytes.size + 10)
            out.writeShort(code)
            out.writeInt(1)
            out.writeInt(0)
            out.write(bytes)
            out.flush()
        }

        /**
         * Each call gets a fresh random msgid and is sent as code 601 from this peer's account.
         */
        fun sendText(to: String, text: String) = send(601, """{"msgid":"${java.util.UUID.randomUUID()}","ctype":0,"type":"text",
            "subject":"$text","text":"$text","flag":0,"content":{},"extdata":"","from":{"name":"$account","platform":2},"to":{"id":"$to"}}""")

        /** Texts of the messages pushed to this peer (600). */
        fun texts(): List<String> = received.filter { it.first == 600 }
            .flatMap { it.second.getAsJsonArray("list") }.map { it.asJsonObject.get("text").asString }

        fun close() = socket.close()
    }
}
