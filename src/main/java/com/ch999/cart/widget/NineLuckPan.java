package com.ch999.cart.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ch999.cart.model.LotteryGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A nine-cell lottery: eight prizes around a start button. Start runs a light round the prizes
 * and tells the listener; stopAt(index) lets it run one more lap and stop on that prize (-1: none),
 * then tells the listener where it ended.
 */
public class NineLuckPan extends GridLayout {
    public interface LuckPanListener {
        void onStart();

        void onEnd(int position, @Nullable String title);
    }

    /** Cell of each slot, clockwise from the top left; cell 4 is the start button. */
    private static final int[] CELLS = {0, 1, 2, 5, 8, 7, 6, 3};
    private static final long STEP_MS = 60;
    private final List<TextView> slots = new ArrayList<>();
    private final TextView startButton;
    private ArrayList<LotteryGiftBean.JiangPin> prizes = new ArrayList<>();
    private LuckPanListener listener;
    private boolean running;
    private int current = -1;
    private int target = -2;
    private int stepsLeft = -1;

    public NineLuckPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        TextView[] cells = new TextView[9];
        for (int i = 0; i < 9; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(spec(i / 3, 1f), spec(i % 3, 1f));
            params.width = 0;
            params.height = 0;
            addView(cells[i], params);
        }
        for (int cell : CELLS) slots.add(cells[cell]);
        startButton = cells[4];
        startButton.setText("抽奖");
        startButton.setOnClickListener(v -> start());
    }

    public void setPrizes(ArrayList<LotteryGiftBean.JiangPin> prizes) {
        this.prizes = prizes;
        for (int i = 0; i < slots.size(); i++) slots.get(i).setText(i < prizes.size() ? prizes.get(i).getName() : "");
    }

    public void setOnLuckPanListener(LuckPanListener listener) {
        this.listener = listener;
    }

    private void start() {
        if (running) return;
        running = true;
        target = -2;
        stepsLeft = -1;
        if (listener != null) listener.onStart();
        postDelayed(this::step, STEP_MS);
    }

    /** Stops on the prize at index after one more lap; -1 stops where it is, on no prize. */
    public void stopAt(int index) {
        target = index;
        stepsLeft = slots.size() + (index < 0 ? 0 : Math.floorMod(index - current - 1, slots.size()) + 1);
    }

    private void step() {
        if (target != -2 && stepsLeft == 0) {
            running = false;
            if (listener != null) {
                listener.onEnd(target, target >= 0 && target < prizes.size() ? prizes.get(target).getName() : null);
            }
            return;
        }
        if (current >= 0) slots.get(current).setBackgroundColor(Color.TRANSPARENT);
        current = (current + 1) % slots.size();
        slots.get(current).setBackgroundColor(Color.YELLOW);
        if (stepsLeft > 0) stepsLeft--;
        postDelayed(this::step, STEP_MS);
    }
}
