package com.ch999.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The categories of the flash sale floor; shown in the sticky bar they take its colours. */
public class QiangGouCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> data;
    private boolean tabShown;

    public QiangGouCategoryAdapter(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }

    public boolean isTabShown() {
        return tabShown;
    }

    public void setTabShown(boolean tabShown) {
        this.tabShown = tabShown;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(data.get(position));
        view.setTextColor(tabShown ? Color.WHITE : Color.DKGRAY);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
