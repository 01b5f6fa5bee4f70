/*
 * Checks how BaseRepository turns an awaited answer into its result. Code 10000 counts as success
 * and carries the data, for both Response and ResponseList. Other codes keep their message, and
 * isInvalid picks out 9999 while isBindPhone picks out 5000. A Deferred that fails with an
 * exception comes back as code 20000 carrying the exception's message.
 */
package com.galvimex.core.base

import com.galvimex.core.extendclass.isBindPhone
import com.galvimex.core.extendclass.isInvalid
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.result.ResponseList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class BaseRepositoryTest {

    private val repository = BaseRepository()

    /**
     * Builds an already completed Deferred whose message is "msg " plus the code, so a test can
     * see the message pass through unchanged; data defaults to null.
     */
    private fun answer(code: Int, data: String? = null) = CompletableDeferred(Response(code, "msg $code", data))

    @Test
    fun successCarriesTheData() = runBlocking {
        val resource = repository.handleResult(answer(10000, "x"))
        assertTrue(resource.isSuccess())
        assertEquals("x", resource.data)
        val list = repository.handleListResult(CompletableDeferred(ResponseList(10000, null, arrayListOf(1, 2))))
        assertTrue(list.isSuccess)
        assertEquals(listOf(1, 2), list.data)
    }

    @Test
    fun otherCodesKeepCodeAndMessage() = runBlocking {
        val failure = repository.handleResult(answer(20000))
        assertFalse(failure.isSuccess())
        assertEquals("msg 20000", failure.message)
        assertTrue(repository.handleResult(answer(9999)).isInvalid())
        assertTrue(repository.handleResult(answer(5000)).isBindPhone())
    }

    @Test
    fun thrownFailureBecomesAnError() = runBlocking {
        val deferred = CompletableDeferred<Response<String>>()
        deferred.completeExceptionally(IOException("timeout"))
        val resource = repository.handleResult(deferred)
        assertEquals(20000, resource.code)
        assertEquals("timeout", resource.message)
    }
}
