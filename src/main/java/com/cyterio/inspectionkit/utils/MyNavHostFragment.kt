package com.cyterio.inspectionkit.utils

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment

/**
 * The navigation host the app's layouts place at R.id.nav_host_fragment; each screen looks it up
 * by this type to reach its NavController.
 *
 * Its fragment destinations keep their views while a later destination is on top: navigating hides
 * (and pauses) the current fragment and adds the next one, and going back removes the top one and
 * shows (and resumes) the one below again, instead of replacing and recreating views. The screens
 * rely on it: the order form (AddOrderFragment) clears the shared order in onDestroyView and starts
 * a fresh one whenever its view is created, while the preview above it reads that order and "编辑"
 * returns to the form as it was.
 */
open class MyNavHostFragment : NavHostFragment() {

    /** Whether this host is its activity's default one (app:defaultNavHost="true" makes it primary). */
    private var primary = false

    /**
     * Back and the back key pop this host's pages: the navigation library leaves that to the
     * fragment back stack, which [KeepStateNavigator] does not use, so the controller takes back
     * itself while this host is the default one.
     */
    override fun onCreateNavHostController(navHostController: NavHostController) {
        super.onCreateNavHostController(navHostController)
        navHostController.setOnBackPressedDispatcher(requireActivity().onBackPressedDispatcher)
        navHostController.enableOnBackPressed(primary)
    }

    override fun onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment: Boolean) {
        primary = isPrimaryNavigationFragment
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) navController.enableOnBackPressed(primary)
    }

    @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> =
        KeepStateNavigator(requireContext(), childFragmentManager) {
            if (id != 0 && id != View.NO_ID) id else requireView().id
        }
}

/**
 * The "fragment" navigator of [MyNavHostFragment]: hide/show instead of replace. Each destination's
 * fragment is tagged with its back-stack entry's id.
 */
@Navigator.Name("fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: () -> Int,
) : Navigator<FragmentNavigator.Destination>() {

    override fun createDestination(): FragmentNavigator.Destination = FragmentNavigator.Destination(this)

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        if (manager.isStateSaved || entries.isEmpty()) return
        val top = state.backStack.value.lastOrNull()
        val transaction = manager.beginTransaction().setReorderingAllowed(true)
        navOptions?.let {
            val enter = it.enterAnim.takeIf { a -> a != -1 } ?: 0
            val exit = it.exitAnim.takeIf { a -> a != -1 } ?: 0
            val popEnter = it.popEnterAnim.takeIf { a -> a != -1 } ?: 0
            val popExit = it.popExitAnim.takeIf { a -> a != -1 } ?: 0
            transaction.setCustomAnimations(enter, exit, popEnter, popExit)
        }
        // A single-top launch onto the same destination only hands the new arguments over.
        if (entries.size == 1 && navOptions?.shouldLaunchSingleTop() == true && top?.destination?.id == entries[0].destination.id) {
            state.onLaunchSingleTop(entries[0])
            return
        }
        top?.let { manager.findFragmentByTag(it.id) }?.let { transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED) }
        var shown: androidx.fragment.app.Fragment? = null
        for (entry in entries) {
            shown?.let { transaction.hide(it) }
            val destination = entry.destination as FragmentNavigator.Destination
            val fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            fragment.arguments = entry.arguments
            transaction.add(containerId(), fragment, entry.id)
            shown = fragment
        }
        transaction.setPrimaryNavigationFragment(shown)
        transaction.commit()
        entries.forEach(state::push)
    }

    override fun onLaunchSingleTop(backStackEntry: NavBackStackEntry) {
        state.onLaunchSingleTop(backStackEntry)
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        if (manager.isStateSaved) return
        val stack = state.backStack.value
        val index = stack.indexOf(popUpTo)
        if (index < 0) return
        val transaction = manager.beginTransaction().setReorderingAllowed(true)
        stack.subList(index, stack.size).forEach { entry ->
            manager.findFragmentByTag(entry.id)?.let(transaction::remove)
        }
        val below = stack.getOrNull(index - 1)?.let { manager.findFragmentByTag(it.id) }
        if (below != null) {
            transaction.show(below).setMaxLifecycle(below, Lifecycle.State.RESUMED)
            transaction.setPrimaryNavigationFragment(below)
        }
        transaction.commit()
        state.pop(popUpTo, savedState)
    }
}
