/*
 * The evaluation page of an order. It passes the order and type to the view model, observes its
 * LiveData to fill texts, points and the commit button, and builds one comment row per product
 * from the view model's commitData. Typing updates that comment and the points total. Picking a
 * file uploads it through the view model, and the upload result adds the file to the product's
 * comment. A successful submit finishes the page, opening the staff comment page first when the
 * order has staff.
 */
package com.ch999.order.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.order.OrderActivity;
import com.ch999.order.R;
import com.ch999.order.model.bean.NewOrderEvaluateData;
import com.ch999.order.model.bean.PicSelectEvaluateBean;
import com.ch999.order.viewmodel.MyOrderEvaluateViewModel;
import com.scorpio.mylib.utils.ImageLoader;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The evaluation page of an order (args "orderId", "type"): a comment with pictures and videos per
 * product, then submit; an order with staff goes on to the staff comment page.
 */
public class MyOrderEvaluateFragment extends Fragment {
    private MyOrderEvaluateViewModel viewModel;
    private LinearLayout comments;
    /** The product a picked file is for, and the comment of each upload under way. */
    private NewOrderEvaluateData.ProductComment picking;
    /**
     * Keys are compared by identity because PicSelectEvaluateBean is a data class whose equals
     * compares fields. Two uploads with equal fields would otherwise share one entry.
     */
    private final Map<PicSelectEvaluateBean, NewOrderEvaluateData.ProductComment> uploads = new IdentityHashMap<>();
    /**
     * Both launchers are registered as field initializers, before the fragment is created, as the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<String> pickPicture =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> upload(uri, 1));
    private final ActivityResultLauncher<String> pickVideo =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> upload(uri, 2));

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_order_evaluate, container, false);
        viewModel = new ViewModelProvider(this).get(MyOrderEvaluateViewModel.class);
        // Order and type are set before onInit and before the fetches at the end, which rely on
        // them.
        viewModel.setMOrder(requireArguments().getString("orderId", ""));
        viewModel.setMType(requireArguments().getString("type", ""));
        viewModel.onInit();
        comments = root.findViewById(R.id.ll_comments);
        TextView commit = root.findViewById(R.id.btn_commit);
        // Only a true update rebuilds the rows; false leaves the shown rows as they are.
        viewModel.isUpdate().observe(getViewLifecycleOwner(), updated -> {
            if (updated) showComments(comments);
        });
        viewModel.getMaxPointsToGet().observe(getViewLifecycleOwner(), points ->
                ((TextView) root.findViewById(R.id.tv_points)).setText("评价最高可得" + points + "积分"));
        viewModel.getTotalPoint().observe(getViewLifecycleOwner(), points ->
                ((TextView) root.findViewById(R.id.tv_total_points)).setText("已得" + points + "积分"));
        viewModel.getTitleHint().observe(getViewLifecycleOwner(), ((TextView) root.findViewById(R.id.tv_title_hint))::setText);
        viewModel.getUploadPrompt().observe(getViewLifecycleOwner(), prompt -> {
            if (!prompt.isEmpty()) CommonUiUtils.showToast(requireContext(), prompt);
        });
        viewModel.getUploadSuccessBean().observe(getViewLifecycleOwner(), this::onUploaded);
        viewModel.getCommitBtnState().observe(getViewLifecycleOwner(), commit::setEnabled);
        viewModel.isErrorAndFinish().observe(getViewLifecycleOwner(), error -> {
            if (error) requireActivity().finish();
        });
        viewModel.getSubmitResult().observe(getViewLifecycleOwner(), result -> {
            CommonUiUtils.showToast(requireContext(), result.getMsg());
            // Staff are read from commitData after submit; an empty list finishes the page without
            // opening the staff page.
            if (result.isSucc() && !viewModel.getCommitData().getEmployees().isEmpty()) {
                // The staff page receives the order as code, its type and the evaluateId from the
                // submit result.
                startActivity(new Intent(requireContext(), OrderActivity.class).putExtra("cls", StaffCommentFragment.class.getName())
                        .putExtra("code", viewModel.getMOrder()).putExtra("type", viewModel.getMType())
                        .putExtra("evaluateId", result.getData().getEvaluateId()));
            }
            if (result.isSucc()) requireActivity().finish();
        });
        // The button starts disabled until commitBtnState says otherwise.
        commit.setEnabled(false);
        commit.setOnClickListener(v -> viewModel.postEvaluate(requireContext()));
        viewModel.fetchEvaluateData(requireContext());
        viewModel.fetchUploadToken(requireContext());
        return root;
    }

    /**
     * Rebuilds every product row from commitData, so a row's text and files always come from its
     * ProductComment. The points shown in the hint are the product rule's maxPoints.
     */
    private void showComments(LinearLayout comments) {
        comments.removeAllViews();
        int points = viewModel.getCommitData().getEvaluationPointsRule().getProduct().getMaxPoints();
        String explain = "评价可得" + points + "积分";
        for (NewOrderEvaluateData.ProductComment comment : viewModel.getCommitData().getProductComments()) {
            View item = getLayoutInflater().inflate(R.layout.item_evaluate_product, comments, false);
            EditText input = item.findViewById(R.id.et_content);
            input.setHint(comment.getProductName());
            // The text is set before the watcher is added, so filling a row does not count as
            // typing.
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
                    // Text goes into content and localContent; copy() carries localContent and
                    // localPoints from a saved draft.
                    comment.setContent(s.toString());
                    if (comment.getLocalContent() == null) comment.setLocalContent(new NewOrderEvaluateData.LocalContent());
                    comment.getLocalContent().setContent(s.toString());
                    viewModel.onEditTextChanged(input, explain);
                    // Example: the product maximum is 5, and two of three products have text.
                    // localPoints are 5, 5 and 0, so goods is 10 and written is true. A null
                    // localPoints counts as 0.
                    comment.setLocalPoints(s.length() > 0 ? points : 0);
                    int goods = 0;
                    boolean written = false;
                    for (NewOrderEvaluateData.ProductComment each : viewModel.getCommitData().getProductComments()) {
                        goods += each.getLocalPoints() == null ? 0 : each.getLocalPoints();
                        written |= !TextUtils.isEmpty(each.getContent());
                    }
                    viewModel.setStoreCanCommit(written);
                    viewModel.setGoodsAllScore(goods);
                    viewModel.updateTotalPoints();
                }
            });
            // The hint updates on focus changes with the field's current length.
            input.setOnFocusChangeListener((v, hasFocus) -> viewModel.updateTextHint(hasFocus, input.length(), explain));
            LinearLayout files = item.findViewById(R.id.ll_files);
            for (NewOrderEvaluateData.FileBean file : comment.getFiles()) {
                ImageView image = new ImageView(requireContext());
                // Each file shows as a 160 by 160 pixel image from its filePath, in the order of
                // the comment's files.
                files.addView(image, new LinearLayout.LayoutParams(160, 160));
                ImageLoader.load(file.getFilePath(), image);
            }
            item.findViewById(R.id.tv_add_picture).setOnClickListener(v -> {
                // The picker result only carries a uri, so the row being picked for is remembered
                // here.
                picking = comment;
                pickPicture.launch("image/*");
            });
            item.findViewById(R.id.tv_add_video).setOnClickListener(v -> {
                picking = comment;
                pickVideo.launch("video/*");
            });
            comments.addView(item);
        }
    }

    /** Uploads a picked picture (type 1) or video (type 2) for the product it was picked for. */
    private void upload(Uri uri, int type) {
        // The uri is null when the picker is left without a choice, and nothing is uploaded then.
        if (uri == null) return;
        PicSelectEvaluateBean bean = new PicSelectEvaluateBean();
        bean.setType(type);
        // The bean is tied to the comment picked for now, so a later pick for another product
        // cannot redirect this upload.
        uploads.put(bean, picking);
        if (type == 2) {
            bean.setVideo(uri.toString());
            viewModel.uploadVideo(requireContext(), uri, bean);
        } else {
            bean.setImage(uri.toString());
            viewModel.compressAndUpload(requireContext(), bean);
        }
    }

    /** An uploaded file joins its product's comment and shows; after a failure the next upload uses the token. */
    private void onUploaded(PicSelectEvaluateBean bean) {
        // remove hands each result over once; a bean already handled, or not started here, finds
        // no entry and is ignored.
        NewOrderEvaluateData.ProductComment comment = uploads.remove(bean);
        if (comment == null) return;
        // A failed upload adds no file, and its entry is already gone, so retrying needs a new
        // pick.
        if (bean.getState() != PicSelectEvaluateBean.STATE_UPLOADED) {
            viewModel.setRepeat(true);
            return;
        }
        NewOrderEvaluateData.FileBean file = new NewOrderEvaluateData.FileBean();
        file.setType(bean.getType());
        file.setFid(bean.getFid());
        file.setFilePath(bean.isVideo() ? bean.getVideo() : bean.getImage());
        comment.getFiles().add(file);
        // The rows are rebuilt so the new file shows; each rebuilt field gets a new watcher.
        showComments(comments);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is kept when the page is left (not while a picker is open) until the evaluation is in.
        if (requireActivity().isFinishing() && (viewModel.getSubmitResult().getValue() == null || !viewModel.getSubmitResult().getValue().isSucc())) {
            viewModel.saveToCache(requireContext());
        }
    }
}
