/*
 * Runs the shop address flow against the harness backend. The list shows the seeded address, the
 * add screen fills name and phone, picks a four-level region from a dialog list and saves, and the
 * list is refreshed from the result that the add screen set. The stored record is then checked in
 * the backend store, and the new row is deleted through its confirm dialog.
 */
package com.brivitor.nongfu.view.mine.addresss

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.ShopTests
import com.brivitor.nongfu.ShopTests.click
import com.brivitor.nongfu.ShopTests.shows
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopAddressTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /** A new address is added with the region picker, listed, and deleted again. */
    @Test
    fun addressIsAddedWithRegionPickerAndDeleted() {
        AppHarness.signIn()
        val list = AppHarness.launch(AddressActivity::class.java)
        assertTrue(shows({ list.window.decorView }, "王建国"))
        AppHarness.click(list, "tvToolBarChildTxt")

        val plus = AppHarness.nextOf(PlusAddressActivity::class.java)
        plus.findViewById<EditText>(R.id.tvName).setText("李四")
        plus.findViewById<EditText>(R.id.etPhone).setText("13900000004")
        AppHarness.click(plus, "tvAddress")
        // The picker is the ListView inside the latest dialog. The same list is refilled for each
        // level.
        val picker = ShopTests.find(AppHarness.showingDialogs().last().window!!.decorView, ListView::class.java)
        for (region in listOf("河南省", "郑州市", "金水区", "花园路街道")) {
            // Each level's entries load after the click on the level before, so the test waits
            // until the region appears before it looks up its position.
            assertTrue(AppHarness.waitUntil { (0 until picker.count).any { picker.getItemAtPosition(it).toString() == region } })
            val at = (0 until picker.count).first { picker.getItemAtPosition(it).toString() == region }
            // A null view with id 0 still runs the list's item listener for that position.
            picker.performItemClick(null, at, 0)
            AppHarness.idle()
        }
        // The four picked names are joined with no separators.
        assertEquals("河南省郑州市金水区花园路街道", plus.findViewById<TextView>(R.id.tvAddress).text)
        plus.findViewById<EditText>(R.id.etAddressDes).setText("科学大道8号")
        AppHarness.click(plus, "tvSave")
        assertTrue(AppHarness.waitUntil { plus.isFinishing })

        // The add screen's result is handed to the list by hand, with its result code and intent,
        // so that the list reloads.
        shadowOf(list).receiveResult(plus.intent, shadowOf(plus).resultCode, shadowOf(plus).resultIntent)
        assertTrue(shows({ list.window.decorView }, "李四"))
        // recieveName is spelt as in the stored record. The saved address carries the picked
        // street as town and user 1 as owner.
        val added = AppHarness.backend.store().all("userAddress").first { it["recieveName"]?.asString == "李四" }
        assertEquals("花园路街道", added["town"].asString)
        assertEquals("1", added["userId"].asString)

        // The delete button is looked up in the row that contains 李四, so the seeded 王建国 row stays.
        click(list.window.decorView, "tvMineAddressDelete", "李四")
        (AppHarness.showingDialogs().last() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.texts(list).none { it.contains("李四") } })
        assertTrue(AppHarness.texts(list).any { it.contains("王建国") })
    }
}
