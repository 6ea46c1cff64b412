/*
 * Lets the user edit an existing task's vehicle details (plate, VIN, mileage, service agent) and
 * submit them through the order presenter. The plate and VIN are kept in SPUtil under "carNumber"
 * and "vinNumber". startActivity, scanner bus events, the plate keyboard and the VIN watcher write
 * them, and readyCreate reads them back instead of the widgets. Presenter callbacks fill in car
 * info, the leftover issue count, the service count and the agent list. The agent popup does
 * nothing until onServerView has run. A successful update opens the QR code screen, posts bus
 * event 15 and clears the stored keys.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilevio.car.R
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
import kotlinx.android.synthetic.main.activity_update_order.*
import kotlinx.android.synthetic.main.view_store_window.view.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Receives presenter results through the OrderView callbacks and plate characters through the
 * keyboard listener.
 */
class UpdateOrderActivity : BaseActivity(), OrderPresenter.OrderView, OnKeyBoardClickListener {

    private lateinit var adapter: PopupWindowAdapter
    private var task: TaskInfo? = null
    private var carInfo: VinCarInfo? = null
    /**
     * A single request object is filled bit by bit: onInfoView sets the vehicle fields, the popup
     * click sets the agent, and readyCreate sets the rest before sending.
     */
    private var request = OrderRequest()
    private lateinit var ketBoard: KeyBoardDialogUtils
    private lateinit var numberAdp: CarNumberAdapter
    private lateinit var presenter: OrderImp
    private lateinit var windowView: View
    private lateinit var window: PopupWindow
    /**
     * Kept parallel to servers by index, so a popup position selects both the shown name and the
     * matching agent.
     */
    private var names = ArrayList<String>()
    private var servers = mutableListOf<ServerBean>()

    companion object {
        // Seeds the stored plate and VIN from the task and clears image URLs left from earlier
        // scans, so readyCreate falls back to the task's own images unless a new scan happens.
        fun startActivity(task: TaskInfo?, context: Context) {
            SPUtil.putObject("carNumber", task?.licensePlateNo)
            SPUtil.putObject("vinNumber", task?.vin)
            SPUtil.remove("carImageUrl")
            SPUtil.remove("vinImageUrl")
            val intent = Intent(context, UpdateOrderActivity::class.java)
            intent.putExtra("task", task)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_update_order
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("车辆信息")
        task = intent.getParcelableExtra("task")
        // Every lookup below runs against the task's original VIN; a later VIN change triggers the
        // car-info and issue lookups again.
        presenter = OrderImp(loading, this)
        initCarNumber()
        presenter.getServerList()
        presenter.getOldIssue(null, task?.vin)
        presenter.getCarInfo(task?.vin)
        presenter.getServiceCount(task?.vin)
        request.orderType = "basic"
        carDistance.setText(task?.vehicleMileage)
        // Puts the cursor after the mileage text, or at 0 when the task has no mileage.
        carDistance.setSelection(task?.vehicleMileage?.length ?: 0)
        ownerName.text = task?.serviceAgentName
        // The !! throws if the task or its plate is null.
        numberAdp.setAllNumber(task?.licensePlateNo!!)
        vinNumber.setText(task?.vin)
        (issueCount.parent as View).setOnClickListener {
            OldIssueActivity.startActivity(mActivity, carInfo?.vin)
        }
        (serviceCount.parent as View).setOnClickListener {
            ServiceRecordActivity.startActivity(carInfo?.vin, mActivity)
        }
        vinNumber.transformationMethod = TransInformation()
        vinNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(er: Editable?) {
                val vin = er.toString()
                // Only a 17-character VIN that passes checkVIN replaces the stored VIN and reloads
                // car info; a 16-character entry just shows the tip.
                if (vin.length == 17 && VinUtil.checkVIN(vin)) {
                    vinTips.visibility = View.INVISIBLE
                    SPUtil.putObject("vinNumber", vin)
                    presenter.getCarInfo(vin)
                } else {
                    vinTips.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(er: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(er: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    private fun initCarNumber() {
        // The range 0..7 gives eight empty slots, one per plate character.
        val data = ArrayList<String>().apply {
            for (x in 0..7) {
                add("")
            }
        }
        numberAdp = CarNumberAdapter(R.layout.item_car_number, data)
        numberAdp.setType("UPDATE")
        rvNumber.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rvNumber.adapter = numberAdp
        numberAdp.setOnItemChildClickListener { _, _, position ->
            if (!this::ketBoard.isInitialized) {
                ketBoard = KeyBoardDialogUtils(mActivity)
            }
            numberAdp.setInputBg(position)
            ketBoard.show(this@UpdateOrderActivity, position, false)
        }
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> mActivity.finish()
            R.id.confirmBtn -> readyCreate()
            R.id.scanVinBtn -> ScanLicenseActivity.startActivity(2, mActivity)
            R.id.scanNumberBtn -> ScanLicenseActivity.startActivity(1, mActivity)
            R.id.ownerName -> showWindow(ownerName)
        }
    }

    private fun readyCreate() {
        val distance = carDistance.text.toString()
        // Plate and VIN come from the stored keys, not the widgets, so they must already hold
        // current values; both default to empty.
        request.licensePlateNo = SPUtil.getObject("carNumber", "")
        request.teamId = UserCache.getInstance().user?.teamId ?: 0
        request.vin = SPUtil.getObject("vinNumber", "")
        val numberUrl = SPUtil.getObject("carImageUrl", "")
        // An empty stored URL means no new scan, so the task's existing image URL is sent.
        if (numberUrl.isEmpty()) {
            request.licensePlateNoImgUrl = task?.licensePlateNoImgUrl
        } else {
            request.licensePlateNoImgUrl = numberUrl
        }
        val vinUrl = SPUtil.getObject("vinImageUrl", "")
        if (vinUrl.isEmpty()) {
            request.vinImgUrl = task?.vinImgUrl
        } else {
            request.vinImgUrl = vinUrl
        }
        // The plate and the VIN get the same timestamp.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        request.licensePlateNoTimestamp = time
        request.vinTimestamp = time
        // The checks run after the request fields are assigned, so a rejected attempt leaves those
        // values in the request.
        if (request.licensePlateNo.isNullOrEmpty()) {
            ViewUtils.showToastInfo("请扫描车牌号")
            return
        }

        if (request.vin.isNullOrEmpty()) {
            ViewUtils.showToastInfo("请扫描车架号")
            return
        }

        if (distance.isEmpty()) {
            ViewUtils.showToastInfo("请输入里程数")
            return
        }
        request.vehicleBrandName = carInfo?.brand
        // The mileage must parse as an Int; toInt throws on input such as "12.5".
        request.mileageInKm = distance.toInt()
        request.priority = 1
        presenter.updateTaskInfo(request, carInfo, task?.taskNo)
    }

    /**
     * Event 16 (plate scan) reloads the plate and, if a VIN is stored, the VIN too; event 17
     * reloads only the VIN. An empty stored VIN skips the lookups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // plate scanned
            16 -> {
                val number = SPUtil.getObject("carNumber", "")
                numberAdp.setAllNumber(number)
                val vin = SPUtil.getObject("vinNumber", "")
                if (vin.isNotEmpty()) {
                    vinNumber.setText(SPUtil.getObject("vinNumber", ""))
                    presenter.getOldIssue(null, vin)
                    presenter.getCarInfo(vin)
                }
            }

            // VIN scanned
            17 -> {
                val vin = SPUtil.getObject("vinNumber", "")
                if (vin.isNotEmpty()) {
                    vinNumber.setText(SPUtil.getObject("vinNumber", ""))
                    presenter.getOldIssue(null, vin)
                    presenter.getCarInfo(vin)
                }
            }
        }
    }

    /**
     * The stored carInfo feeds the issue and service click handlers and the brand in readyCreate.
     * readyCreate later replaces request.vin with the stored VIN.
     */
    override fun onInfoView(info: VinCarInfo) {
        carInfo = info
        carName.text = info.canonicalName
        request.vehicleName = info.canonicalName
        request.vehicleModel = info.modelName
        request.vin = info.vin
    }

    /**
     * Clears cached site results, opens the QR code screen for the task number and closes any
     * ScanLicenseActivity still on the stack.
     */
    private fun toDetailActivity(task: TaskInfo) {
        UserCache.getInstance().siteResults?.clear()
        QRCodeActivity.startActivity(task.taskNo, 0, mActivity)
        AppManager.getAppManager().finishActivity(ScanLicenseActivity::class.java)
        mActivity.finish()
    }

    override fun onOldIssue(data: List<HistoryIssue>) {
        // The label shows the list size, e.g. 3 issues gives "3项遗留".
        issueCount.text = data.size.toString() + "项遗留"

    }

    override fun onServiceCount(data: Int) {
        serviceCount.text = data.toString() + "次记录"
    }

    /**
     * Posts 15 to bus subscribers and removes all four stored keys, so the next session starts
     * without a plate, VIN or image URLs.
     */
    override fun onUpdate(task: TaskInfo) {
        toDetailActivity(task)
        RxBus.getDefault().post(15)
        SPUtil.remove("carImageUrl")
        SPUtil.remove("vinImageUrl")
        SPUtil.remove("carNumber")
        SPUtil.remove("vinNumber")
        mActivity.finish()
    }

    override fun onOrderView(task: OrderInfo) {

    }

    /**
     * Rebuilds names in the same order as servers, then builds a fresh popup view on each
     * delivery.
     */
    override fun onServerView(datas: List<ServerBean>) {
        servers.clear()
        servers.addAll(datas)
        names.clear()
        servers.forEach {
            names.add(it.name)
        }
        initWindow()
    }

    private fun initWindow() {
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        windowView.rvLabels.isNestedScrollingEnabled = false
        windowView.rvLabels.layoutManager = LinearLayoutManager(mActivity)
        // Starts empty; showWindow supplies names each time the popup opens.
        adapter = PopupWindowAdapter(R.layout.item_popup_window, ArrayList<String>())
        windowView.rvLabels.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (this::window.isInitialized) {
                window.dismiss()
            }
            ownerName.text = names[position]
            request.serviceAgentId = servers[position].id
            request.serviceAgentName = servers[position].name
        }
    }

    private fun showWindow(v: TextView) {
        // Returns silently until the agent list has arrived and initWindow has run.
        if (!this::adapter.isInitialized) {
            return
        }
        val content = ownerName.text.toString()
        // Looks up the current agent name; the index is -1 when the name is not in the list.
        val index = names.indexOf(content.trim())
        adapter.setSelect(index)
        adapter.setNewData(names)
        // Creates a new PopupWindow each time around the same view, half as wide as the anchor,
        // and dismissed by touching outside it.
        window = PopupWindow().apply {
            contentView = windowView
            setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
            width = v.width / 2
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
        }
        window.showAsDropDown(v)
    }

    /**
     * For a slot inside the adapter's data, the first character is appended and later ones replace
     * the character at pos. The keyboard is then shown again with position 99. Positions past the
     * data are appended.
     */
    override fun onInput(keyValue: String, pos: Int) {
        if (pos < numberAdp.data.size) {
            if (numberAdp.number.isEmpty()) {
                numberAdp.addNumber(keyValue)
            } else {
                numberAdp.setNumber(keyValue, pos)
            }
            ketBoard.show(this@UpdateOrderActivity, 99, false)
        } else {
            numberAdp.addNumber(keyValue)
        }
        // changeView(true) is called whenever the plate holds exactly one character.
        if (numberAdp.number.length == 1) {
            ketBoard.changeView(true)
        }
        val number = numberAdp.number
        // Only plates longer than 6 characters that pass checkLicense are stored, e.g. a
        // 7-character valid plate.
        if (number.length > 6 && VinUtil.checkLicense(number)) {
            carTips.visibility = View.INVISIBLE
            SPUtil.putObject("carNumber", number)
        } else {
            carTips.visibility = View.VISIBLE
        }
    }

    override fun onDelete(pos: Int) {
        numberAdp.removeNumber(pos)
        // Below 7 characters the tip shows, but the last valid plate stays in SPUtil and
        // readyCreate still reads it.
        if (numberAdp.number.length < 7) {
            carTips.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the stored "scan_type" when the screen is destroyed.
        SPUtil.remove("scan_type")
    }
}
