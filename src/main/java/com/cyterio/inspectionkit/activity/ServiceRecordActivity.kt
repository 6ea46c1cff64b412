/*
 * Opens a screen that hosts a navigation graph for service records. Callers pass the entry
 * parameters, which travel as one nested bundle in the intent. setupNavigation reads the list flag
 * from that bundle to choose whether the graph starts on the record list or on the task page. It
 * then hands the whole bundle to the start destination as its arguments. The AI assistant reads a
 * page context built from a task number and an order number. A context set through
 * updateAiPageContext takes precedence over the one built from the launch parameters.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.network.ai.AiPageContextProvider
import com.cyterio.inspectionkit.rxbus.LiveDataBus
import com.cyterio.inspectionkit.utils.MyNavHostFragment

class ServiceRecordActivity : BaseActivity() {
    companion object {
        const val kBundle = "bundle"
        const val kEntryParams = "service_record_entry_params"
        const val kList = "list_record"
        const val kRecorderId = "recorderId"

        /**
         * Convenience overload that wraps the flag and record id into entry params and leaves
         * every other field at its default.
         */
        fun startActivity(context: Context, showList: Boolean = false, recordId: String? = null) {
            startActivity(
                context,
                ServiceRecordEntryParams(showList = showList, serviceRecordId = recordId)
            )
        }

        fun startActivity(context: Context, params: ServiceRecordEntryParams) {
            val intent = Intent(context, ServiceRecordActivity::class.java)
            // The same values are stored both as separate keys and as the whole parcelable,
            // because setupNavigation reads kList and getAiPageContext reads kEntryParams from
            // this bundle.
            val bundle = Bundle().apply {
                putBoolean(kList, params.showList)
                putString(kRecorderId, params.serviceRecordId)
                putParcelable(kEntryParams, params)
            }
            intent.putExtra(kBundle, bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_repair_rec
    }

    /**
     * Stays null until updateAiPageContext runs; while it is null, the context is rebuilt from the
     * launch params on each read.
     */
    private var aiPageContext: AiPageContext? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNavigation()
    }

    private fun setupNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment?
        navHostFragment?.navController?.let {
            val navInflater = it.navInflater
            val graph = navInflater.inflate(R.navigation.history_order_navigation)
            val bundle = intent.getBundleExtra(kBundle)
            // Start on the record list when requested, otherwise on the task page
            if (bundle != null && bundle.getBoolean(kList, false)) {
                graph.setStartDestination(R.id.listRecordFragment)
            } else {
                graph.setStartDestination(R.id.taskFragment)
            }

            // The start destination receives the same bundle as its arguments, so it can read
            // kList, kRecorderId and kEntryParams.
            intent.getBundleExtra(kBundle)?.let { startDestinationArgs -> it.setGraph(graph, startDestinationArgs) }
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        // Expose the current service record context to the AI assistant.
        AiContextManager.bind(this, AiPageContextProvider(::getAiPageContext))
    }

    private fun getAiPageContext(): AiPageContext? {
        val params = intent.getBundleExtra(kBundle)?.getParcelable<ServiceRecordEntryParams>(kEntryParams)
        // For example, if taskNo is "T1" and orderNo is blank, buildAiPageContext returns null, so
        // the assistant gets no context.
        return aiPageContext ?: buildAiPageContext(params?.taskNo, params?.orderNo)
    }

    fun updateAiPageContext(taskNo: String?, orderNo: String?) {
        // Passing a blank or null value stores null here, which makes later reads fall back to the
        // launch params.
        aiPageContext = buildAiPageContext(taskNo, orderNo)
        AiContextManager.refresh(this)
    }

    private fun buildAiPageContext(taskNo: String?, orderNo: String?): AiPageContext? {
        // Both numbers must be present and non-blank; if either is missing, no context is
        // produced.
        val task = taskNo?.takeIf { it.isNotBlank() } ?: return null
        val order = orderNo?.takeIf { it.isNotBlank() } ?: return null
        return AiPageContext(
            "service_record",
            mapOf("taskNo" to task, "orderNo" to order)
        )
    }

    override fun onDestroy() {
        // Clears the shared bus before the base class tears down the activity.
        LiveDataBus.get.clear()
        super.onDestroy()
    }
}
