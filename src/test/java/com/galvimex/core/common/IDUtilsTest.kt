/*
 * Checks IDUtils.isIDNumber: two 18-character numbers pass, one of them ending in X, while a
 * changed last digit, the date February 30 and a 17-character string each fail.
 */
package com.galvimex.core.common

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IDUtilsTest {

    @Test
    fun validNumberPasses() {
        assertTrue(IDUtils.isIDNumber("110101199003070011"))
        assertTrue(IDUtils.isIDNumber("11010519491231002X"))
    }

    @Test
    fun invalidNumbersFail() {
        assertFalse(IDUtils.isIDNumber("110101199003070012"))
        assertFalse(IDUtils.isIDNumber("110101199002300011"))
        assertFalse(IDUtils.isIDNumber("11010119900307001"))
    }
}
