/*
 * Runs the product-detail view model against a local ShopServer that each test starts and stops.
 * After each call, Idle.until polls the value that call sets, and the test then checks the reply's
 * msg and the server's cart JSON.
 */
package com.ch999.product

import ch999.app.UI.Idle
import com.ch999.product.viewmodel.ProductDetailFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.ShopServer

@RunWith(RobolectricTestRunner::class)
class ProductDetailViewModelTest {
    private lateinit var server: ShopServer
    private val context get() = RuntimeEnvironment.getApplication()
    private val vm = ProductDetailFragmentViewModel()

    @Before
    fun startServer() {
        server = ShopServer().start()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun addToCartAndRushBuyChangeTheServersCart() {
        vm.addToCart(context, "1002", 1)
        Idle.until { vm.resultAddToCart.value != null }
        assertEquals("加入购物车成功", vm.resultAddToCart.value!!.msg)
        vm.addToCart(context, "1002", 0)
        // The first add has already set the value, so this wait keys on the message changing. The
        // final cart shows ppid 1002 once at count 2, so both adds landed on one line.
        Idle.until { vm.resultAddToCart.value!!.msg == "添加成功" }
        vm.rushBuy(context, "1001", 2, "")
        Idle.until { vm.rushBuyRecordId.value != null }
        assertEquals("R2", vm.rushBuyRecordId.value!!.msg)
        assertEquals(
            """[{"ppid":"1002","count":2},{"ppid":"1001","count":2,"recordId":"R2"}]""",
            server.state.getAsJsonArray("cart").toString()
        )
    }
}
