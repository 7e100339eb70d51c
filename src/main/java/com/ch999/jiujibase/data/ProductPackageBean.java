/*
 * Describes a package whose prices are kept as text and whose goods reuse
 * ProductNewPackageBean.GoodsBean. getGoodsPPidList flattens those goods into their ppids.
 */
package com.ch999.jiujibase.data;

import java.util.ArrayList;
import java.util.List;

/** A package of goods sold together with a product. */
public class ProductPackageBean {
    private int idCompact;
    private String name;
    private String tag;
    private String originalPrice;
    private String reducedPrice;
    private List<ProductNewPackageBean.GoodsBean> goodsList;

    public int getIdCompact() {
        return idCompact;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getReducedPrice() {
        return reducedPrice;
    }

    public List<ProductNewPackageBean.GoodsBean> getGoodsList() {
        return goodsList;
    }

    /** The ppids of the package's goods, in order. */
    public List<String> getGoodsPPidList() {
        // Always returns a new list: empty when goodsList is null, else one entry per goods in
        // list order, null ppids included, so two goods sharing a ppid give two entries.
        List<String> ppids = new ArrayList<>();
        if (goodsList != null) for (ProductNewPackageBean.GoodsBean goods : goodsList) ppids.add(goods.getPpid());
        return ppids;
    }
}
