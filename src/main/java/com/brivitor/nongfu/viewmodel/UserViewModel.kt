/*
 * Exposes user account operations to the UI: logging in by password, code or third party,
 * verification codes, passwords, phone numbers, identities and roles, feedback, data deletion and
 * token refresh. Each public method wraps its work in runMainThread from BaseViewModel, calls one
 * method on the shared UserRepository and posts the returned Resource to one MutableLiveData
 * field, which the screens observe. Some fields are shared by more than one method, so an observer
 * sees whichever of those calls posted last. Because postValue hands values to the main thread,
 * two results posted before dispatch reach observers as the last one only.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.UserRepository
import com.brivitor.nongfu.respository.api.FeedBackParams
import com.brivitor.nongfu.respository.api.ModifyPwdParams
import com.brivitor.nongfu.respository.bean.AssignCustomerBean
import com.brivitor.nongfu.respository.bean.CustomerBean
import com.brivitor.nongfu.respository.bean.CustomerIdentityBean
import com.brivitor.nongfu.respository.bean.FeedBackBean
import com.brivitor.nongfu.respository.bean.IdentityBean
import com.brivitor.nongfu.respository.bean.LoginBean
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.bean.VerBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.Resource

/**
 * Holds no state beyond the LiveData fields and the lazily created repository; the methods place
 * no order on one another.
 */
class UserViewModel : BaseViewModel() {
    // 通用登陆
    var login: MutableLiveData<Resource<LoginBean>> = MutableLiveData()

    //验证码登录
    var codeLogin: MutableLiveData<Resource<LoginBean>> = MutableLiveData()

    //第三方登录
    var threePartLogin: MutableLiveData<Resource<LoginBean>> = MutableLiveData()

    //短信验证发送状态
    var sendCodeStatus: MutableLiveData<Resource<VerBean>> = MutableLiveData()
    //修改或忘记登录密码
    var modifyPwdStatus: MutableLiveData<Resource<UserInfo>> = MutableLiveData()
    //删除数据
    var deleteData: MutableLiveData<Resource<Any>> = MutableLiveData()

    //修改手机号码
    var modifyPhoneStatus: MutableLiveData<Resource<UserInfo>> = MutableLiveData()
    //用户分配客服
    var assignCustomer: MutableLiveData<Resource<AssignCustomerBean>> = MutableLiveData()
    //用户反馈意见
    var feedBackStatus: MutableLiveData<Resource<FeedBackBean>> = MutableLiveData()
    //身份列表
    var itentityList: MutableLiveData<Resource<IdentityBean>> = MutableLiveData()

    //身份列表是否注册
    var userStatus: MutableLiveData<Resource<Boolean>> = MutableLiveData()
    //客户已注册的身份
    var customeritentityList: MutableLiveData<Resource<ArrayList<CustomerBean>>> =
        MutableLiveData()

    //客户已注册身份切换
    var customerChangeIdentity: MutableLiveData<Resource<CustomerIdentityBean>> =
        MutableLiveData()

    //校验身份
    var varIdentity: MutableLiveData<Resource<Any>> = MutableLiveData()
    //客户身份登录
    var customerLogin: MutableLiveData<Resource<LoginBean>> = MutableLiveData()

    /**
     * Receives the outcome of requestRefreshToken; the payload is untyped, so observers should
     * rely on the Resource status rather than its data.
     */
    var tokenStatus: MutableLiveData<Resource<Any>> = MutableLiveData()

    /**
     * 数据管理UserRepository
     */
    private val loginRes: UserRepository by lazy {
        // Built on first use by any request method, so constructing the view model does not create
        // the repository; every method then reuses this one instance.
        UserRepository()
    }

    fun login(memeBerName: String, passWord: String) = runMainThread {
        val apply = loginRes.login(memeBerName, passWord)
        this@UserViewModel.login.postValue(apply)
    }

    fun codeLogin(memeBerName: String, code: String) = runMainThread {
        val apply = loginRes.codeLogin(memeBerName, code)
        this@UserViewModel.codeLogin.postValue(apply)
    }

    /**
     * All three arguments default to null, so a caller can pass only the unionId for a first
     * attempt, or add mobile and code later; the nulls go to the repository unchanged.
     */
    fun threePartLogin(unionId: String? = null, mobile: String? = null, code: String? = null) =
        runMainThread {
            val apply = loginRes.threePartLogin(unionId, mobile, code)
            this@UserViewModel.threePartLogin.postValue(apply)
        }

    /**
     * 请求验证码验证
     */
    fun sendCodeAsync(memeBerName: String, templateCode: String) = runMainThread {
        val apply = loginRes.sendCodeAsync(memeBerName, templateCode)
        this@UserViewModel.sendCodeStatus.postValue(apply)
    }

    /**
     * 修改登录密码
     */
    fun modifyPwdAsync(mobile: String, password: String, code: String) = runMainThread {
        // Packs the three values into ModifyPwdParams, the same request type that the
        // forgot-password and change-phone paths use.
        val params = ModifyPwdParams(mobile, password, code)
        val apply = loginRes.modifyPwdAsync(params)
        this@UserViewModel.modifyPwdStatus.postValue(apply)
    }

    /**
     * 忘记登录密码
     */
    fun forGetPwdAsync(mobile: String, password: String, code: String) = runMainThread {
        val params = ModifyPwdParams(mobile, password, code)
        val apply = loginRes.forGetPwdAsync(params)
        // Posts to the same modifyPwdStatus as modifyPwdAsync, so one observer serves both the
        // change and the forgot-password screens and cannot tell which call produced a result.
        this@UserViewModel.modifyPwdStatus.postValue(apply)
    }

    /**
     * 修改手机号码
     */
    fun modifyPhoneAsync(mobile: String, oldPhone: String, code: String) = runMainThread {
        // Uses named arguments and leaves password out, so that field takes whatever default
        // ModifyPwdParams declares; the new number goes in mobile and the current one in
        // oldMobile.
        val params = ModifyPwdParams(mobile, code = code, oldMobile = oldPhone)
        val apply = loginRes.modifyPhoneAsync(params)
        this@UserViewModel.modifyPhoneStatus.postValue(apply)
    }

    /**
     *  平台角色身份集合
     */
    fun requestIdentityList() = runMainThread {
        val apply = loginRes.requestIdentityList()
        this@UserViewModel.itentityList.postValue(apply)
    }


    /**
     * 判断身份角色是否注册
     */
    fun checkIdentityIsRegister(platRoleId: String?) = runMainThread {
        // A null platRoleId is passed through unchanged; the Boolean result goes to userStatus.
        val apply = loginRes.checkIdentityIsRegister(platRoleId)
        this@UserViewModel.userStatus.postValue(apply)
    }

    /**
     * 用户身份切换
     */
    fun requestChangeIdentity(roleId: String) = runMainThread {
        val apply = loginRes.requestChangeIdentity(roleId)
        // Switching identity posts to the same login field as password login, so a login observer
        // also reacts to a role change.
        this@UserViewModel.login.postValue(apply)//更换身份
    }


    /**
     * 反馈意见
     */
    fun feedBackAsync(type: Int, content: String) = runMainThread {
        // The type number and text go into FeedBackParams unchanged.
        val params = FeedBackParams(type, content)
        val apply = loginRes.feedBackAsync(params)
        this@UserViewModel.feedBackStatus.postValue(apply)
    }

    fun assignCustomerAsync() = runMainThread {
        val apply = loginRes.assignCustomerAsync()
        this@UserViewModel.assignCustomer.postValue(apply)
    }

    fun requestCustomerListAsync() = runMainThread {
        val result = loginRes.requestCustomerListAsync()
        this@UserViewModel.customeritentityList.postValue(result)
    }

    /***
     * 客户端身份切换
     */
    fun requestCustomerChangeIdentityAsync(platUserRole: String?) = runMainThread {
        val apply = loginRes.requestCustomerChangeIdentityAsync(platUserRole)
        // The result goes to customerChangeIdentity, separate from the login field used by
        // requestChangeIdentity.
        customerChangeIdentity.postValue(apply)
    }


    fun requestVerChangeIdentityAsync(platUserRole: String?, platRoleId: String?) = runMainThread {
        // Kotlin's toString on a nullable value gives the text "null" for null, so a missing role
        // reaches the repository as that four-letter string, not as null.
        val apply = loginRes.requestVerChangeIdentityAsync(platUserRole.toString(), platRoleId.toString())
        varIdentity.postValue(apply)
    }

    fun requestCustomerChangeIdentityLoginAsync(
        memberName: String?,
        password: String?,
        roleId: String? = null
    ) = runMainThread {
        // roleId defaults to null, so callers may log in without naming a role; the LoginBean
        // result goes to customerLogin rather than login.
        val apply = loginRes.requestCustomerChangeIdentityLoginAsync(memberName, password, roleId)
        customerLogin.postValue(apply)
    }

    fun requestDeleteData(id: String? = "") = runMainThread {
        // id defaults to an empty string; an explicit null becomes the text "null" through
        // toString.
        val apply = loginRes.deleteData(id.toString())
        deleteData.postValue(apply)
    }

    /**
     * 刷新token
     */
    fun requestRefreshToken(deviceId: String?, userId: String?, memberName: String) = runMainThread {
        // userId goes through toString, so null arrives as "null", while deviceId is passed on as
        // nullable.
        val apply = loginRes.refreshTokenAsync(deviceId, userId.toString(), memberName)
        tokenStatus.postValue(apply)
    }
}
