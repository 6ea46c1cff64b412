/*
 * Shows the result of a withdrawal transfer batch. It requests the batch once when the view is
 * built, then repeats the request on a background Timer every ten seconds. When the batch reports
 * FINISHED or CLOSED, it sets the icon, status and tips text and stops the timer. The timer field
 * is shared by the setup code, the response callback and view teardown; each of them can cancel
 * it. Pressing back closes the whole hosting activity.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.text.Html
import androidx.activity.OnBackPressedCallback
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.BatchResult
import com.cyterio.inspectionkit.databinding.FragmentWithDrawResultBinding
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.UserCache
import com.lzy.okgo.model.Response
import java.util.Timer
import java.util.TimerTask

class WithDrawResultFragment :BaseFragment<FragmentWithDrawResultBinding>(){
    companion object{
        const val BATCH_NO = "batchNo"
        /**
         * Used as both the first delay and the period, so the first timed request comes ten
         * seconds after the immediate one.
         */
        private const val POLL_INTERVAL_MS = 10_000L
        private const val MAX_BACKOFF_MS = 60_000L
    }

    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back ends the hosting activity instead of popping this fragment. Registering with this
        // fragment as the lifecycle owner ties the callback to the fragment's lifecycle.
        val callback = object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this,callback)
    }

    override fun finishCreateView(state: Bundle?) {
        // Without a batchNo argument, no request is made and no timer is started.
        arguments?.getString(BATCH_NO)?.let { batchNo ->
            getBatchResult(batchNo)
            timer = Timer()
            timer?.let {
                it.schedule(
                    object : TimerTask() {
                        override fun run() {
                            getBatchResult(batchNo)
                        }
                    },
                    POLL_INTERVAL_MS,
                    POLL_INTERVAL_MS
                )
            }
        }
    }

    /**
     * Each call starts one asynchronous GET. Calls come once from the main thread and then from
     * the Timer thread.
     */
    fun getBatchResult(batchNo: String) {
        val user = UserCache.cache.getUser()
        ZCOkGo.get<Base<BatchResult>>("/api/members/${user?.memberId}/account/withdraw/transfer-batches/$batchNo")
            .execute(object : JsonCallback<Base<BatchResult>>(){
                override fun onSuccess(response: Response<Base<BatchResult>>?) {
                    response?.body()?.response?.let {
                        // Any status other than FINISHED or CLOSED leaves the screen unchanged, so
                        // polling continues.
                        if(it.batchStatus == "FINISHED"){
                            binding.icon.setImageResource(R.drawable.icon_weixin)
                            binding.status.setText("提现已完成")
                            // Cancelling here stops further scheduled requests once a final state
                            // is seen.
                            cancelPolling()
                            binding.tips.setText(if(it.successAmount > 0) {
                                // successAmount is divided by 100.0 before display, e.g. 1250 is
                                // shown as 12.5.
                                Html.fromHtml("已提现<font color='#2BB72B'>${it.successAmount/100.0}</font>元到您的微信零钱钱包，请查收！\n" +
                                        "若对本次交易有任何疑问，请联系我们")
                            }else {
                                "本次转账未能完成，交易已关闭 (${it.closeReason ?: "未知原因"}) \n" +
                                        "若对本次交易有任何疑问，请联系我们！"
                            })
                        }else if (it.batchStatus == "CLOSED"){
                            cancelPolling()
                            binding.tips.setText("本次转账未能完成，交易已关闭 (${it.closeReason ?: "未知原因"}) \n" +
                                    "若对本次交易有任何疑问，请联系我们！")
                            binding.icon.setImageResource(R.drawable.icon_weixin)
                            binding.status.setText("提现失败")
                        }
                    }
                }

                override fun onError(response: Response<Base<BatchResult>>?) {
                    super.onError(response)
                }
            })
    }

    /**
     * Setting the field to null makes later calls no-ops, and cancelling an already cancelled
     * timer does nothing.
     */
    private fun cancelPolling() {
        timer?.cancel()
        timer = null
    }

    /**
     * Stops further scheduled requests once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelPolling()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_with_draw_result
    }

}
