/*
 * Hosts an AddOrderFragment for creating an order at vehicle intake. When the intent carries a
 * "task" extra, that TaskInfo is passed to the fragment as its "task" argument; otherwise the
 * fragment gets no arguments.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valnoro.jcamera.R
import com.prilevio.car.fragment.AddOrderFragment
import com.prilevio.car.model.TaskInfo

class AddTaskActivity : BaseActivity() {

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("接车建单")
        val fragment = AddOrderFragment()
        // startActivity always puts the key, even for a null task, so this branch can put a null
        // TaskInfo into the bundle.
        if (intent.hasExtra("task")) {
            val bundle = Bundle()
            bundle.putParcelable("task", intent.getParcelableExtra<TaskInfo>("task"))
            fragment.arguments = bundle
        }
        // The container id resolves through the imported com.valnoro.jcamera.R, while the layout
        // comes from com.prilevio.car.R.
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment, "add")
                .commit()
    }

    override fun getLayoutId(): Int {
        return com.prilevio.car.R.layout.activity_add_task
    }

    companion object {
        fun startActivity(task: TaskInfo?, context: Context) {
            val intent = Intent(context, AddTaskActivity::class.java)
            intent.putExtra("task", task)
            context.startActivity(intent)
        }

        const val TYPE_UPDATE = 1
        const val TYPE_CREATE = 2
    }
}
