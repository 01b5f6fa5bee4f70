/*
 * Starts a JDK HttpServer on a free loopback port and saves its address as the "server" setting
 * and "t-1" as the "token" setting in the default shared preferences. It then calls an API that
 * RetrofitFactory built for a different base url. The assertions check three things: the request
 * reaches the local server with the path of the annotated url, it carries the token in a Token
 * header, and the JSON envelope is parsed into Response.
 */
package com.galvimex.core.netwok.retrofit

import android.preference.PreferenceManager
import com.galvimex.core.App
import com.galvimex.core.netwok.result.Response
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.http.GET
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class RetrofitFactoryTest {

    interface PingApi : ApiCallback {
        @GET("http://backend.example:10001/api/1.0/Ping/list")
        fun pingAsync(): Deferred<Response<String>>
    }

    /**
     * Port 0 lets the system choose a free port, which is read back through server.address.port
     * when the "server" setting is written.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun requestGoesToTheServerSettingWithToken() {
        var path = ""
        var token = ""
        server.createContext("/") { exchange ->
            path = exchange.requestURI.path
            token = exchange.requestHeaders.getFirst("Token").orEmpty()
            val body = """{"code":10000,"msg":"ok","data":"pong"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // commit() writes synchronously, so both settings are stored before initRetrofitApi runs
        // and the request is sent.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("server", "http://127.0.0.1:${server.address.port}")
            .putString("token", "t-1")
            .commit()

        val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(PingApi::class.java)
        val response = runBlocking { api.pingAsync().await() }

        assertEquals("pong", response.data)
        assertEquals("/api/1.0/Ping/list", path)
        assertEquals("t-1", token)
    }
}
