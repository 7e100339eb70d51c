package com.ch999.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UiHelper;
import com.ch999.home.model.bean.CommonProductBean;

import java.util.ArrayList;
import java.util.List;

/** The sticky tabs of the new-product floor, sharing the screen width; the chosen one is red. */
public class NewProductTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final Context context;
    private final List<CommonProductBean> products = new ArrayList<>();
    private OnTabClickListener listener;
    private boolean hasInterval;
    private int selectedPosition;

    public NewProductTabAdapter(Context context) {
        this.context = context;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setHasInterval(boolean hasInterval) {
        this.hasInterval = hasInterval;
    }

    public void setData(List<CommonProductBean> data) {
        products.clear();
        products.addAll(data);
        notifyDataSetChanged();
    }

    public List<CommonProductBean> getProducts() {
        return products;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The height of the tab bar: 40dp, 10dp more with a gap above. */
    public int getTabHeight() {
        return UiHelper.dp2px(context, hasInterval ? 50 : 40);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / Math.max(1, getItemCount()), getTabHeight()));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(products.get(position).getDescription());
        view.setTextColor(position == selectedPosition ? Color.RED : Color.DKGRAY);
        view.setOnClickListener(v -> {
            setSelectedPosition(holder.getAdapterPosition());
            if (listener != null) listener.onTabClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
