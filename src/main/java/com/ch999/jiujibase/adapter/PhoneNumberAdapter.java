/*
 * Lists phone numbers as plain padded text rows in a list view, reusing recycled rows where it
 * can.
 */
package com.ch999.jiujibase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ch999.commonUI.UiHelper;

import java.util.List;

/** One row per phone number, for choosing among a contact's numbers. */
public class PhoneNumberAdapter extends BaseAdapter {
    private final List<String> numbers;
    private final Context context;

    public PhoneNumberAdapter(List<String> numbers, Context context) {
        this.numbers = numbers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's position doubles as its id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is reapplied on every bind, so new and recycled rows look the same.
        int pad = UiHelper.dip2px(context, 15);
        view.setPadding(pad, pad, pad, pad);
        view.setText(numbers.get(position));
        return view;
    }
}
