package com.ch999.cart.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ch999.View.LoadingDialog;
import com.ch999.jiujibase.data.AddressBean;

/**
 * The address form hosted by the address screen: it loads an address by id (or a blank one),
 * checks the input and hands the result to its {@link AddressSubmitListener}.
 */
public abstract class BaseAddressEditFragment extends Fragment {
    /** The host that saves the form and shows its state in the toolbar. */
    public interface AddressSubmitListener {
        void saveAddress(boolean isAdd, String name, String mobile, String tel, String address, String roomNum,
                         int cityId, int addressId, boolean isDefault, String lat, String lng, int sourceType);

        void updateRightTitleColor(boolean isDark);
    }

    protected Context context;
    protected Activity activity;
    protected AddressSubmitListener listener;
    protected LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
        loadingDialog = new LoadingDialog(context);
    }

    public void setSubmitListener(AddressSubmitListener listener) {
        this.listener = listener;
    }

    public void hideKeyboard() {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Forgets the address being edited, before the form is hidden. */
    public void resetEditState() {
    }

    public abstract void bindViews();

    public abstract void loadData();

    public abstract void setupViews();

    public abstract void loadById(String id);

    public abstract void clearState();

    public abstract void confirmDelete(AddressBean address);

    public abstract void onSave();

    public abstract boolean hasUnsavedChanges();
}
