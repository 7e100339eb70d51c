package com.ch999.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UiHelper;
import com.ch999.home.model.bean.QiangGouBean;

import java.util.ArrayList;
import java.util.List;

/** The dates of the flash sale floor in its sticky bar; the chosen date is red. */
public class QiangGouDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnDateClickListener {
        void onDateClick(QiangGouBean date, int position);
    }

    private final Context context;
    private final boolean sticky;
    private final List<QiangGouBean> dates = new ArrayList<>();
    private OnDateClickListener listener;
    private boolean hasInterval;
    private int selectedPosition;
    private RecyclerView recyclerView;

    public QiangGouDateAdapter(Context context, boolean sticky) {
        this.context = context;
        this.sticky = sticky;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void setHasInterval(boolean hasInterval) {
        this.hasInterval = hasInterval;
    }

    public void setData(List<QiangGouBean> data) {
        dates.clear();
        dates.addAll(data);
        notifyDataSetChanged();
    }

    /** The height of the date bar: 48dp, 10dp more with a gap above. */
    public int getTabHeight() {
        return UiHelper.dp2px(context, hasInterval ? 58 : 48);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void scrollToDate(int position) {
        if (recyclerView != null) recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(UiHelper.dp2px(context, 75), UiHelper.dp2px(context, 48)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        QiangGouBean date = dates.get(position);
        view.setText(date.getTime() + "\n" + date.getTitle());
        view.setTextColor(position == selectedPosition ? Color.RED : Color.DKGRAY);
        view.setOnClickListener(v -> {
            setSelectedPosition(holder.getAdapterPosition());
            if (listener != null) listener.onDateClick(date, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
