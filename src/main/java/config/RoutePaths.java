package config;

/** The route names screens answer (see their @RouteAnnotation) and the extras routes carry. */
public class RoutePaths {
    public static final String KEY_TITLE = "title";
    public static final String MAIN = "main";
    public static final String IM_CHAT = "imChat";
    public static final String LOGIN = "login";
    /** The cart is the main screen's cart tab. */
    public static final String CART = "main?index=3";
    public static final String PAY = "pay";
    public static final String ORDER_PAY = "orderPay";
    public static final String ORDER_DETAIL = "orderDetail";
    public static final String ORDER_CENTER = "orderCenter";
    public static final String SEARCH = "search";
    public static final String CITY_SWITCH = "citySwitch";
    public static final String PRODUCT_DETAIL = "productDetail";
}
