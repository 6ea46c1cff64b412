/*
 * Hosts the ERP screens in one Compose navigation graph that starts at the management screen and
 * moves on to sync logs, provider selection, provider login, employee mapping and order sync.
 * Integration and provider ids travel inside the route strings, and each destination reads them
 * back from its back stack arguments. State remembered here outlives the single screens: the
 * management screen's starting data, its refresh counter, the provider to preselect, and a flag
 * raised when employee mappings are saved. A successful login, or leaving the employee screen
 * after a save, makes the management screen load again.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfoList

private const val MANAGEMENT = "management"
private const val SYNC_LOGS = "sync_logs"
private const val PROVIDERS = "providers"
private const val LOGIN = "login/{providerId}"
private const val EMPLOYEES = "employees/{integrationId}/{providerId}"
private const val ORDER_SYNC = "orders/{integrationId}/{providerId}"

@Composable
fun ErpNavHost(
    initialConnections: ErpConnectionInfoList? = null,
    onFinish: () -> Unit,
) {
    val navController = rememberNavController()
    // Holds the caller's list at first and is set to null after a login, so the rebuilt management
    // screen no longer receives the list passed in at start.
    var managementBootstrap by remember { mutableStateOf(initialConnections) }
    // Passed on as refreshVersion, so each increment, such as 0 to 1 after mapping edits, is a new
    // value the management route can react to.
    var managementRefreshVersion by remember { mutableStateOf(0) }
    var employeeMappingsChanged by remember { mutableStateOf(false) }
    // Preselect the provider of the first connection that has an active integration.
    var providerSelectionCurrentId by remember {
        // With connections whose active integration counts are 0, 2 and 1, this picks the second
        // one's provider; it is null when there are no connections or none is active.
        mutableStateOf(
            initialConnections?.connections
                ?.firstOrNull { it.activeIntegrationCount > 0 }
                ?.erpProviderId
        )
    }

    NavHost(
        navController = navController,
        startDestination = MANAGEMENT
    ) {
        composable(MANAGEMENT) {
            ErpManagementRoute(
                initialConnections = managementBootstrap,
                refreshVersion = managementRefreshVersion,
                onBack = onFinish,
                onOpenSyncLogs = { navController.navigate(SYNC_LOGS) },
                onStartIntegration = { providerId ->
                    providerSelectionCurrentId = providerId
                    navController.navigate(PROVIDERS)
                },
                onOpenEmployees = { integrationId, providerId ->
                    employeeMappingsChanged = false
                    navController.navigate("employees/$integrationId/$providerId")
                },
                onOpenOrders = { integrationId, providerId ->
                    navController.navigate("orders/$integrationId/$providerId")
                }
            )
        }
        composable(SYNC_LOGS) {
            ErpSyncLogsRoute(
                onBack = navController::popBackStack
            )
        }
        composable(PROVIDERS) {
            ErpProviderSelectionRoute(
                currentProviderId = providerSelectionCurrentId,
                onBack = navController::popBackStack,
                onSelect = { providerId ->
                    navController.navigate("login/$providerId")
                }
            )
        }
        composable(LOGIN) { backStackEntry ->
            val providerId = backStackEntry.arguments?.getString("providerId").orEmpty()
            ErpLoginRoute(
                providerId = providerId,
                onBack = navController::popBackStack,
                onSuccess = {
                    managementBootstrap = null
                    navController.navigate(MANAGEMENT) {
                        popUpTo(MANAGEMENT) { inclusive = true }
                        launchSingleTop = true
                    }
                }
            )
        }
        composable(EMPLOYEES) { backStackEntry ->
            val integrationId = backStackEntry.arguments?.getString("integrationId").orEmpty()
            val providerId = backStackEntry.arguments?.getString("providerId").orEmpty()
            // The flag was cleared on the way in, so only a save made during this visit can
            // trigger a refresh here.
            ErpEmployeeMappingRoute(
                integrationId = integrationId,
                providerId = providerId,
                onBack = {
                    // Ask the management screen to reload when mappings were edited.
                    if (employeeMappingsChanged) {
                        // The flag is cleared before the counter rises, so one set of edits leads
                        // to exactly one refresh.
                        employeeMappingsChanged = false
                        managementRefreshVersion += 1
                    }
                    navController.popBackStack()
                },
                onSaved = {
                    employeeMappingsChanged = true
                }
            )
        }
        composable(ORDER_SYNC) { backStackEntry ->
            val integrationId = backStackEntry.arguments?.getString("integrationId").orEmpty()
            val providerId = backStackEntry.arguments?.getString("providerId").orEmpty()
            ErpOrderSyncRoute(
                integrationId = integrationId,
                providerId = providerId,
                onBack = navController::popBackStack
            )
        }
    }
}
