package com.ch999.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The floors of a home tab, each shown as its title line and the texts of its products; style
 * 99999 is the end-of-list marker. Loading more pages goes through its load-more module.
 */
public class HomeStyleListAdapter extends BaseQuickAdapter<HomeStyleBean, BaseViewHolder> implements LoadMoreModule {
    private final HomeQiangGouHolder.OnQiangGouListener qiangGouListener;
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
        this.feedbackListener = feedbackListener;
        this.headTabListener = headTabListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeStyleBean item) {
        if (item.style == 99999) {
            holder.setText(R.id.tv_floor_text, item.showNoMore ? "没有更多了" : "");
            return;
        }
        StringBuilder text = new StringBuilder();
        if (item.object instanceof List) {
            for (Object o : (List<?>) item.object) {
                String line = o instanceof CommonProductBean ? ((CommonProductBean) o).getDescription() : ((QiangGouBean) o).getTitle();
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        } else if (item.object instanceof CommonProductBean) {
            text.append(((CommonProductBean) item.object).getDescription());
        }
        holder.setText(R.id.tv_floor_text, text);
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

    /** Puts each floor in the place of the shown floor of its style. */
    public void updateFloors(List<HomeStyleBean> list) {
        for (HomeStyleBean floor : list) {
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).style == floor.style) {
                    setData(i, floor);
                    break;
                }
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
