/*
 * Renders flash-sale products from ShopSeckillBean into rows of adapter_seckill with image, title,
 * prices, sold progress and, when at most a day remains, a live countdown. Each bind builds the
 * title and prices by splitting the bean's strings. It then takes the remaining time and either
 * hides the countdown row or starts a DownTimer that rewrites that row's text view once a second.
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
import com.brivitor.nongfu.respository.bean.ShopSeckillBean
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.TimeUtils
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible

class AdapterSeckKill(data: MutableList<ShopSeckillBean>?) :
    BaseQuickAdapter<ShopSeckillBean, BaseViewHolder>(
        R.layout.adapter_seckill,
        data
    ) {

    /**
     * Holds the timer started by the most recent bind that showed a countdown.
     */
    var countDownTimer: DownTimer? = null

    override fun convert(helper: BaseViewHolder, item: ShopSeckillBean?) {
        helper.addOnClickListener(R.id.llSeckillItemOnclick)
        helper.getView<ImageView>(R.id.ivSeckillIcon)
            .setImageURL("http://images.example/images" + item?.fileIds?.getNetFirstURL())
        // With modelName "5kg/bag" and amounts 3 the title ends "5kg*3bag"; without a slash the
        // second part is empty, and a null modelName prints null in both places.
        var items = item?.modelName?.split("/");
        helper.setText(
            R.id.tvSeckKillGoodsName,
            "[${item?.signName}]${item?.shoppingName}  ${items?.get(0)}*${item?.amounts}${items?.getOrElse(1) { "" }}"
        )
            ?.setText(R.id.tvShopsRp, item?.modelName.toString())
            ?.setText(R.id.tvTagId, item?.classfyName.toString())
            ?.setText(R.id.tvMerchantsId, item?.merchantsId.toString())
        // Only the part before the first hyphen is shown, so a range "12.5-20" displays as 12.5;
        // the struck-through original price is cut the same way.
        val split = item?.seckillRealPrice?.split("-")
        helper.getView<TextView>(R.id.tvSeckIllItemMoney).setMoneyValue(split?.get(0).toString())
        val realPrice = helper.getView<TextView>(R.id.tvSeckllItemYMoney)
        realPrice.setDeleteLine()
        realPrice.text = "¥" + item?.realPrice?.split("-")?.get(0)
        // 秒杀进度条
        val mProgress = helper.getView<ProgressBar>(R.id.mProgress)
        mProgress.max = 100
        // A usePercentage of "37.8" becomes 37; a null or non-numeric value throws on conversion
        // and the bar falls back to 0%.
        try {
            val percentage =
                item?.usePercentage.toString().toFloat().toInt()
            mProgress.progress = percentage
            helper.setText(R.id.tvProgress,"$percentage%")
        } catch (e:Exception){
            mProgress.progress = 0
            helper.setText(R.id.tvProgress,"0%")
        }

        // 时间
        var time =
            TimeUtils.formatTimeDiff(item?.nowDate, item?.endTime)
        // The gap is treated as milliseconds: it is divided by 1000 for formatting here and
        // compared with 86,400,000 ms below, so exactly one day left still gets a countdown.
        LogUtil.d("TIME__",TimeUtils.formatLongToTimeStr(time/1000)+"\n"+time)
        // Countdown is only shown when less than one day remains
        if (time > 24 * 60 * 60 * 1000) {
            var llItem = helper.getView<LinearLayout>(R.id.lldjs)
            llItem.setGone()
        } else {
            var llItem = helper.getView<LinearLayout>(R.id.lldjs)
            llItem.setVisible()
            // The timer starts from the computed gap and ticks every 1000 ms into this row's
            // purchase-time view.
            countDownTimer = DownTimer(
                time, 1000, helper.getView<TextView>(R.id.tvPurchaseTime)
            )
            countDownTimer?.start()
        }
    }

    inner class DownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val mTextView: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Remaining milliseconds are cut to whole seconds before formatting, e.g. 3,599,500 ms
         * becomes 3599 s.
         */
        override fun onTick(millisUntilFinished: Long) {
            val time = TimeUtils.formatLongToTimeStr(millisUntilFinished / 1000)
            mTextView?.text = time.toString()
        }

        /**
         * Nothing is done at the end, so the text from the last tick stays on screen.
         */
        override fun onFinish() = Unit
    }
}
