package com.ch999.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ch999.home.R;
import com.ch999.home.adapter.viewHolder.NewCommodityFlowViewHolder;
import com.ch999.home.holder.HomeBargainListHolder;
import com.ch999.home.holder.HomeNewProductHolder;
import com.ch999.home.holder.HomePintuanHolder;
import com.ch999.home.holder.HomeQiangGouHolder;
import com.ch999.home.holder.HomeRecycleTradeInHolder;
import com.ch999.home.holder.HomeTopBannerHolder;
import com.ch999.home.holder.HomeTopBannerNewHolder;
import com.ch999.home.holder.OrderContentHolder;
import com.ch999.home.model.bean.CommonProductBean;
import com.ch999.home.model.bean.HeadNewTabBean;
import com.ch999.home.model.bean.HomeCommentsBean;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.QiangGouBean;
import com.ch999.home.model.bean.RecycleFloorBean;
import com.ch999.home.view.widget.MyLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scorpio.mylib.Routers.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import config.PrefsUtils;

/**
 * The floors of a home tab, each shown as the texts of its products (a tap opens the product's
 * link) or of its flash sale dates, with the floor's actions below; style 99999 is the end-of-list
 * marker. Loading more pages goes through its load-more module.
 */
public class HomeStyleListAdapter extends BaseQuickAdapter<HomeStyleBean, BaseViewHolder> implements LoadMoreModule {
    /** The floors whose rows have their own actions, by style. */
    static final int STYLE_BANNER = 1, STYLE_BARGAIN = 21, STYLE_PINTUAN = 23, STYLE_NEW_PRODUCT = 30, STYLE_ORDER = 40, STYLE_FEED = 994;
    /** How long a closed bargain floor stays closed. */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final HomeQiangGouHolder.OnQiangGouListener qiangGouListener;
    private final HomeBargainListHolder.OnBargainListener bargainListener;
    private final HomePintuanHolder.OnPintuanListener pintuanListener;
    private final HomeNewProductHolder.OnNewProductListener newProductListener;
    private final OrderContentHolder.OnOrderListener orderListener;
    private final HomeTopBannerHolder.OnBannerListener bannerListener;
    private int qiangGouDate;
    private final NewCommodityFlowViewHolder.OnFeedbackListener feedbackListener;
    private final Function1<HeadNewTabBean, Unit> headTabListener;
    private RecycleFloorBean.RecycleVOBean recycleFloor;
    private RecycleFloorBean.RankVOBean rankFloor;
    private HomeCommentsBean comments;
    private HashMap<String, Object> labelStyles;
    private boolean notifyState;
    private String tabState;
    private int screenWidth;

    public HomeStyleListAdapter(List<HomeStyleBean> data, HomeQiangGouHolder.OnQiangGouListener qiangGouListener,
                                HomeBargainListHolder.OnBargainListener bargainListener, HomePintuanHolder.OnPintuanListener pintuanListener,
                                HomeRecycleTradeInHolder.OnTradeInListener tradeInListener, HomeNewProductHolder.OnNewProductListener newProductListener,
                                OrderContentHolder.OnOrderListener orderListener, MyLinearLayout topBannerLayout,
                                HomeTopBannerHolder.OnBannerListener bannerListener, HomeTopBannerNewHolder.OnBannerListener newBannerListener,
                                Function1<HeadNewTabBean, Unit> headTabListener, NewCommodityFlowViewHolder.OnFeedbackListener feedbackListener) {
        super(R.layout.item_home_floor, data);
        this.qiangGouListener = qiangGouListener;
        this.bargainListener = bargainListener;
        this.pintuanListener = pintuanListener;
        this.newProductListener = newProductListener;
        this.orderListener = orderListener;
        this.bannerListener = bannerListener;
        this.feedbackListener = feedbackListener;
        this.headTabListener = headTabListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeStyleBean item) {
        LinearLayout items = holder.getView(R.id.ll_floor_items);
        LinearLayout actions = holder.getView(R.id.ll_floor_actions);
        items.removeAllViews();
        actions.removeAllViews();
        boolean closed = item.style == STYLE_BARGAIN && System.currentTimeMillis() - PrefsUtils.getLong("colse_sytle", 0L) < DAY;
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.height = closed ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Floors span the width; the product feed (floors of type 3) goes in two columns.
        params.setFullSpan(item.type != 3);
        if (item.style == 99999) {
            addText(items, item.showNoMore ? "没有更多了" : "", null);
            return;
        }
        List<?> list = item.object instanceof List ? (List<?>) item.object
                : item.object == null ? new ArrayList<>() : Collections.singletonList(item.object);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            if (list.get(i) instanceof QiangGouBean) {
                TextView date = addText(items, ((QiangGouBean) list.get(i)).getTitle(), v -> {
                    qiangGouDate = index;
                    notifyItemChanged(holder.getAdapterPosition());
                    qiangGouListener.onQiangGouDateChanged(index);
                });
                date.setTextColor(i == qiangGouDate ? Color.RED : Color.DKGRAY);
                continue;
            }
            CommonProductBean product = (CommonProductBean) list.get(i);
            addText(items, product.getDescription(), v -> {
                if (item.style == STYLE_NEW_PRODUCT) {
                    newProductListener.onNewProductSelected(index);
                } else if (item.style == STYLE_ORDER) {
                    orderListener.onOrderAction(product.getId(), product.getDescription());
                } else {
                    new Router.RouterBuilder().url(product.getLink()).context(v.getContext()).go();
                }
            });
        }
        if (item.style == STYLE_BANNER) {
            addText(actions, "刷新", v -> bannerListener.onRefreshFloor(item));
            addText(actions, "换一批", v -> bannerListener.onChangeFloor(item));
        } else if (item.style == STYLE_BARGAIN) {
            addText(actions, "关闭", v -> bargainListener.onCloseFloor(holder.getAdapterPosition()));
            addText(actions, "移除", v -> bargainListener.onRemoveItem(holder.getAdapterPosition()));
        } else if (item.style == STYLE_PINTUAN) {
            addText(actions, "更多", v -> pintuanListener.onExtraClick());
        } else if (item.style == STYLE_FEED) {
            addText(actions, "不感兴趣", v -> {
                feedbackListener.onItemOperate(holder.getAdapterPosition(), "不感兴趣");
                removeAt(holder.getAdapterPosition());
            });
        }
    }

    /** A text of the row; a click on it runs the listener. */
    private static TextView addText(LinearLayout parent, CharSequence text, View.OnClickListener listener) {
        TextView view = new TextView(parent.getContext());
        view.setId(parent.getId() == R.id.ll_floor_items ? R.id.tv_floor_text : View.NO_ID);
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setPadding(0, 0, 24, 0);
        view.setOnClickListener(listener);
        parent.addView(view);
        return view;
    }

    /** Appends the floors, or shows them instead of the current ones. */
    public void updateData(boolean append, List<HomeStyleBean> list) {
        if (append) {
            addData(list);
        } else {
            setList(list);
        }
    }

    /** The floors above the product feed (floors of type 3). */
    public int getTopFloorCount() {
        int count = 0;
        while (count < getData().size() && getData().get(count).type != 3) {
            count++;
        }
        return count;
    }

    public int getFloorPosition(HomeStyleBean item) {
        return getData().indexOf(item);
    }

    public void addFloors(List<HomeStyleBean> list) {
        addData(list);
    }

    /** Puts each floor in the place of the floor it was loaded for, while that floor is still shown there. */
    public void updateFloors(List<HomeStyleBean> list) {
        for (HomeStyleBean floor : list) {
            if (floor.position >= 0 && floor.position < getData().size() && getData().get(floor.position).style == floor.style) {
                setData(floor.position, floor);
            }
        }
    }

    public void setRecycleFloor(RecycleFloorBean.RecycleVOBean recycleFloor) {
        this.recycleFloor = recycleFloor;
        notifyDataSetChanged();
    }

    public void setRankFloor(RecycleFloorBean.RankVOBean rankFloor) {
        this.rankFloor = rankFloor;
        notifyDataSetChanged();
    }

    public void setComments(HomeCommentsBean comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setLabelStyles(HashMap<String, Object> labelStyles) {
        this.labelStyles = labelStyles;
        notifyDataSetChanged();
    }

    /** Whether the user has asked to be reminded of the flash sale shown. */
    public void setNotifyState(boolean notifyState) {
        this.notifyState = notifyState;
        notifyDataSetChanged();
    }

    /** The flash sale date chosen in the sticky date bar. */
    public void updateTabState(String tabState) {
        this.tabState = tabState;
        notifyDataSetChanged();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
