/*
 * Fills in and submits the registration forms of RegisterActivity, which are chosen by the type,
 * index and isRegist extras. After each submit, the test reads the role request the backend stored
 * to check what the form sent. Every test logs in the same account in setUp. takeRole both finds
 * and deletes the request, so each test sees only its own. The activity's forms live in fragments
 * that reuse view ids, so all lookups go through v. click and edit call AppHarness.idle after
 * acting, so pickers and dialogs exist before the next tap.
 */
package com.brivitor.nongfu.view.register

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.app
import com.brivitor.nongfu.R
import com.brivitor.nongfu.SeekSupport
import com.brivitor.nongfu.SeekSupport.pickPhoto
import com.brivitor.nongfu.AppHarness.tap
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.App
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class RegisterTest {
    @Before
    fun setUp() {
        AppHarness.setUp()
        SeekSupport.logIn("13900000012")
    }

    /**
     * index picks which form of a role opens first: open(3, 1, true) starts with 农机手 chosen,
     * open(3, 2) on the 植保机飞手 form.
     */
    private fun open(type: Int, index: Int = 0, isRegist: Boolean = false) = AppHarness.launch(
        RegisterActivity::class.java,
        Intent(app, RegisterActivity::class.java).putExtra("type", type).putExtra("index", index).putExtra("isRegist", isRegist)
    )

    /** The view of the form on show (hidden forms of the sheet keep the same ids), else of the screen. */
    private fun RegisterActivity.v(id: Int): View =
        supportFragmentManager.fragments.last { it.isVisible }.requireView().findViewById(id) ?: findViewById(id)

    /**
     * Idling after the click lets the picker, dialog or activity it starts appear before the
     * caller taps inside it.
     */
    private fun RegisterActivity.click(id: Int) = v(id).performClick().also { AppHarness.idle() }

    /**
     * The cast throws ClassCastException for any view that is not an EditText.
     */
    private fun RegisterActivity.type(id: Int, text: String) = (v(id) as EditText).setText(text)

    /** The role request the backend stored for the test's account, removed again so each test starts afresh. */
    private fun takeRole(role: String): JsonObject? {
        // Matches both the logged-in user id and the role id, so only this account's request for
        // that role is found.
        val q = JsonObject().apply { addProperty("platUserId", UserLocalData.userId); addProperty("platRoleId", role) }
        // Returns null when nothing was stored, which makes the callers' !! fail there; removal
        // uses the found record's own id.
        return AppHarness.backend.store().find("PlatUserRole", q, false).firstOrNull()
            ?.also { AppHarness.backend.store().remove("PlatUserRole", it.get("id").asString) }
    }

    @Test
    fun growerRegistersWithPhotosRegionAndCrops() {
        val a = open(1)
        a.type(R.id.etName, "李四")
        a.type(R.id.etID, "11010519491231002X")
        pickPhoto(a, a.v(R.id.ivPlantIDIMG))
        pickPhoto(a, a.v(R.id.ivPlantIDBack))
        a.type(R.id.etYear, "5")
        // Typed as .5; the stored plantArea is checked below to read 0.5.
        a.type(R.id.etPaintArea, ".5")
        a.click(R.id.tvPaintCategory)
        tap(a, "粮食作物")
        a.click(R.id.tvPaintType)
        tap(a, "小麦")
        // Dismisses any picker dialogs still showing after the two picks, before the next field is
        // typed.
        AppHarness.showingDialogs().forEach { it.dismiss() }
        a.type(R.id.tvPaintBreed, "济麦22")
        SeekSupport.pickRegion(a, a.v(R.id.tvAddress), "山东省", "济南市", "历下区")
        a.type(R.id.etDetailAddress, "经十路1号")
        pickPhoto(a, a.v(R.id.rlAddPicktrue))
        SeekSupport.agree(a, a.v(R.id.mAgreement))
        a.click(R.id.btnRegister)
        AppHarness.nextOf(RegisterSuccessActivity::class.java)
        val role = takeRole("9")!!
        assertEquals("0.5", role.get("plantArea").asString)
        assertEquals("7011", role.get("plantKind").asString)
        // zareaCode is checked against the picked district name as shown.
        assertEquals("历下区", role.get("zareaCode").asString)
        // Uploaded photos are stored as paths beginning with /files/.
        assertTrue(role.get("platUserFile").asString.startsWith("/files/"))
    }

    @Test
    fun coopRegistersAndTheSheetSwitchesForms() {
        // The sheet opens with 农机手 chosen; picking 农机合作社 in tvChoose swaps the visible form, after
        // which v finds the coop fields.
        val a = open(3, 1, true)
        assertEquals("农机手", (a.v(R.id.tvChoose) as TextView).text)
        a.click(R.id.tvChoose)
        tap(a, "农机合作社")
        a.type(R.id.etName, "王五")
        a.type(R.id.etID, "11010519491231002X")
        pickPhoto(a, a.v(R.id.ivCoopIDIMG))
        pickPhoto(a, a.v(R.id.ivCoopIDBack))
        a.type(R.id.etCoopName, "丰收农机合作社")
        pickPhoto(a, a.v(R.id.rlAddPicktrue))
        SeekSupport.agree(a, a.v(R.id.mAgreement))
        a.click(R.id.btnRegister)
        AppHarness.nextOf(RegisterSuccessActivity::class.java)
        // This request is stored under role 7, and the operator form's request below under role 1.
        assertEquals("丰收农机合作社", takeRole("7")!!.get("enterName").asString)
    }

    /** Opens a row's text field with [id], types [text] into the edit dialog and confirms it. */
    private fun RegisterActivity.edit(id: Int, text: String) {
        click(id)
        // The row click is expected to leave its edit dialog as the last one showing.
        AppHarness.showingDialogs().last().findViewById<EditText>(R.id.etEditInfo).setText(text)
        AppHarness.click(this, "tvConfirm")
    }

    @Test
    fun operatorRegistersAMachineThroughItsPickers() {
        val a = open(3, 1, true)
        a.type(R.id.etName, "孙七")
        a.type(R.id.etID, "11010519491231002X")
        pickPhoto(a, a.v(R.id.ivHandIDIMG))
        pickPhoto(a, a.v(R.id.ivHandIDBack))
        a.type(R.id.etYear, "3")
        // pickPhoto is given the inner llAddPicktrue of the photo block, not the block itself.
        pickPhoto(a, a.v(R.id.mTakePhotoDriver).findViewById(R.id.llAddPicktrue))
        a.edit(R.id.tvMachineryName, "东方红拖拉机")
        a.click(R.id.tvMachineryType)
        tap(a, "拖拉机")
        a.edit(R.id.tvMachineryBrand, "东方红")
        a.click(R.id.tvWorkVariety)
        // Variety is refused until a work type has been chosen.
        assertEquals("请先选择作业类型", ShadowToast.getTextOfLatestToast())
        a.click(R.id.tvWorkType)
        tap(a, "收割")
        // Lets the work-type pick finish before the variety row is opened.
        SeekSupport.settle()
        a.click(R.id.tvWorkVariety)
        tap(a, "小麦")
        AppHarness.showingDialogs().forEach { it.dismiss() }
        a.click(R.id.tvEarnestWay)
        tap(a, "预付定金")
        a.click(R.id.btnRegister)
        // Submit checks run in a fixed order: the agreement first, then machine status. Each
        // missing piece therefore shows its own toast before it is filled in.
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast())
        SeekSupport.agree(a, a.v(R.id.mAgreement))
        a.click(R.id.btnRegister)
        assertEquals("请选择农机状态", ShadowToast.getTextOfLatestToast())
        a.click(R.id.tvMachineryStatus)
        tap(a, "空闲")
        a.edit(R.id.tvCarNumber, "鲁A12345")
        pickPhoto(a, a.v(R.id.mTakePhotoMachinery).findViewById(R.id.llAddPicktrue))
        pickPhoto(a, a.v(R.id.mTakePhotoPermit).findViewById(R.id.llAddPicktrue))
        a.click(R.id.btnRegister)
        AppHarness.nextOf(RegisterSuccessActivity::class.java)
        // The operator request keeps its machines in an array; the first entry is checked against
        // the picks made above.
        val machine = takeRole("1")!!.getAsJsonArray("machines")[0].asJsonObject
        assertEquals("5101", machine.get("type").asString)
        assertEquals("马力", machine.getAsJsonArray("cols")[0].asJsonObject.get("name").asString)
        // The status is stored twice, as machineStatus and as the picked label in statusName.
        assertEquals(listOf("东方红", "5401", "空闲", "收割", "小麦", "5312"),
            listOf("brand", "machineStatus", "statusName", "workType", "workVariety", "earnestWay").map { machine.get(it).asString })
        assertTrue(machine.get("licenseFiles").asString.startsWith("/files/"))
    }

    @Test
    fun dealerRegistersWithServiceArea() {
        val a = open(4)
        assertTrue("经销商" in AppHarness.texts(a))
        a.click(R.id.btnRegister)
        // An empty dealer form fails first on the agreement check.
        assertEquals("请勾选注册协议", ShadowToast.getTextOfLatestToast())
        a.type(R.id.etName, "赵六")
        a.type(R.id.etID, "11010519491231002X")
        a.type(R.id.etDealerName, "济南农资店")
        a.click(R.id.tvServiceArea)
        // The service area needs a region first; here the region is picked only down to the city.
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast())
        SeekSupport.pickRegion(a, a.v(R.id.tvAddress), "山东省", "济南市")
        a.click(R.id.tvServiceArea)
        val area = AppHarness.nextOf(ServiceAreaActivity::class.java)
        tap(area, "历下区")
        tap(area, "市中区")
        // Confirming hands the chosen areas back to the form, whose row lists them joined by a
        // comma.
        area.findViewById<View>(R.id.btnServiceArea).performClick()
        AppHarness.idle()
        assertEquals("历下区,市中区", (a.v(R.id.tvServiceArea) as TextView).text)
        pickPhoto(a, a.v(R.id.rlAddPicktrue))
        SeekSupport.agree(a, a.v(R.id.mAgreement))
        a.click(R.id.btnRegister)
        AppHarness.nextOf(RegisterSuccessActivity::class.java)
        val role = takeRole("10")!!
        // With no district picked, scityCode and sareaCode both hold the city.
        assertEquals("济南市", role.get("scityCode").asString)
        assertEquals("济南市", role.get("sareaCode").asString)
        assertEquals("历下区,市中区", role.get("saddressDetail").asString)
        assertTrue(role.get("distributorFile").asString.startsWith("/files/"))
    }

    @Test
    fun identityChoicesOpenTheirForms() {
        val opt = AppHarness.launch(OptStatusActivity::class.java)
        val list = opt.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppHarness.waitUntil { list.adapter!!.itemCount == 5 }
        // Scrolling and idling lay out position 2, since findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(2)
        AppHarness.idle()
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.llRegister_Opt).performClick()
        val expert = AppHarness.nextOf(RegisterActivity::class.java)
        assertTrue("农业专家" in AppHarness.texts(expert))
        expert.click(R.id.tvExpertChoose)
        tap(expert, "恒农顾问")
        assertEquals("恒农顾问", (expert.v(R.id.tvExpertChoose) as TextView).text)
        // Index 1 of type 4 shows the 服务商 form, while index 0 shows 经销商.
        assertTrue("服务商" in AppHarness.texts(open(4, 1)))
        val pilot = open(3, 2)
        assertTrue("植保机飞手" in AppHarness.texts(pilot))
        pilot.click(R.id.tvFlyType)
        tap(pilot, "多旋翼植保无人机")
        pilot.click(R.id.tvPlaneStatus)
        tap(pilot, "作业中")
        assertTrue(AppHarness.texts(pilot).containsAll(listOf("多旋翼植保无人机", "作业中", "载药量")))
    }
}
