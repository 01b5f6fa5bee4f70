/*
 * Binds ShopPurChaseBean to timed-sale rows showing a composed name line, sale and original
 * prices, a percentage progress bar and a countdown. TimeUtils.formatTimeDiff(nowDate, endTime)
 * gives the remaining time in milliseconds. The countdown block is hidden when more than 24 hours
 * remain. Each bind creates a DownTimer that rewrites the row's time text once a second.
 */
package com.brivitor.nongfu.adapter

import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopPurChaseBean
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.TimeUtils
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible

class AdapterPurChase(data: MutableList<ShopPurChaseBean>?) :
    BaseQuickAdapter<ShopPurChaseBean, BaseViewHolder>(R.layout.adapter_seckill, data) {

    /**
     * Overwritten on every bind, so it refers only to the most recently created timer.
     */
    var countDownTimer: DownTimer? = null
    override fun convert(helper: BaseViewHolder, item: ShopPurChaseBean?) {
        helper.addOnClickListener(R.id.llSeckillItemOnclick)
        // The part of modelName before "/" goes before the quantity, the part after it (if any) goes
        // after. For example, "5kg/袋" with amounts 10 gives "5kg*10袋".
        helper.setText(
            R.id.tvSeckKillGoodsName,
            "[${item?.signName}]${item?.shoppingName}  ${item?.modelName?.split("/")?.get(0)}*${item?.amounts}${item?.modelName?.split("/")?.getOrElse(1) { "" }}"
        )
            ?.setText(R.id.tvSeckillItemPrice, item?.modelName.toString())
            ?.setText(R.id.tvSeckillItemShop, item?.classfyName.toString())
            ?.setText(R.id.tvSeckillShopAddr, item?.merchantsId.toString())
        // The image URL is a fixed prefix followed by whatever getNetFirstURL returns for fileIds.
        helper.getView<ImageView>(R.id.ivSeckillIcon)
            .setImageURL("http://oss.shop.example/images${item?.fileIds?.getNetFirstURL()}") //加载列表图标

        // Treated as milliseconds below: it is divided by 1000 for display and compared against
        // 86,400,000.
        val timeBetweenSeconds =
            TimeUtils.formatTimeDiff(item?.nowDate, item?.endTime)

        // Prices may be ranges written "low-high", and only the part before "-" is shown, so
        // "12-20" displays 12.
        helper.getView<TextView>(R.id.tvSeckIllItemMoney)
            .setMoneyValue(
                item?.groupRealPrice?.split("-")?.get(0).toString()
            ) //活动价格
        helper.getView<TextView>(R.id.tvSeckllItemYMoney).apply {
            setDeleteLine()
            text = "¥${item?.realPrice?.split("-")?.get(0)}"
        } //原价
        helper.getView<ProgressBar>(R.id.mProgress).apply {

            this.max = 100

            // If usePercentage is null or cannot be converted, the exception is caught and the bar
            // falls back to 0 out of max 100.
            try {
                this.progress = item?.usePercentage?.toInt()!!
            } catch (e: Exception) {
                this.progress = 0
            }
        }
        helper.setText(R.id.tvProgress, "${item?.usePercentage?.toInt()}%")  //已领取数（最大数量，进度条）
        LogUtil.d("TIME__", "${TimeUtils.formatLongToTimeStr(timeBetweenSeconds / 1000)}\n${timeBetweenSeconds}")//时间倒计时
        // 24*60*60*1000 = 86,400,000 ms. For example, 90,000,000 ms (25 hours) hides the countdown
        // block, while 3,600,000 ms shows it.
        if (timeBetweenSeconds > 24 * 60 * 60 * 1000) {
            helper.getView<LinearLayout>(R.id.lldjs).setGone()
        } else {
            helper.getView<LinearLayout>(R.id.lldjs).setVisible()
            countDownTimer =
                DownTimer(timeBetweenSeconds, 1000, helper.getView(R.id.tvPurchaseTime))
            countDownTimer?.start()
        }

        countDownTimer =
            DownTimer(timeBetweenSeconds, 1000, helper.getView(R.id.tvPurchaseTime))
        countDownTimer?.start()

    }

    inner class DownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        view: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        val mTextView = view
        override fun onFinish() {
            //不做任何操作
        }


        /**
         * The remaining milliseconds are converted to whole seconds before formatting, so
         * 3,600,500 ms is passed on as 3600.
         */
        override fun onTick(millisUntilFinished: Long) {


            /**
             * 设置开始时间倒计时控制
             */
            mTextView.text = TimeUtils.formatLongToTimeStr(millisUntilFinished / 1000).toString()

        }
    }

}
