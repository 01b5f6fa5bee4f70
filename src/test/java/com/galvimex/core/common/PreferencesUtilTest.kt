/*
 * Runs under Robolectric with the app's App class and checks that two PreferencesUtil delegates on
 * the same key share one stored value, for String, Boolean and Int: a write through one delegate
 * is read by the other, and the Int key reads 4 before anything is written.
 */
package com.galvimex.core.common

import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PreferencesUtilTest {

    @Test
    fun valueIsSharedByName() {
        var token by PreferencesUtil("token", "")
        val readToken by PreferencesUtil("token", "")
        token = "abc"
        assertEquals("abc", readToken)

        var isLogin by PreferencesUtil("isLogin", false)
        val readIsLogin by PreferencesUtil("isLogin", false)
        isLogin = true
        assertTrue(readIsLogin)

        var payType by PreferencesUtil("payType", 4)
        val readPayType by PreferencesUtil("payType", 4)
        assertEquals(4, readPayType)
        payType = 2
        assertEquals(2, readPayType)
    }
}
