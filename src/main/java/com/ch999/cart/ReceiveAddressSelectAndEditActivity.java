/*
 * Runs an address screen that lists the user's receive addresses in a RecyclerView and hosts an
 * add/edit form fragment in the same layout, switching between them by visibility. onCreate finds
 * the views, then setUp reads the intent extras (cart origin, preselected id, empty mode, add-only
 * or edit-only launch), picks one of two edit fragments and builds the adapter, and loadData
 * fetches the list through createAddressCallback, which stores addressList and redraws it. The
 * form reports back through saveAddress, which saves and then either posts a BusEvent and finishes
 * or returns to the list and reloads. Selections, deletes and saves reach other screens only as
 * BusProvider events. addressList, pendingSelect and pendingAddressId are shared between the
 * adapter callbacks and the network callbacks.
 */
package com.ch999.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ch999.View.LoadingDialog;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseActivity;
import com.ch999.cart.adapter.ReceiveAddressListViewAdapter;
import com.ch999.cart.view.BaseAddressEditFragment;
import com.ch999.cart.view.NewReceiveAddressEditFragment;
import com.ch999.cart.view.NewReceiveAddressInputEditFragment;
import com.ch999.commonModel.UserReceiveAddressData;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.helper.AddressHelper;
import com.ch999.jiujibase.request.BaseRequestControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.lib.view.emptyview.JiujiEmptyView;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import router.RouteAnnotation;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Address management screen: an address list plus an edit form hosted in editFragment.
 *   - showNewAddressForm() shows editFragment and its container (toolbar right action saves the form)
 *   - showEditMode() switches the toolbar to edit mode (right action deletes the address)
 *   - backToList() hides the form again and restores the list toolbar
 * Back key: if the form is visible and the screen was not opened only for editing → backToList(); else finish().
 */
@RouteAnnotation(value = {"https://m.shop.example/user/myaddresslist.aspx","https://m.shop.example/member/address","ReceiveAddress"}
        ,booleanParams = {"isAddNewAddress","isEditAddress"})
public class ReceiveAddressSelectAndEditActivity extends JiujiBaseActivity implements View.OnClickListener, BaseAddressEditFragment.AddressSubmitListener {

    // Boolean extra read in setUp; when true the form opens at once, and backToList and a
    // successful save both finish the screen instead of showing the list.
    public static final String EXTRA_IS_ADD_NEW_ADDRESS = "isAddNewAddress";
    public static final String EXTRA_IS_EDIT_ADDRESS = "isEditAddress";
    public static final String EXTRA_EDIT_ADDRESS_ID = "editAddressId";

    RecyclerView deliveryAddressList;

    TextView deliveryAddressAddButton;
    ReceiveAddressListViewAdapter addressAdapter;

    private MDToolbar toolbar;
    BaseAddressEditFragment editFragment;
    FragmentManager fragmentManager;
    LinearLayout editFragmentContainer;
    // Starts true and is set false in setUp only when the "cart" extra is present; the adapter
    // receives !editFlag when it is built, so later changes in onEdit do not reach it.
    boolean editFlag =true;
    LinearLayout deliveryAddressSelect;
    private UserReceiveAddressData.DataBean selectedAddressData;
    // Preselected address id from the "mAddressId" extra, 0 when absent; it drives the initial
    // highlight, the first-load scroll and whether a delete must move the selection.
    private int addressId;
    // Set when the intent has the "empty" extra; a save whose returned list holds exactly one
    // address then selects that address and finishes.
    private boolean isEmptyMode;
    private LoadingDialog loadingDialog;
    private List<AddressBean> addressList;
    private boolean isAddNewAddress = false;
    private boolean isEditAddress = false;
    private String toolbarTitle = "地址管理";

    private LinearLayoutManager layoutManager;
    // pendingSelect and pendingAddressId carry a just-saved address from saveAddress to the next
    // successful load, where the match is posted as the selection.
    private boolean pendingSelect;
    private int pendingAddressId;
    // Limits the scroll to addressId to the first successful load, so reloads after a save or
    // delete keep the user's scroll position.
    private boolean firstLoad = true;
    // Chooses the loader in loadData: BaseRequestControl when launched from the cart,
    // AddressDetailApi otherwise.
    private boolean fromCartConfirm;
    // Created in onCreate after setUp, and used only by saveAddress.
    private api.AddressApi saveRequest;


    // Builds a new callback for each load; onCache shows a cached list early, while the pending
    // selection, the scroll and the firstLoad update run only in onSucc.
    private ResultCallback<List<AddressBean>> createAddressCallback() {
        return new ResultCallback<List<AddressBean>>(context, new HttpCallback()) {
            @Override
            public void onCache(Object result, int headers) {
                super.onCache(result, headers);
                addressList = (List<AddressBean>) result;
                refreshView();
                SafeDialogUtils.dismiss(loadingDialog);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                UiHelper.showMessage(context, e.getMessage());
                SafeDialogUtils.dismiss(loadingDialog);
            }
            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                addressList = (List<AddressBean>) result;
                // After a save from the cart, the fresh list is searched for pendingAddressId, and
                // the match is posted with action 11008 before finishing; finish() only requests
                // the close, so refreshView and the rest still run.
                if (fromCartConfirm && pendingSelect) {
                    for (AddressBean bean : addressList) {
                        if (bean.getId() == pendingAddressId) {
                            BusEvent event = new BusEvent();
                            event.setAction(11008);
                            event.setObject(bean);
                            BusProvider.getInstance().post(event);
                            finish();
                        }
                    }
                }
                refreshView();
                // addressId > 0 skips the scroll when no address was preselected.
                if (firstLoad && addressId > 0) {
                    scrollToAddress(addressId);
                }
                firstLoad = false;
                SafeDialogUtils.dismiss(loadingDialog);
            }
        };
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        backToList();
    }

    // Scrolls only when the row is not fully on screen; for example, with rows 0 to 4 fully
    // visible, position 3 does nothing and position 7 calls scrollToPosition(7).
    private void ensureItemVisible(int position) {
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        if (position >= firstVisible && position <= lastVisible) return;
        deliveryAddressList.scrollToPosition(position);
    }

    private void openNewAddressForm() {
        showNewAddressForm("");
    }

    private void openEditAddressForm(String addressIdStr) {
        showNewAddressForm(addressIdStr);
    }

    // When CollectionUtils.isNotEmpty(addressList) is false the index stays -1 and nothing scrolls. Otherwise a
    // targetId of 0 or an id not in the list falls back to row 0.
    private void scrollToAddress(int targetId) {
        int targetIndex = -1;
        if (CollectionUtils.isNotEmpty(addressList)) {
            targetIndex = 0;
            if (targetId > 0) {
                for (int i = 0; i < addressList.size(); i++) {
                    if (targetId == addressList.get(i).getId()) {
                        targetIndex = i;
                        break;
                    }
                }
            }
        }
        if (targetIndex < 0) return;
        int finalTargetIndex = targetIndex;
        // Posted to the RecyclerView so the visible range is read after the list just passed to
        // the adapter has been laid out.
        deliveryAddressList.post(() -> ensureItemVisible(finalTargetIndex));
    }

    // Sends the id together with its current isIsDefault flag; the Boolean result is the new
    // state, which picks the toast and is applied to the adapter by id without a reload.
    // loadingDialog must already exist, which loadData in onCreate ensures.
    private void setDefaultAddress(AddressBean addressBean) {
        loadingDialog.show();
        new api.AddressApi().setDefault(context,addressBean.getId(),addressBean.isIsDefault(),new ResultCallback<Boolean>(context,new HttpCallback()){
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                loadingDialog.dismiss();
                CommonUiUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                loadingDialog.dismiss();
                boolean isDefault = (boolean)result;
                CommonUiUtils.showToast(context,isDefault?"已设为默认":"已取消默认地址设置");
                addressAdapter.setDefaultAddress(addressBean.getId(),isDefault);
            }
        });
    }

    // An edit-only launch hides the delete action. The right action hands the bean to the
    // fragment's confirmDelete, so deletion is confirmed and performed there.
    public void showEditMode(AddressBean bean) {
        toolbar.setMainTitle("编辑地址");
        if (isEditAddress) {
            toolbar.setRightVisibility(View.GONE);
        } else {
            toolbar.setRightTitle("删除");
            toolbar.getRightTitleView().setTextColor(ContextCompat.getColor(context, R.color.dark));
            toolbar.setRightVisibility(View.VISIBLE);
        }
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override public void onBackClick() {
                handleBack();
            }
            @Override public void onRightClick() {
                editFragment.confirmDelete(bean);
            }
        });
    }

    // An add-only or edit-only launch has no list to return to, so it finishes. Otherwise the edit
    // state is reset before the fragment is hidden and cleared after, so the next form starts
    // empty.
    public void backToList() {
        if (isAddNewAddress || isEditAddress) {
            finish();
            return;
        }
        editFragment.resetEditState();
        fragmentManager.beginTransaction()
                .hide(editFragment)
                .commit();
        editFragmentContainer.setVisibility(View.GONE);
        editFragment.clearState();
        toolbar.setMainTitle(toolbarTitle);
        toolbar.setRightTitle("");
        toolbar.setRightVisibility(View.GONE);
        // The listener must be replaced because the form's listener saves or deletes on the right
        // action; this one does nothing there.
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override public void onBackClick() { handleBack(); }
            @Override public void onRightClick() {
            }
        });
    }

    // An optional "title" extra replaces toolbarTitle, which backToList later restores. Called
    // from findViewById, so editFragmentContainer is already set when the back listener reads it.
    void initToolbar() {
        if (getIntent().hasExtra("title")) {
            toolbarTitle = getIntent().getStringExtra("title");
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setMainTitle(toolbarTitle);
        toolbar.setRightTitle("");
        toolbar.setRightVisibility(View.GONE);
        toolbar.setBackTitle("");
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override public void onBackClick() {
                // This first listener goes back without the unsaved-changes check;
                // showNewAddressForm installs one that calls handleBack.
                if (editFragmentContainer.getVisibility() == View.VISIBLE) {
                    backToList();
                } else {
                    finish();
                }
            }
            @Override public void onRightClick() {
            }
        });
    }

    // With the form visible and not an edit-only launch, unsaved changes raise a confirm dialog
    // whose confirm button leads to backToList through onExitConfirmed, while cancel (null
    // listener) keeps the form. An edit-only launch always finishes without asking.
    public void handleBack() {
        if (editFragmentContainer.getVisibility() == View.VISIBLE && !isEditAddress) {
            if (editFragment.hasUnsavedChanges()) {
                UiHelper.showConfirmDialog(context, "温馨提示", "修改的信息还未保存，确认现在返回么？", "确认", "取消", false,
                        (dialog, which) -> onExitConfirmed(dialog, which), null);
                return;
            }
            backToList();
        } else {
            finish();
        }
    }

    // Called by the edit fragment as its AddressSubmitListener. The dialog is created here as well
    // because the form can submit before any load has created it.
    @Override
    public void saveAddress(boolean isAdd, String name, String mobile, String tel, String address, String roomNum, int cityId, int addressId, boolean isDefault, String lat, String lng, int sourceType) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        saveRequest.save( context, isAdd, name, mobile, tel, address, roomNum, isDefault, addressId, cityId, lat, lng, sourceType, new ResultCallback<List<AddressBean>>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                UiHelper.showMessage(context, e.getMessage());
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                // An add-only launch posts action 10094 and an edit-only launch posts 10107,
                // carrying the returned bean flagged isNowEdit; if no bean is flagged, the event
                // is posted without an object.
                if (isAddNewAddress || isEditAddress) {
                    BusEvent event = new BusEvent();
                    event.setAction(isAddNewAddress ? 10094 : 10107);
                    for (AddressBean bean : (List<AddressBean>) result) {
                        if (bean.isNowEdit()) {
                            event.setObject(bean);
                            break;
                        }
                    }
                    BusProvider.getInstance().post(event);
                    loadingDialog.dismiss();
                    finish();
                    return;
                }
                // In empty mode, a result list with one address means that address was just added,
                // so it is selected and the screen closes.
                if (isEmptyMode) {
                    List<AddressBean> list = (List<AddressBean>) result;
                    if (list.size() == 1) {
                        BusEvent event = new BusEvent();
                        event.setAction(11008);
                        event.setObject(list.get(0));
                        BusProvider.getInstance().post(event);
                        loadingDialog.dismiss();
                        finish();
                        return;
                    }
                }
                addressList = (List<AddressBean>) result;
                // From the cart, the saved id is stored for the reload below to select and close
                // on. Otherwise the list shows the result at once and scrolls to the preselected
                // addressId, not to the saved address.
                if (fromCartConfirm) {
                    for (AddressBean bean : addressList) {
                        if (bean.isNowEdit()) {
                            pendingAddressId = bean.getId();
                            break;
                        }
                    }
                    pendingSelect = true;
                    backToList();
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    backToList();
                    refreshView();
                    scrollToAddress(addressId);
                }
                // Runs in both branches, so the shown list is always replaced by a fresh load
                // after a save.
                loadData();
            }
        });
    }

    // Wires the adapter's four row actions: set default, edit, delete and select.
    void initAdapterListeners() {
        addressAdapter.setActionCallBack(new ReceiveAddressListViewAdapter.AddressActionListener() {
            @Override
            public void onSetDefault(@NonNull AddressBean addressBean) {
                setDefaultAddress(addressBean);
            }

            @Override
            public void onEdit(int addressId) {
                editFlag=true;
                pendingAddressId = addressId;
                showNewAddressForm(""+addressId);
            }

            @Override
            public void onDelete(int position, boolean isDefault) {
                loadingDialog.show();
                new api.AddressApi().deleteAddress(context, addressList.get(position).getId(), new ResultCallback<String>(context, new HttpCallback()) {
                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                        loadingDialog.dismiss();
                        CommonUiUtils.showToast(context, "删除失败！");
                    }

                    @Override
                    public void onSucc(Object result, String extra, String msg, int id) {
                        loadingDialog.dismiss();
                        // The row is removed from addressList and from the adapter at the same
                        // index, keeping the two aligned without a reload.
                        addressList.remove(position);
                        addressAdapter.removeAt(position);
                        // After deleting the default, the remaining list is scanned: needUpdate
                        // stays true only when the preselected addressId is gone, and
                        // defaultAddress is set whenever any remaining address is default, even
                        // when needUpdate is false.
                        if (isDefault) {
                            AddressBean defaultAddress = null;
                            boolean needUpdate = true;
                            int defaultId = 0;
                            for (AddressBean address : addressList) {
                                if (address.getId() == ReceiveAddressSelectAndEditActivity.this.addressId) {
                                    needUpdate = false;
                                }
                                if (address.isIsDefault()) {
                                    defaultAddress = address;
                                    defaultId = address.getId();
                                }
                            }
                            // Nothing left to select once the last address is gone
                            if (needUpdate && !addressList.isEmpty()) {
                                // Picks a remaining default first; if none, it wraps to row 0 when
                                // the deleted row was last (3 rows, delete index 2, size becomes 2
                                // == position), and otherwise takes the row that moved into the
                                // deleted slot (delete index 0 of 3, the old index 1).
                                if (defaultId != 0){
                                    addressAdapter.setSelectedAddressId(defaultId);
                                }else if(position == addressList.size()){
                                    defaultAddress = addressList.get(0);
                                    addressAdapter.setSelectedAddressId(addressList.get(0).getId());
                                }else{
                                    defaultAddress = addressList.get(position);
                                    addressAdapter.setSelectedAddressId(addressList.get(position).getId());
                                }
                            }
                            loadingDialog.dismiss();
                            // One BusEvent is reused: it is posted with 11008 and the chosen
                            // address when one exists, then its action is changed to 10108 and it
                            // is posted again, still carrying that object.
                            BusEvent busEvent =new BusEvent();
                            if (defaultAddress!=null){
                                busEvent.setAction(11008);
                                busEvent.setObject(defaultAddress);
                                BusProvider.getInstance().post(busEvent);
                            }
                            busEvent.setAction(10108);
                            BusProvider.getInstance().post(busEvent);
                        }
                        CommonUiUtils.showToast(context, "删除成功！");
                    }
                });
            }

            @Override
            public void onSelect(AddressBean address) {
                selectedAddressData = new UserReceiveAddressData.DataBean();
                selectedAddressData.setAddress(address.getAddress());
                selectedAddressData.setCityid(address.getCityId());
                selectedAddressData.setCityname(address.getCityName());
                selectedAddressData.setMobile(address.getPhone());
                selectedAddressData.setStreet(address.getStreetName());
                selectedAddressData.setReciver(address.getName());
                selectedAddressData.setId(address.getId());
                addressAdapter.setSelectedAddressId(address.getId());
                BusEvent busEvent = new BusEvent();
                busEvent.setAction(11008);
                busEvent.setObject(address);
                BusProvider.getInstance().post(busEvent);
                finish();
            }
        });
    }

    @Override
    public void findViewById() {
        editFragmentContainer = findViewById(R.id.receive_adress_edit_fragment_container);
        deliveryAddressSelect = findViewById(R.id.delivery_adress_select);
        deliveryAddressList = findViewById(R.id.delivery_adress);
        deliveryAddressAddButton = findViewById(R.id.delivery_adress_add);
        deliveryAddressAddButton.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setRightTitleColor(getResources().getColor(R.color.es_gr));
        initToolbar();
    }

    @Override
    public void updateRightTitleColor(boolean isDark) {
        if (isDark) {
            toolbar.setRightTitleColor(getResources().getColor(R.color.dark));
        } else {
            toolbar.setRightTitleColor(getResources().getColor(R.color.es_gr));
        }
    }

    @Override
    public void loadData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        SafeDialogUtils.show(loadingDialog);
        if (fromCartConfirm) {
            new BaseRequestControl().load(context, createAddressCallback());
        } else {
            new api.AddressDetailApi(context).load(context, createAddressCallback());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delivery_adress_add) {
            showNewAddressForm("");
            return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_select_and_edit);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), !isDarkMode());
        findViewById();
        setUp();
        saveRequest = new api.AddressApi();
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editFragmentContainer.getVisibility() == View.VISIBLE && !isEditAddress) {
                backToList();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Statistics.getInstance().recordOrderProcess(this.getClass(), new HashMap());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    @Override
    public void refreshView() {
        if (!addressAdapter.hasEmptyView()) {
            JiujiEmptyView jiujiEmptyView = new JiujiEmptyView(context);
            jiujiEmptyView.setDescTxt("您还没有添加地址");
            jiujiEmptyView.setImgResId(R.mipmap.ic_address_empty);
            jiujiEmptyView.setImgSize(SizeUtils.dp2px(140f));
            addressAdapter.setEmptyView(jiujiEmptyView);
        }
        addressAdapter.setList(addressList);
    }

    @Override
    public void setUp() {
        Intent intent = getIntent();
        if (intent.hasExtra("cartConfirmOrderActivity")) {
            fromCartConfirm = true;
        } else {
            fromCartConfirm = false;
        }
        if (intent.hasExtra("mAddressId")) {
            addressId = intent.getIntExtra("mAddressId", 0);
        } else {
            addressId = 0;
        }
        isEmptyMode = intent.hasExtra("empty");
        if (intent.hasExtra("cart")) {
            fromCartConfirm = true;
            if (intent.hasExtra("mAddressId")) {
                addressId = Integer.valueOf(intent.getStringExtra("mAddressId"));
            }
            editFlag = false;
        }

        // Initialize editFragment
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // AddressHelper.useNewEditFragment() picks which BaseAddressEditFragment subclass is used;
        // it gets an empty arguments Bundle and this activity as its submit listener.
        if (AddressHelper.useNewEditFragment()) {
            editFragment = new NewReceiveAddressEditFragment();
        } else {
            editFragment = new NewReceiveAddressInputEditFragment();
        }
        Bundle bundle = new Bundle();
        editFragment.setArguments(bundle);
        editFragment.setSubmitListener(this);
        // The fragment is added once here and afterwards only shown or hidden, together with the
        // container's visibility.
        transaction.add(R.id.receive_adress_edit_fragment_container, editFragment);
        transaction.commit();

        // Setup list
        addressAdapter = new ReceiveAddressListViewAdapter(!editFlag);
        layoutManager = new LinearLayoutManager(context);
        deliveryAddressList.setLayoutManager(layoutManager);
        deliveryAddressList.setAdapter(addressAdapter);
        deliveryAddressList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                BaseActivity.setRecyclerViewScrollState(newState);
            }
        });
        // The preselected address is highlighted before any data arrives.
        addressAdapter.setSelectedAddressId(addressId);
        initAdapterListeners();

        // Show form on init if needed
        isAddNewAddress = getIntent().getBooleanExtra(EXTRA_IS_ADD_NEW_ADDRESS, false);
        if (isAddNewAddress) {
            // Posted rather than called here, so the form opens on a later main-thread pass once
            // onCreate has finished.
            editFragmentContainer.post(this::openNewAddressForm);
        }
        isEditAddress = getIntent().getBooleanExtra(EXTRA_IS_EDIT_ADDRESS, false);
        if (isEditAddress) {
            // The edit id is taken as a String extra and passed straight to loadById.
            String editAddressId = intent.getStringExtra(EXTRA_EDIT_ADDRESS_ID);
            editFragmentContainer.post(() -> openEditAddressForm(editAddressId));
        }
    }


    // An empty addressId loads a blank form and an id loads that address. The title is always the
    // new-address title until showEditMode changes it, and the right action calls the fragment's
    // onSave.
    public void showNewAddressForm(String addressId) {
        editFragment.loadById(addressId);
        fragmentManager.beginTransaction().show(editFragment).commit();
        editFragmentContainer.setVisibility(View.VISIBLE);
        toolbar.setMainTitle("新增地址");
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override public void onBackClick() {
                handleBack();
            }
            @Override public void onRightClick() {
                editFragment.onSave();
            }
        });
    }
}
