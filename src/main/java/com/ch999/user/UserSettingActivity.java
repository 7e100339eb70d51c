/*
 * Builds the settings screen from a server request. The nested groups of the response are
 * flattened into one list of child rows, shown by UserSettingChildAdapter. The adapter is given
 * the rows list itself, so loadData clears and refills that list and then refreshView notifies the
 * adapter. The click listener here acts only on a row whose isAboutUs is true, opening
 * UserAboutUsActivity.
 */
package com.ch999.user;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.data.CopyWriteListData;
import com.ch999.jiujibase.util.ActionCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.adapter.UserSettingChildAdapter;
import com.scorpio.baselib.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import config.EnvUtils;
import okhttp3.Call;

/** The settings screen of the user tab: the server's settings rows; the about row opens the About screen. */
public class UserSettingActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    private MDToolbar toolbar;
    private RecyclerView settingList;
    /**
     * The activity owns this list and shares it with the adapter, which reads it directly. It must
     * be changed in place, not replaced, or the adapter would keep showing the old list.
     */
    private final List<CopyWriteListData.ItemsBeanX.ItemsBean.ChildrenBean> rows = new ArrayList<>();
    private UserSettingChildAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        findViewById();
        setUp();
        loadData();
    }

    @Override
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        settingList = findViewById(R.id.rv_user_setting);
    }

    @Override
    public void setUp() {
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("设置");
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);
        // The adapter must be built here, before loadData runs, because the success handler calls
        // refreshView, which uses it.
        adapter = new UserSettingChildAdapter(rows);
        adapter.setOnItemClickListener((a, view, position) -> {
            // position indexes the same rows list the adapter was built with.
            if (rows.get(position).isAboutUs()) startActivity(new Intent(context, UserAboutUsActivity.class));
        });
        settingList.setLayoutManager(new LinearLayoutManager(context));
        settingList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/user/settings").tag(context).build()
                .execute(new ActionCallback<CopyWriteListData>(context) {
                    @Override
                    public void onSucc(CopyWriteListData data, String extra, String msg, int code) {
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending duplicates.
                        rows.clear();
                        // Two levels are flattened: each group holds items, and each item's
                        // children become rows. For example, one group with two items of three
                        // children each yields six rows.
                        for (CopyWriteListData.ItemsBeanX group : data.getItems()) {
                            for (CopyWriteListData.ItemsBeanX.ItemsBean item : group.getItems()) rows.addAll(item.getChildren());
                        }
                        refreshView();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonUiUtils.showToast(context, e.getMessage());
                    }
                });
    }

    /** Binds the rows again: the version row's dot follows the last upgrade check (at start or on the About screen). */
    @Override
    public void refreshView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for instance from About, rebinds the rows without making a
        // new request.
        refreshView();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
