// Stand-in for the Agricultural Bank of China app-pay SDK (a payment service, not rebuilt): the bank app is absent, so nothing is paid.
package com.example.caller

import android.content.Context

object BankABCCaller {
    /** Whether the bank app is there; false unless a test sets it. */
    @JvmStatic
    var bankAppInstalled = false

    @JvmStatic
    fun isBankABCAvaiable(context: Context) = bankAppInstalled

    /** Would hand the payment to the bank app; there is none, so nothing happens and nothing is paid. */
    @JvmStatic
    fun startBankABC(context: Context, packageName: String, activityName: String, method: String, url: String?) {}
}
