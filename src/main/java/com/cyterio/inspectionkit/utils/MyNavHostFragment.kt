package com.cyterio.inspectionkit.utils

import androidx.navigation.fragment.NavHostFragment

/**
 * The navigation host the app's layouts place at R.id.nav_host_fragment; each screen looks it up
 * by this type to reach its NavController.
 */
open class MyNavHostFragment : NavHostFragment()
