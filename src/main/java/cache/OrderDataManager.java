/*
 * A process-wide singleton that stores chat order cards by order id. save fills it in batches and
 * get reads one order at a time; both are synchronized on the instance.
 */
package cache;

import com.ch999.imjiuji.model.IMOrderDataListBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Orders shown as cards in the chat, by id. */
public class OrderDataManager {
    private static final OrderDataManager INSTANCE = new OrderDataManager();
    private final Map<String, IMOrderDataListBean.Order> orders = new LinkedHashMap<>();

    public static OrderDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(List<IMOrderDataListBean.Order> list) {
        // An order with an id already stored replaces the earlier one but keeps the earlier
        // insertion position in the LinkedHashMap. A null list throws.
        for (IMOrderDataListBean.Order order : list) orders.put(order.getId(), order);
    }

    public synchronized IMOrderDataListBean.Order get(String id) {
        return orders.get(id);
    }
}
