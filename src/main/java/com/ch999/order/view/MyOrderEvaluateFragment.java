package com.ch999.order.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.order.R;
import com.ch999.order.model.bean.NewOrderEvaluateData;
import com.ch999.order.viewmodel.MyOrderEvaluateViewModel;

/** The evaluation page of an order (args "orderId", "type"): a comment per product, then submit. */
public class MyOrderEvaluateFragment extends Fragment {
    private MyOrderEvaluateViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_order_evaluate, container, false);
        viewModel = new ViewModelProvider(this).get(MyOrderEvaluateViewModel.class);
        viewModel.setMOrder(requireArguments().getString("orderId", ""));
        viewModel.setMType(requireArguments().getString("type", ""));
        viewModel.onInit();
        LinearLayout comments = root.findViewById(R.id.ll_comments);
        TextView commit = root.findViewById(R.id.btn_commit);
        viewModel.isUpdate().observe(getViewLifecycleOwner(), updated -> {
            if (updated) showComments(comments);
        });
        viewModel.getMaxPointsToGet().observe(getViewLifecycleOwner(), points ->
                ((TextView) root.findViewById(R.id.tv_points)).setText("评价最高可得" + points + "积分"));
        viewModel.getCommitBtnState().observe(getViewLifecycleOwner(), commit::setEnabled);
        viewModel.isErrorAndFinish().observe(getViewLifecycleOwner(), error -> {
            if (error) requireActivity().finish();
        });
        viewModel.getSubmitResult().observe(getViewLifecycleOwner(), result -> {
            CommonUiUtils.showToast(requireContext(), result.getMsg());
            if (result.isSucc()) requireActivity().finish();
        });
        commit.setEnabled(false);
        commit.setOnClickListener(v -> viewModel.postEvaluate(requireContext()));
        viewModel.fetchEvaluateData(requireContext());
        return root;
    }

    private void showComments(LinearLayout comments) {
        comments.removeAllViews();
        for (NewOrderEvaluateData.ProductComment comment : viewModel.getCommitData().getProductComments()) {
            EditText input = new EditText(requireContext());
            input.setHint(comment.getProductName());
            input.setText(comment.getContent());
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    comment.setContent(s.toString());
                    if (comment.getLocalContent() == null) comment.setLocalContent(new NewOrderEvaluateData.LocalContent());
                    comment.getLocalContent().setContent(s.toString());
                    viewModel.setStoreCanCommit(s.length() > 0);
                }
            });
            comments.addView(input);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is kept until the evaluation is in.
        if (viewModel.getSubmitResult().getValue() == null || !viewModel.getSubmitResult().getValue().isSucc()) {
            viewModel.saveToCache(requireContext());
        }
    }
}
