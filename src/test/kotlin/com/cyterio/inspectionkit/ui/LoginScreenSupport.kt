package com.cyterio.inspectionkit.ui

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.activity.SplashActivity
import com.cyterio.inspectionkit.activity.StartActivity
import com.cyterio.inspectionkit.fragment.LoginPwdFragment
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric

/** Starts the app from its launcher with no saved session and follows it to the password login page. */
fun openLoginScreen(): LoginPwdFragment {
    Robolectric.buildActivity(StartActivity::class.java).setup()
    val toSplash = nextStarted()
    assertEquals(SplashActivity::class.java.name, toSplash.component?.className)
    Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup()
    val toLogin = nextStarted()
    assertEquals(LoginActivity::class.java.name, toLogin.component?.className)
    val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
    val host = login.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment
    var page: LoginPwdFragment? = null
    idleUntil { page = host.childFragmentManager.primaryNavigationFragment as? LoginPwdFragment; page?.view != null }
    return page!!
}
