/*
 * Lists the staff of an evaluated order and lets the user pick one, then send that person a
 * comment or a points reward. onCreateView reads "code" and "type", sets up a StaffSelectAdapter
 * with no selection and an empty list, and fetches the staff detail to fill it. Both buttons go
 * through chosen(), which refuses a missing or out-of-range selection. Both report the server's
 * reply through a fresh callback from toast(). One StaffCommentApi instance serves all three
 * requests.
 */
package com.ch999.order.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.util.ActionCallback;
import com.ch999.order.R;
import com.ch999.order.adapter.StaffSelectAdapter;
import com.ch999.order.model.bean.Above5StarCommitBean;
import com.ch999.order.model.bean.StaffDetailBean;
import com.ch999.order.model.bean.StaffInfo;
import com.ch999.order.model.request.StaffCommentApi;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import okhttp3.Call;

/**
 * After an order's evaluation (args "code", "type", "evaluateId"): the order's staff, one chosen to
 * comment on and to reward with points.
 */
public class StaffCommentFragment extends Fragment {
    private final StaffCommentApi api = new StaffCommentApi();
    private StaffSelectAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_staff_comment, container, false);
        String code = requireArguments().getString("code"), type = requireArguments().getString("type");
        RecyclerView list = root.findViewById(R.id.rv_staff);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Index -1 means nothing is selected, and a tap stores its position. The lambda can read
        // the adapter field because it runs only on a click, after the field is assigned.
        adapter = new StaffSelectAdapter(-1, new ArrayList<>(), position -> {
            adapter.setSelectedIndex(position);
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        // Until this answer arrives the list is empty, so chosen() refuses both buttons.
        api.getStaffDetail(requireContext(), code, type, new ActionCallback<StaffDetailBean>(requireContext()) {
            @Override
            public void onSucc(StaffDetailBean data, String extra, String msg, int id) {
                // The fetched staff replace the adapter's list; the selection is only checked
                // against the new size when a button is pressed.
                adapter.setList(data.getStaffs());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUiUtils.showToast(requireContext(), e.getMessage());
            }
        });
        EditText comment = root.findViewById(R.id.et_comment), points = root.findViewById(R.id.et_points);
        root.findViewById(R.id.btn_commit).setOnClickListener(v -> {
            StaffInfo staff = chosen();
            // The comment goes as typed, even if empty, with the staff id taken from the chosen
            // entry and an empty list as the last argument.
            if (staff != null) api.commitStaffDetail(requireContext(), new Above5StarCommitBean(code, type, staff.getStaffId(),
                    comment.getText().toString(), Collections.emptyList()), toast());
        });
        root.findViewById(R.id.btn_reward).setOnClickListener(v -> {
            StaffInfo staff = chosen();
            // evaluateId is read from the arguments at click time, and the points are passed as
            // raw text without being parsed here.
            if (staff != null) api.rewardPoints(requireContext(), requireArguments().getString("evaluateId"), staff.getStaffId(),
                    points.getText().toString(), toast());
        });
        return root;
    }

    /** The chosen staff member; none chosen asks for one. */
    private StaffInfo chosen() {
        // Both bounds are checked, so the initial -1 or an index left from a longer list produces
        // the prompt instead of an exception.
        if (adapter.getSelectedIndex() < 0 || adapter.getSelectedIndex() >= adapter.getData().size()) {
            CommonUiUtils.showToast(requireContext(), "请选择员工");
            return null;
        }
        return adapter.getData().get(adapter.getSelectedIndex());
    }

    /** Shows the server's answer. */
    private ActionCallback<String> toast() {
        // Each request gets its own callback; success shows the server's msg, and failure shows
        // the exception's message.
        return new ActionCallback<String>(requireContext()) {
            @Override
            public void onSucc(String data, String extra, String msg, int id) {
                CommonUiUtils.showToast(requireContext(), msg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUiUtils.showToast(requireContext(), e.getMessage());
            }
        };
    }
}
