/*
 * Checks AddressRespository against the backend: an added address comes back in the signed-in
 * user's list, that list is cached in LitePal, and another user's list leaves it out. runBlocking
 * lets the test call the repository's suspend functions one after another.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.ShopTests
import com.brivitor.nongfu.respository.api.AddressParams
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.galvimex.core.App
import com.galvimex.core.extendclass.isSuccess
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopAddressRespositoryTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /** An address added through the repository is listed back, only to its owner, and cached. */
    @Test
    fun addedAddressIsListedBackToItsOwner() = runBlocking {
        AppHarness.signIn("13800000002")
        val repository = AddressRespository()
        val added = repository.requestAddAddress(
            AddressParams("孙七", "13900000007", "河南省", "郑州市", "金水区", "花园路街道", "0", "113.67,34.79", "经三路5号")
        )
        assertTrue(added.isSuccess())
        val list = repository.requestDeliveryAddress().data!!
        assertTrue(list.any { it.addressId == added.data!!.addressId && it.address == "经三路5号" })
        // 13800000002 is user 2 here, so every listed row must belong to that user.
        assertTrue(list.all { it.userId == 2L })
        // The local table must hold exactly as many rows as were just listed.
        assertEquals(list.size, LitePal.findAll(DeliveryAddressBean::class.java).size)

        // With the default account signed in, the same repository instance must not list the other
        // user's address.
        AppHarness.signIn()
        assertTrue(repository.requestDeliveryAddress().data!!.none { it.recieveName == "孙七" })
    }
}
