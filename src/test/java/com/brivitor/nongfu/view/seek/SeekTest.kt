/*
 * Covers the farming consultation screens against the test backend, with one account logged in:
 * the hub's question and expert lists with search, asking a question, booking an expert visit, a
 * question's detail with follow-up and follow, an expert profile, and a soil-test booking up to
 * payment. Local helpers act by view id and wait on shown texts. started catches an outgoing
 * intent without opening its screen, and stored looks up backend records by one field.
 */
package com.brivitor.nongfu.view.seek

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.app
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.R
import com.brivitor.nongfu.SeekSupport
import com.brivitor.nongfu.AppHarness.tap
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.news.AgainAskActivity
import com.brivitor.nongfu.view.pay.PayMethodActivity
import com.brivitor.nongfu.view.seek.detail.ExpertDetailActivity
import com.brivitor.nongfu.view.seek.detail.QuestionListActivity
import com.brivitor.nongfu.view.seek.detail.SeekDetailActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.widget.StarRatingBar
import com.galvimex.core.App
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h1600dp")
class SeekTest {
    @Before
    fun setUp() {
        AppHarness.setUp()
        SeekSupport.logIn("13900000011")
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Idling after the click lets anything the click started be ready for the next step.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { AppHarness.idle() }

    private fun shows(a: Activity, text: String) = AppHarness.waitUntil { text in texts(a) }

    /** The intent the app started for [cls], without bringing that screen up. */
    private fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        // nextStartedActivity removes each intent as it is read, so starts for other screens are
        // dropped until one for cls turns up.
        AppHarness.waitUntil { found = shadowOf(app).nextStartedActivity; found?.component?.className == cls.name }
        // Throws only when no start was recorded at all.
        return found ?: throw AssertionError("${cls.simpleName} was not started")
    }

    private fun stored(entity: String, field: String, value: String): JsonObject? =
        AppHarness.backend.store().find(entity, JsonObject().apply { addProperty(field, value) }, false).firstOrNull()

    @Test
    fun hubListsAndSearchesQuestionsAndExperts() {
        val hub = AppHarness.launch(FarmingSeekActivity::class.java)
        assertTrue(shows(hub, "玉米叶片发黄怎么办"))
        // Questions not yet reviewed must not be listed on the hub.
        assertFalse("未审核的提问" in texts(hub))
        hub.click(R.id.imgSearch)
        hub.type(R.id.etSearch, "小麦")
        assertTrue(AppHarness.waitUntil { "玉米叶片发黄怎么办" !in texts(hub) })
        assertTrue("小麦播种深度多少合适" in texts(hub))
        // Page 1 of the pager holds the expert list, and its search uses the same etSearch field.
        hub.findViewById<ViewPager>(R.id.mSeekViewPager).currentItem = 1
        assertTrue(shows(hub, "刘新"))
        // Lets the page switch settle before the next search is typed.
        SeekSupport.settle()
        hub.type(R.id.etSearch, "张农技")
        assertTrue(AppHarness.waitUntil { "刘新" !in texts(hub) && "张农技" in texts(hub) })
    }

    @Test
    fun askOnlineStoresTheQuestionAndOpensIt() {
        val hub = AppHarness.launch(FarmingSeekActivity::class.java)
        hub.click(R.id.btnSeek)
        val ask = AppHarness.nextOf(OnlineAndExpertSeekActivity::class.java)
        tap(ask, "虫害")
        ask.type(R.id.etQuestionInfo, "葡萄叶子有黑斑")
        ask.click(R.id.tvToolBarChildTxt)
        val done = AppHarness.nextOf(SendSuccessActivity::class.java)
        // The question is found by its title, which holds the text typed as question info.
        val question = stored("QuestionInformation", "questionTitle", "葡萄叶子有黑斑")!!
        assertEquals("虫害", question.get("questionType").asString)
        assertEquals(UserLocalData.userId, question.get("userId").asString)
        assertTrue(shows(done, "张农技"))
        done.click(R.id.tvLookOwnProblem)
        assertTrue(shows(AppHarness.nextOf(SeekDetailActivity::class.java), "葡萄叶子有黑斑"))
    }

    @Test
    fun bookingAnExpertChecksTheServiceRange() {
        // The service range is checked against UserLocalData.userStreet: 市中区 gets a refusal
        // dialog, and 解放路街道 opens the booking form.
        UserLocalData.userStreet = "市中区"
        val hub = AppHarness.launch(FarmingSeekActivity::class.java, Intent(app, FarmingSeekActivity::class.java).putExtra("selPosition", 1))
        tap(hub, "张农技")
        // A lambda, so the button is looked up again for the second click after the dialog.
        val tvDoor = { hub.findViewById<View>(R.id.rvExpertSeek).findViewById<View>(R.id.tvExpertDoor) }
        tvDoor().performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.showingDialogs().any { "当前地址不在专家服务范围内" in texts(it) } })
        AppHarness.showingDialogs().forEach { it.dismiss() }
        UserLocalData.userStreet = "解放路街道"
        tvDoor().performClick()
        val book = AppHarness.nextOf(OnlineAndExpertSeekActivity::class.java)
        assertTrue(shows(book, "土壤改良"))
        book.type(R.id.etQuestionInfo, "请上门看看麦田")
        book.type(R.id.etContractName, "李四")
        // Picked down to the street; the stored address joins the four levels and appends the
        // detail after a comma.
        SeekSupport.pickRegion(book, book.findViewById(R.id.tvServiceAddress), "山东省", "济南市", "历下区", "解放路街道")
        book.type(R.id.etDetailAddress, "经十路1号")
        book.click(R.id.tvServiceTime)
        tap(book, "确定")
        // The picker's date is confirmed first, then the 9:00 slot, so serviceDate ends in 9:00:00
        // whatever the date is.
        tap(book, "9:00")
        book.click(R.id.tvSubmit)
        assertTrue(AppHarness.waitUntil { AppHarness.showingDialogs().any { "预约成功" in texts(it) } })
        val order = stored("DoorServiceInformation", "questionContent", "请上门看看麦田")!!
        assertEquals("5201", order.get("expertId").asString)
        assertEquals("山东省济南市历下区解放路街道,经十路1号", order.get("address").asString)
        assertTrue(order.get("serviceDate").asString.endsWith(" 9:00:00"))
    }

    @Test
    fun questionDetailShowsAnswersTakesAFollowUpAndFollows() {
        // type 0 and type 2 open the same question 5101 in different views: the answer with its
        // expert, or 省农科院 with a 4-star rating and a follow button.
        val detail = AppHarness.launch(SeekDetailActivity::class.java,
            Intent(app, SeekDetailActivity::class.java).putExtra("type", 0).putExtra("questionId", 5101L))
        assertTrue(shows(detail, "缺氮所致，每亩追施尿素10公斤"))
        assertTrue(shows(detail, "张农技"))
        detail.click(R.id.rlInquiry)
        val ask = AppHarness.nextOf(AgainAskActivity::class.java)
        // An empty follow-up is refused with a toast.
        ask.click(R.id.tvCommitAsk)
        assertEquals("请输入追问内容", ShadowToast.getTextOfLatestToast())
        ask.type(R.id.etAskInfo, "尿素什么时候追施")
        ask.click(R.id.tvCommitAsk)
        // The new follow-up shows up on the detail screen that is still open.
        assertTrue(shows(detail, "尿素什么时候追施"))
        // Deletes the stored follow-up again, so later reads of question 5101 do not include it.
        AppHarness.backend.store().remove("QuestionMx", stored("QuestionMx", "question", "尿素什么时候追施")!!.get("id").asString)
        val other = AppHarness.launch(SeekDetailActivity::class.java,
            Intent(app, SeekDetailActivity::class.java).putExtra("type", 2).putExtra("questionId", 5101L))
        assertTrue(shows(other, "省农科院"))
        assertEquals(4f, other.findViewById<StarRatingBar>(R.id.mStarRatingBar).starMark)
        other.click(R.id.tvFollow)
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "请求成功" })
    }

    @Test
    fun expertProfileFollowsAndListsAnswers() {
        val profile = AppHarness.launch(ExpertDetailActivity::class.java, Intent(app, ExpertDetailActivity::class.java).putExtra("expertId", "5201"))
        // 98% is waited on first, since it appears only once the profile data has loaded.
        assertTrue(shows(profile, "98%"))
        assertTrue("张农技" in texts(profile) && "玉米叶片发黄怎么办" in texts(profile))
        profile.click(R.id.tvFollow)
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "成功关注" })
        // Following stores a UserFocusExpert record for 5201.
        assertTrue(stored("UserFocusExpert", "expertId", "5201") != null)
        profile.click(R.id.tvMore)
        val answers = AppHarness.nextOf(QuestionListActivity::class.java)
        assertTrue(shows(answers, "小麦播种深度多少合适"))
        // Expert 5202 has no ratings and no answered questions, so More shows a toast instead of
        // opening the list.
        val noStats = AppHarness.launch(ExpertDetailActivity::class.java, Intent(app, ExpertDetailActivity::class.java).putExtra("expertId", "5202"))
        assertTrue(shows(noStats, "暂无评价"))
        noStats.click(R.id.tvMore)
        assertEquals("暂无回答的问题列表", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun soilTestBookingGoesToPaymentUnlessFree() {
        // Fills the form the same way each time, with only the provider differing, submits it and
        // returns the form for the later steps.
        fun book(provider: String): Activity {
            val form = AppHarness.launch(AppointmentActivity::class.java)
            assertTrue(shows(form, "专业机构上门取土，检测养分并给出施肥配方"))
            form.type(R.id.etContactName, "李四")
            SeekSupport.pickRegion(form, form.findViewById(R.id.tvAddress), "山东省", "济南市", "历下区", "解放路街道")
            form.click(R.id.tvServiceProvider)
            val choose = AppHarness.nextOf(ChooseServiceProviderActivity::class.java)
            tap(choose, provider)
            choose.click(R.id.tvConfirm)
            // The chooser's result is handed to the still-open form through SeekSupport.answer,
            // instead of being delivered by Robolectric.
            SeekSupport.answer(form, shadowOf(choose).resultIntent)
            form.click(R.id.tvIsPaper)
            tap(form, "不需要")
            form.click(R.id.tvApppointSubmit)
            return form
        }
        val paid = book("济南测土服务站")
        // A paid provider offers pay methods after submit; 农行掌银 leads to the cashier.
        tap(paid, "农行掌银")
        val pay = started(PayMethodActivity::class.java)
        // payNo in the cashier intent is the id of the stored SoilTestingInformation record.
        val order = AppHarness.backend.store().get("SoilTestingInformation", pay.getStringExtra("payNo"))!!
        assertEquals("3", order.get("payType").asString)
        assertEquals("3", pay.getStringExtra("payMent"))
        assertEquals(6, pay.getIntExtra("payType", 0))
        // A free provider skips payment and opens the web page with type=1.
        book("公益测土点")
        assertTrue(started(AgenWebActivity::class.java).getStringExtra("url")!!.contains("doorExpert/index?type=1"))
    }
}
