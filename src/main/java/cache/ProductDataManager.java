/*
 * A process-wide singleton that stores chat product data by ppid. save fills it in batches and get
 * reads one product at a time; both are synchronized.
 */
package cache;

import com.ch999.imjiuji.realm.object.IMProductDataBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Products shown in the chat, by ppid. */
public class ProductDataManager {
    private static final ProductDataManager INSTANCE = new ProductDataManager();
    private final Map<String, IMProductDataBean> products = new LinkedHashMap<>();

    public static ProductDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(List<IMProductDataBean> list) {
        // A product with a ppid already stored replaces the earlier one but keeps its original
        // position in the LinkedHashMap. A null list throws.
        for (IMProductDataBean product : list) products.put(product.getPpid(), product);
    }

    public synchronized IMProductDataBean get(String ppid) {
        return products.get(ppid);
    }
}
