package ui.product

import androidx.savedstate.savedState
import data.localDb.entity.ProductEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import repository.ProductRepositoryImpl
import ui.product.productDetail.ProductDetailViewModel
import ui.product.productList.ProductListViewModel
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The store's products: listed by name from the database, searched, opened and edited. */
class ProductListViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val client = standIn.client

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun productsAreListedByNameSearchedAndOpened() = runBlocking {
        school.db.databaseDao().insertProducts(listOf(
            ProductEntity(1, 1, "Notebook", null, 40.0, 10, "Stationery", null, true, 0),
            ProductEntity(2, 1, "Blue Pen", null, 10.0, 50, "Stationery", null, true, 0),
            ProductEntity(3, 1, "School Bag", null, 900.0, 3, "Bags", null, true, 0),
        ))
        val viewModel = school.running(ProductListViewModel(
            school.navigator, school.sharePref,
            ProductRepositoryImpl(school.db, client, school.sharePref),
            NetworkRepositoryImpl(school.db, client, school.sharePref),
        ))
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }
        // The rows were inserted as Notebook, Blue Pen, School Bag, so this expected order shows
        // the list is sorted by name, not by id.
        assertEquals(listOf("Blue Pen", "Notebook", "School Bag"), state.products.map { it.name })

        // The search matches names and categories, whatever the case.
        viewModel.interActor.onSearchChanged("BAG")
        // uiState.value is read right after onSearchChanged with no wait, so the filter must be
        // applied synchronously.
        assertEquals(listOf("School Bag"), viewModel.uiState.value.products.map { it.name })
        viewModel.interActor.onSearchChanged("stationery")
        // stationery matches the category of products 1 and 2, case aside, and the results keep
        // the name order.
        assertEquals(listOf("Blue Pen", "Notebook"), viewModel.uiState.value.products.map { it.name })

        viewModel.interActor.navigateToProduct(2)
        // Only the first navigation event is taken; the cast fails if it is not a
        // NavigationCommand.To.
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.ProductDetailScreen.route, command.route)
        // The route JSON must carry product id 2; the message prints the JSON on failure.
        assertTrue(command.json!!.contains("2"), command.json)
    }

    @Test
    fun anEditedPriceUpdatesTheProductInsteadOfAddingOne() = runBlocking {
        standIn.signIn("products@example.com")
        val products = ProductRepositoryImpl(school.db, client, school.sharePref)
        val id = standIn.saved(products.upsertProduct(school.sharePref.adminId!!, "Notebook", null, 250.0, 10, "Stationery", null, 1)).id
        // The detail view model reads its product id from the json key of the saved state, the
        // same shape that a navigation argument would carry.
        val detail = standIn.running(ProductDetailViewModel(savedState { putString("json", """{"productId":$id}""") },
            school.navigator, school.sharePref, products, standIn.network))
        withTimeout(10_000) { detail.uiState.first { it.product != null } }
        // The form takes strings for name, description, price, stock and category, and the price
        // 275 replaces the 250 saved above.
        detail.interActor.updateEditForm("Notebook", "", "275", "10", "Stationery")
        detail.interActor.saveProduct()
        // The wait ends only when the view model's product shows the parsed price 275.0.
        withTimeout(10_000) { detail.uiState.first { it.product?.price == 275.0 } }
        // A single row that still has the original id shows the save updated the product rather
        // than inserting a second one.
        assertEquals(listOf(id to 275.0), products.collectAllProducts().first().map { it.productId to it.price })
    }
}
