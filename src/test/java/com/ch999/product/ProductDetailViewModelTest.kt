package com.ch999.product

import ch999.app.UI.Idle
import com.ch999.product.viewmodel.ProductDetailFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        Idle.until { vm.resultAddToCart.value!!.msg == "添加成功" }
        vm.queryShopStock(context, "1001", 2, "")
        Idle.until { vm.rushBuyRecordId.value != null }
        assertEquals("R2", vm.rushBuyRecordId.value!!.msg)
        assertEquals(
            """[{"ppid":"1002","count":2},{"ppid":"1001","count":2,"recordId":"R2"}]""",
            server.state.getAsJsonArray("cart").toString()
        )
    }

    @Test
    fun couponsAreListedReceivedAndExchangedByCode() {
        vm.queryRecommendCoupons(context, 13, "p7")
        Idle.until { vm.promotionCouponInfo.value != null }
        val coupon = vm.promotionCouponInfo.value!!.getOrThrow()[0].couponList[1]
        assertEquals("满2000减100", coupon.title)

        vm.receiveCoupon(context, coupon)
        Idle.until { vm.memberCouponExchangeResult.value != null }
        assertTrue(coupon.isUserReceive)
        assertEquals("M1", coupon.code)

        vm.exchangeCoupon(context, "JIUJI2027", "p7", 13)
        Idle.until { vm.resultExchangeCouponCode.value != null }
        assertEquals("p7", vm.resultExchangeCouponCode.value!!.data)
        assertEquals(2, server.state.getAsJsonArray("memberCoupons").size())

        vm.exchangeCoupon(context, "JIUJI2027", "p7", 13)
        Idle.until { !vm.resultExchangeCouponCode.value!!.isSucc }
        assertEquals("兑换码无效或已使用", vm.resultExchangeCouponCode.value!!.msg)
    }

    @Test
    fun aCitysStoresShowTheirStockAndArrivalNoticeIsRecorded() {
        vm.queryPromotionByParams(context, mapOf("cityId" to "530100", "ppid" to "1001"), "")
        Idle.until { vm.resultNewShopStock.value != null }
        val shops = vm.resultNewShopStock.value!!.data.list!!
        assertEquals(listOf("昆明一店" to 3, "昆明二店" to 0), shops.map { it.name to it.stock })

        vm.queryAddressInfo(context, "1002", "123")
        Idle.until { vm.resultNotifyMe.value != null }
        assertFalse(vm.resultNotifyMe.value!!.isSucc)
        vm.queryAddressInfo(context, "1002", "13800000000")
        Idle.until { vm.resultNotifyMe.value!!.isSucc }
        assertEquals("""[{"ppid":"1002","phone":"13800000000"}]""", server.state.getAsJsonArray("arrivalNotices").toString())
    }
}
