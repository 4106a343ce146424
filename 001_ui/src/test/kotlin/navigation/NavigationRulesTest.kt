/*
 * Checks navigation rules. Screen routes must stay distinct even as prefixes, and DetailPane must
 * take over only the right commands and read ids from a page's JSON. PendingNavigationManager's
 * queue must replace and drain in order, and execute must handle a clearing step on a real
 * NavHostController. DetailPane keeps its state in an object, so reset makes it inactive and empty
 * after each test.
 */
package navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.navArgument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class NavigationRulesTest {
    @AfterTest
    fun reset() {
        DetailPane.hostActive = false
        DetailPane.reset()
    }

    @Test
    fun eachRouteNamesOneDestinationEvenByPrefix() {
        // Route checks such as startsWith(AppScreens.HomeScreen.route) must single out one screen.
        val routes = AppScreens::class.sealedSubclasses
            .filter { it != AppScreens.DetailScreen::class }
            .map { it.objectInstance!!.route }
        assertEquals(routes.size, routes.toSet().size)
        // No route may be a prefix of another, because a startsWith check would otherwise match
        // two screens; DetailScreen is left out since it shares StudentProfileScreen's route, as
        // the next assertion checks.
        for (a in routes) for (b in routes) if (a != b) assertFalse(b.startsWith(a), "$b starts with $a")
        assertEquals(AppScreens.StudentProfileScreen.route, AppScreens.DetailScreen.route)
    }

    @Test
    fun detailPaneTakesProfileAndBatchRoutesOnlyOnAnActiveHomeHost() {
        val open = NavigationCommand.To(AppScreens.StudentProfileScreen.route, """{"id":7}""")
        // Interception needs both an active host and being on home; even then, an ExamsScreen
        // route, a ToAndClear and a Back with no open page are all refused.
        assertFalse(DetailPane.intercept(open, onHome = true))
        DetailPane.hostActive = true
        assertFalse(DetailPane.intercept(open, onHome = false))
        assertFalse(DetailPane.intercept(NavigationCommand.To(AppScreens.ExamsScreen.route), onHome = true))
        assertFalse(DetailPane.intercept(NavigationCommand.ToAndClear(AppScreens.BatchScreen.route), onHome = true))
        // Back reaches the back stack while no page is open.
        assertFalse(DetailPane.intercept(NavigationCommand.Back, onHome = true))

        assertTrue(DetailPane.intercept(open, onHome = true))
        val page = DetailPane.current.value
        // openId reads the named key from the open page's JSON only when the page's route matches,
        // so asking with the staff profile route gives null.
        assertEquals(7, DetailPane.openId(page, AppScreens.StudentProfileScreen.route, "id"))
        assertNull(DetailPane.openId(page, AppScreens.StaffProfileScreen.route, "id"))
        assertTrue(DetailPane.intercept(NavigationCommand.Back, onHome = true))
        assertNull(DetailPane.current.value)
    }

    @Test
    fun detailPaneReadsOnlyWholeNumbersFromWellFormedJson() {
        val route = AppScreens.BatchScreen.route
        // A quoted "42" is accepted as a whole number, while 4.5, broken JSON and a missing
        // argument all give null.
        assertEquals(42, DetailPane.openId(DetailPane.Page(route, """{"batchId":"42"}"""), route, "batchId"))
        assertNull(DetailPane.openId(DetailPane.Page(route, """{"batchId":4.5}"""), route, "batchId"))
        assertNull(DetailPane.openId(DetailPane.Page(route, "{batchId"), route, "batchId"))
        assertNull(DetailPane.openId(DetailPane.Page(route, null), route, "batchId"))
    }

    @Test
    fun pendingRoutesComeOutInOrderAndAPushReplacesTheQueue() {
        PendingNavigationManager.pushScreens(listOf("a", "b"))
        PendingNavigationManager.pushScreens(listOf(AppScreens.ChatListScreen.route, AppScreens.ChatDetailScreen.route))
        // The second push drops "a" and "b", so only the two chat routes come out, followed by
        // null once the queue is empty.
        assertEquals(AppScreens.ChatListScreen.route, PendingNavigationManager.popNext())
        assertEquals(AppScreens.ChatDetailScreen.route, PendingNavigationManager.popNext())
        assertNull(PendingNavigationManager.popNext())
    }

    @Test
    fun aClearingStepToARouteOnTheStackReplacesItAndTheEntriesAboveIt() = runBlocking(Dispatchers.Main) {
        // The destinations as AppContent registers them: "<route>?json={json}", json optional.
        val nav = NavHostController().apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        val routes = listOf(AppScreens.HomeScreen, AppScreens.WorkListScreen, AppScreens.GiveWorkScreen, AppScreens.BatchScreen).map { it.route }
        nav.graph = nav.createGraph(startDestination = routes[0]) {
            routes.forEach { composable("$it?json={json}", listOf(navArgument("json") { type = NavType.StringType; defaultValue = "" })) {} }
        }
        fun stack() = nav.currentBackStack.value.mapNotNull { it.destination.route?.substringBefore("?") }.filter { it in routes }

        // Work list > give work > save > "See all homework": one work list stands above Home.
        nav.execute(NavigationCommand.To(routes[1]))
        nav.execute(NavigationCommand.To(routes[2]))
        // ToAndClear to the work list, which is already on the stack, pops back to that entry and
        // replaces it, so Home and one work list remain.
        nav.execute(NavigationCommand.ToAndClear(routes[1], """{"classwork":0}"""))
        assertEquals(routes.take(2), stack())
        // Without an entry of the target's route, only the outgoing entry is replaced.
        nav.execute(NavigationCommand.To(routes[2]))
        // BatchScreen is not on the stack, so only the give-work entry is swapped out, leaving
        // Home, the work list and the batch screen.
        nav.execute(NavigationCommand.ToAndClear(routes[3], """{"batchId":1}"""))
        assertEquals(listOf(routes[0], routes[1], routes[3]), stack())
    }
}
