/*
 * Drives the form for creating a service order. It restores the VIN, plate, last visit time and
 * mileage from SPUtil preferences, loads service agents, past issues and a service count through
 * an OrderImp presenter, and collects the plate through a keyboard dialog and the VIN through a
 * watched text field. A valid VIN triggers a car-info lookup whose result fills the shared
 * OrderRequest, and picking an agent from a popup list fills its agent fields. On confirm,
 * readyCreate copies the form into the request and validates it before addOrder, and onOrderView
 * then opens the next screen, clears the stored scan keys and finishes the activity. presenter and
 * numberAdp are created in finishCreateView, and the listeners and callbacks below rely on them.
 */
package com.prilevio.car.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonParser
import com.prilevio.car.R
import com.prilevio.car.activity.CarDetailActivity
import com.prilevio.car.activity.ScanLicenseActivity
import com.prilevio.car.activity.ServiceRecordActivity
import com.prilevio.car.activity.ShareQrCodeActivity
import com.prilevio.car.adapter.CarNumberAdapter
import com.prilevio.car.adapter.PopupWindowAdapter
import com.prilevio.car.interfaces.OnKeyBoardClickListener
import com.prilevio.car.model.HistoryIssue
import com.prilevio.car.model.OrderInfo
import com.prilevio.car.model.ServerBean
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.VinCarInfo
import com.prilevio.car.model.request.OrderRequest
import com.prilevio.car.network.mvp.OrderImp
import com.prilevio.car.network.mvp.OrderPresenter
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.TransInformation
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.utils.VinUtil
import com.prilevio.car.view.keybord.KeyBoardDialogUtils

import java.text.SimpleDateFormat
import java.util.Date

class AddOrderFragment : LazyFragment(), View.OnClickListener,
    OrderPresenter.OrderView, OnKeyBoardClickListener,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Display names of servers, kept in the same order, so one popup position indexes both lists.
     */
    private var names = arrayListOf<String>()
    private var servers = arrayListOf<ServerBean>()
    private lateinit var presenter: OrderImp
    private lateinit var numberAdp: CarNumberAdapter
    /**
     * One request object filled in stages by onInfoView, the popup item click and readyCreate,
     * then sent by addOrder.
     */
    private var request = OrderRequest()
    /**
     * Null until onInfoView runs; read by the service record link, nextBtn and readyCreate.
     */
    private var carInfo: VinCarInfo? = null
    /**
     * Created on the first tap of a plate cell in initCarNumber.
     */
    private lateinit var ketBoard: KeyBoardDialogUtils
    /**
     * Replaced by a new PopupWindow on every showWindow call; the popup item click dismisses the
     * latest one.
     */
    private lateinit var window: PopupWindow
    /**
     * Built by initWindow each time the server list arrives, together with adapter.
     */
    private lateinit var windowView: View
    private lateinit var adapter: PopupWindowAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_add_order
    }

    /**
     * Registers the layout listener that onDestroyView removes, then starts three presenter
     * requests with the stored VIN. initCarNumber must run before setAllNumber below because it
     * creates numberAdp.
     */
    override fun finishCreateView(state: Bundle?) {
        view?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        val vinNumber = SPUtil.getObject("vinNumber", "")
        presenter = OrderImp(loading, this)
        presenter.getServerList()
        presenter.getOldIssue(null, vinNumber)
        presenter.getServiceCount(vinNumber)
        initCarNumber()
        // The VIN watcher is already attached here, so a stored valid VIN also goes through the
        // watcher and calls getCarInfo.
        requireView().findViewById<EditText>(R.id.vinNumber).setText(vinNumber)
        val lastTime : String = SPUtil.getObject("lastTime", "")
        if(lastTime.isNotBlank()) {
            requireView().findViewById<TextView>(R.id.lastTime).text = "上次进店$lastTime"
        }
        val lastMileage : String = SPUtil.getObject("lastMileage", "")
        if(lastMileage.isNotBlank()) {
            // The previous mileage is only a hint, so the field stays empty for readyCreate until
            // the user types.
            requireView().findViewById<EditText>(R.id.carDistance).hint = "上次里程$lastMileage"
        }
        numberAdp.setAllNumber(SPUtil.getObject("carNumber", ""))
        initClick()
        // Orders from this screen always start with type "basic".
        request.orderType = "basic"
    }

    /**
     * Eight empty strings give the adapter eight plate cells; tapping a cell highlights it and
     * opens the keyboard at that position, with this fragment receiving the keys.
     */
    private fun initCarNumber() {
        val list = arrayListOf<String>()
        repeat(8) {
            list.add("")
        }
        numberAdp = CarNumberAdapter(R.layout.item_car_number, list)
        numberAdp.type = "UPDATE"
        requireView().findViewById<RecyclerView>(R.id.rvNumber).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvNumber).adapter = numberAdp
        numberAdp.setOnItemChildClickListener { _, _, position ->
            if (!this::ketBoard.isInitialized) {
                ketBoard = KeyBoardDialogUtils(mActivity)
            }
            numberAdp.setInputBg(position)
            ketBoard.show(this, position, false)
        }
        requireView().findViewById<EditText>(R.id.vinNumber).transformationMethod = TransInformation()
        requireView().findViewById<EditText>(R.id.vinNumber)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Trimmed so surrounding spaces don't fail the length check; "  " plus 17
                        // characters plus " " becomes 17 characters.
                        val v = s.trim().toString()
                        // Only a 17-character value that passes VinUtil.checkVIN hides the tip,
                        // saves the VIN and requests car info; any other text, empty included,
                        // shows vinTips, which onClick treats as blocking confirm.
                        if (v.length == 17 && VinUtil.checkVIN(v)) {
                            requireView().findViewById<TextView>(R.id.vinTips).visibility =
                                View.INVISIBLE
                            SPUtil.putObject("vinNumber", v)
                            presenter.getCarInfo(v)
                        } else {
                            requireView().findViewById<TextView>(R.id.vinTips).visibility =
                                View.VISIBLE
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
    }

    private fun initClick() {
        requireView().findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ownerName).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.scanNumberBtn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.scanVinBtn).setOnClickListener(this)
        (requireView().findViewById<TextView>(R.id.serviceCount).parent as View).setOnClickListener {
            ServiceRecordActivity.startActivity(this.carInfo?.vin, mActivity)
        }
    }

    /**
     * Runs after addOrder succeeds: navigates on, posts 15 on RxBus and removes the four stored
     * scan keys so the next order starts blank.
     */
    override fun onOrderView(task: OrderInfo) {
        toDetailActivity(task.task)
        RxBus.getDefault().post(15)
        SPUtil.remove("carImageUrl")
        SPUtil.remove("vinImageUrl")
        SPUtil.remove("vinNumber")
        SPUtil.remove("carNumber")
        mActivity.finish()
    }

    /**
     * Delivered on the main thread. Event 16 reloads the plate cells from the stored "carNumber";
     * event 17 reloads the stored VIN and, if it isn't empty, fills the field and asks for old
     * issues and car info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            16 -> {
                numberAdp.setAllNumber(SPUtil.getObject("carNumber", ""))
            }
            17 -> {
                val vinNumber: String = SPUtil.getObject("vinNumber", "")
                if (vinNumber.isNotEmpty()) {
                    requireView().findViewById<EditText>(R.id.vinNumber)
                        .setText(SPUtil.getObject("vinNumber", ""))
                    presenter.getOldIssue(null, vinNumber)
                    presenter.getCarInfo(vinNumber)
                }
            }
        }
    }


    override fun onOldIssue(data: MutableList<HistoryIssue>) {

    }

    /**
     * readyCreate later overwrites vehicleName and vin from the fields, so user edits to them take
     * precedence over these values.
     */
    override fun onInfoView(info: VinCarInfo) {
        carInfo = info
        request.vehicleName = info.canonicalName
        request.vehicleModel = info.modelName
        request.vin = info.vin
        requireView().findViewById<EditText>(R.id.carName).setText(info.canonicalName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancelBtn -> mActivity.finish()
            R.id.confirmBtn -> {
                // Either tip being visible means the plate or VIN failed its last check, so
                // confirm stops with a toast before the request is filled.
                if (requireView().findViewById<TextView>(R.id.carTips).visibility == View.VISIBLE
                    || requireView().findViewById<TextView>(R.id.vinTips).visibility == View.VISIBLE
                ) {
                    ViewUtils.showToastInfo("请确认车牌和VIN正确后再试")
                    return
                }
                if (readyCreate()) {
                    presenter.addOrder(request, carInfo)
                }
            }
            R.id.nextBtn -> {
                if (carInfo == null) {
                    return
                }
                val array = JsonParser().parse(carInfo?.relatedCarList).asJsonArray
                var list = mutableListOf<String>()

            }
            R.id.ownerName -> showWindow(requireView().findViewById(R.id.ownerName))
            R.id.scanVinBtn -> ScanLicenseActivity.startActivity(2, mActivity)
            R.id.scanNumberBtn -> ScanLicenseActivity.startActivity(1, mActivity)
        }
    }

    /**
     * Fills request from the views before validating, so request changes even when it returns
     * false. Checks run in order: plate, VIN, mileage, car name; the first failure shows a toast
     * and returns false.
     */
    private fun readyCreate(): Boolean {
        val distance = requireView().findViewById<EditText>(R.id.carDistance).text.toString()
        request.licensePlateNo = numberAdp.getNumber()
        request.teamId = UserCache.getInstance().getUser()?.teamId ?: 0
        request.vin = requireView().findViewById<EditText>(R.id.vinNumber).text.toString()
        // Takes the first space-separated word, so "Brand Model 2.0" gives "Brand"; the brand is
        // replaced by carInfo's brand once validation passes.
        request.vehicleBrandName = requireView().findViewById<EditText>(R.id.carName).text.toString().split(" ")?.get(0)
        request.vehicleName = requireView().findViewById<EditText>(R.id.carName).text.toString().trim()
        carInfo?.name = requireView().findViewById<EditText>(R.id.carName).text.toString().trim()
        val carImageUrl: String = SPUtil.getObject("carImageUrl", "")
        request.licensePlateNoImgUrl = carImageUrl
        val vinImageUrl: String = SPUtil.getObject("vinImageUrl", "")
        request.vinImgUrl = vinImageUrl
        // Both scan timestamps get the same local time, formatted as yyyy-MM-dd HH:mm:ss.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        request.licensePlateNoTimestamp = time
        request.vinTimestamp = time
        if (request.licensePlateNo.isNullOrBlank()) {
            ViewUtils.showToastInfo("请扫描车牌号")
            return false
        }
        if (request.vin.isNullOrBlank()) {
            ViewUtils.showToastInfo("请扫描车架号")
            return false
        }
        if (distance.isNullOrBlank()) {
            ViewUtils.showToastInfo("请输入里程数")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.carName).text == null
            || requireView().findViewById<EditText>(R.id.carName).text.isEmpty()
        ) {
            ViewUtils.showToastInfo("请手动输入车型名称")
            return false
        }
        request.remark = requireView().findViewById<EditText>(R.id.orderRemark).text.toString().trim()
        request.vehicleBrandName = carInfo?.brand
        // Mileage is sent as a whole number of kilometres.
        request.mileageInKm = distance.toInt()
        request.priority = 1
        return true
    }

    /**
     * Clears cached site results, then chooses the next screen: car detail when customerWxBindings
     * contains "open", otherwise the QR share screen with 0. It finishes the scan activity through
     * AppManager and then this activity.
     */
    private fun toDetailActivity(task: TaskInfo) {
        UserCache.getInstance().getSiteResults()?.clear()
        if (task.customerWxBindings?.contains("open") == true) {//微信绑定车辆
            CarDetailActivity.startActivity(task, mActivity)
        } else {
            ShareQrCodeActivity.startActivity(task, 0, mActivity)
        }
        AppManager.getAppManager().finishActivity(ScanLicenseActivity::class.java)
        mActivity.finish()
    }

    override fun onUpdate(task: TaskInfo) {

    }

    /**
     * Rebuilds servers and names in matching order, then builds a fresh popup view and adapter for
     * them.
     */
    override fun onServerView(datas: MutableList<ServerBean>) {
        servers.clear()
        servers.addAll(datas)
        names.clear()
        for (server in servers) {
            names.add(server.name)
        }
        initWindow()
    }

    private fun initWindow() {
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        val recycler = windowView.findViewById<RecyclerView>(R.id.rvLabels)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(mActivity)
        adapter = PopupWindowAdapter(R.layout.item_popup_window, arrayListOf())
        recycler.adapter = adapter
        // Dismisses the popup, then copies the name, id and agent name from the same position into
        // the view and the request.
        adapter.setOnItemClickListener { _, _, position ->
            if (this::window.isInitialized) {
                window.dismiss()
            }
            requireView().findViewById<TextView>(R.id.ownerName).text = names[position]
            request.serviceAgentId = servers[position].id
            request.serviceAgentName = servers[position].name
        }
    }

    private fun showWindow(v: TextView) {
        // indexOf gives -1 when the current text matches no name, so nothing is marked as
        // selected.
        val index = names.indexOf(requireView().findViewById<TextView>(R.id.ownerName).text.toString().trim())
        if (this::adapter.isInitialized) {
            adapter.setSelect(index)
            adapter.setNewData(names)
        }
        window = PopupWindow()
        window.contentView = windowView
        window.setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
        // Half the anchor's width; focusable and outside-touchable, so a tap outside the popup
        // dismisses it.
        window.width = v.width / 2
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.showAsDropDown(v)

    }

    override fun onServiceCount(data: Int) {
        requireView().findViewById<TextView>(R.id.serviceCount).text = "${data}次记录"
    }

    /**
     * A position inside the cells overwrites that cell, or appends when the plate is still empty,
     * then reopens the keyboard at 99. Since 99 is past the eight cells, the next key takes the
     * else branch and appends.
     */
    override fun onInput(keyValue: String, pos: Int) {
        if (pos < numberAdp.getData().size) {
            if (numberAdp.getNumber().isEmpty()) {
                numberAdp.addNumber(keyValue)
            } else {
                numberAdp.setNumber(keyValue, pos)
            }
            ketBoard.show(this, 99, false)//传入自身实现连续输入
        } else {
            numberAdp.addNumber(keyValue)
        }
        // After the first character, changeView(true) switches the keyboard's layout.
        if (numberAdp.getNumber().length == 1) {
            ketBoard.changeView(true)
        }
        val number = numberAdp.getNumber()
        // A plate longer than 6 characters that passes checkLicense, such as 7 characters, hides
        // carTips and is stored under "carNumber"; anything else shows the tip.
        if (number.length > 6 && VinUtil.checkLicense(number)) {
            requireView().findViewById<TextView>(R.id.carTips).visibility = View.INVISIBLE
            SPUtil.putObject("carNumber", number)
        } else {
            requireView().findViewById<TextView>(R.id.carTips).visibility = View.VISIBLE
        }
    }

    override fun onDelete(pos: Int) {
        numberAdp.removeNumber(pos)
        // Deleting below 7 characters shows the tip again; a deletion never hides it.
        if (numberAdp.getNumber().length < 7) {
            requireView().findViewById<TextView>(R.id.carTips).visibility = View.VISIBLE
        }
    }

    /**
     * When the scroll view is more than 100 pixels shorter than the root view, for example a root
     * of 1920 and a scroll view of 1100 giving 820, it scrolls to the bottom 100 ms later on the
     * current thread's looper.
     */
    override fun onGlobalLayout() {
        val rootViewHeight = requireView().findViewById<ScrollView>(R.id.scrollView).rootView.height
        val nowViewHeight = requireView().findViewById<ScrollView>(R.id.scrollView).height
        val heightDifference = rootViewHeight - nowViewHeight
        if (heightDifference > 100) {
            Handler().postDelayed({
                requireView().findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(
                    0,
                    requireView().findViewById<ScrollView>(R.id.scrollView).height
                )
            }, 100)
        }
    }

    override fun onDestroyView() {
        // Removed before super tears the view down, so the listener stops firing after the view is
        // gone.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

}
