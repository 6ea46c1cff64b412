/*
 * Hosts the order creation/update flow in a navigation graph whose start destination is always
 * addOrderFragment. Callers pack every extra into one Bundle stored under "viewType". Its inner
 * "viewType" string picks the initial title, and the whole bundle becomes the graph's start
 * arguments. Once navigation runs, a destination listener hides the toolbar on addOrderFragment
 * and sets the title from each destination's label, and bus events can override the title later.
 * When the window attaches, a tall bottom inset is recorded in appCache as three-button
 * navigation.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.params.ReservationOrderPrefill
import com.cyterio.inspectionkit.model.request.OrderRequest
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.MyNavHostFragment

class AddTaskActivity : BaseActivity(), View.OnAttachStateChangeListener {

    private var navHostFragment: MyNavHostFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNavigation()
    }

    private fun setupNavigation() {
        // The cast yields null when the fragment is missing, and then no listener or graph is set
        // up.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment?
        navHostFragment?.let { navFragment ->
            navFragment.navController?.let { navController ->

                navController.addOnDestinationChangedListener { _, destination, _ ->
                    if (destination.id == R.id.addOrderFragment) {
                        mToolbar.visibility = View.GONE
                    } else {
                        mToolbar.visibility = View.VISIBLE
                    }
                    title = destination.label.toString()
                }

                val inflater = navController.navInflater
                val graph = inflater.inflate(R.navigation.order_creation_navigation)
                // Overrides whatever start destination the XML graph declares.
                graph.setStartDestination(R.id.addOrderFragment)

                val viewType = intent.getBundleExtra("viewType")
                // The graph is set only if the "viewType" extra exists; createIntent always adds
                // it, so intents built here always get a graph.
                viewType?.let {
                    navController.setGraph(graph,it)
                }

            }
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        val intentBundle = intent.getBundleExtra("viewType")
        // Any value except the update code, including null, gets the creation title.
        if (intentBundle?.getString("viewType") != OrderActionType.update.code) {
            title = "接车建单"
        } else {
            title = "更新工单"
        }
        // Removed again in onDestroy, so the listener does not outlive the activity.
        window.decorView.addOnAttachStateChangeListener(this)
    }

    override fun getLayoutId() = R.layout.activity_add_task

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            EventType.TYPE_CHANGED_TITLE -> {
                title = event.obj.toString()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(view: View) {
        val insets = view.rootWindowInsets

        // A tall stable bottom inset means three-button navigation
        if (insets.stableInsetBottom >= 100) {
            appCache.setThreeButtonNavigation(true)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {

    }

    companion object {
        const val RESULT_ORDER_NO = "result_order_no"

        fun startActivity(
            context: Context,
            type: String? = null,
            request: OrderRequest? = null,
            orderDetail: ServiceDetail? = null
        ) {
            // type defaults to null, which initView treats as creation.
            context.startActivity(createIntent(context, type, request, orderDetail, null))
        }

        /**
         * Reservation prefills always start in creation mode, with no request or service detail.
         */
        fun createReservationOrderIntent(context: Context, prefill: ReservationOrderPrefill): Intent =
            createIntent(context, OrderActionType.creation.code, null, null, prefill)

        private fun createIntent(
            context: Context,
            type: String?,
            request: OrderRequest?,
            orderDetail: ServiceDetail?,
            reservationPrefill: ReservationOrderPrefill?
        ): Intent {
            val intent = Intent(context, AddTaskActivity::class.java)
            val bundle = Bundle()
            // All four values, nulls included, go into one nested Bundle, so "viewType" names both
            // the Intent extra and the string inside it.
            bundle.putString("viewType", type)
            bundle.putParcelable("request", request)
            bundle.putParcelable("serviceDetail", orderDetail)
            bundle.putParcelable("reservationPrefill", reservationPrefill)
            // setupNavigation passes this same bundle to setGraph, so destinations find "request",
            // "serviceDetail" and "reservationPrefill" among their start arguments.
            intent.putExtra("viewType", bundle)
            return intent
        }
    }
}
