/*
 * Runs the form for creating or editing a delivery address: receiver name, phone, area, detailed
 * address, door number and the default flag. On save it passes the values to the listener
 * inherited from the base fragment. Four sources fill the form, and all of them write the same
 * shared fields (cityId, cityName, addressDetail, latitude, longitude, sourceType): a saved
 * address loaded by id, the map search screen returned with request code 1, server parsing of
 * pasted or clipboard text, and the contacts picker returned with request code 4. Addresses that
 * fall inside an electronic fence go through a confirm dialog that can replace the whole form.
 * Reverse geocoding from coordinates fills in the city name and id. Views must be bound in
 * bindViews, once onCreateView has set rootView, before loadById resets the form.
 */
package com.ch999.cart.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MaxHeightScrollView;
import com.ch999.baseres.permission.PermissionRequester;
import com.ch999.cart.NewMapSearchActivity;
import com.ch999.cart.R;
import com.ch999.cart.ReceiveAddressSelectAndEditActivity;
import com.ch999.cart.model.AddressParseBean;
import com.ch999.cart.model.Location;
import com.ch999.cart.model.StreetDataForLoc;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.PopupDialog;
import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.adapter.PhoneNumberAdapter;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ClipboardUtils;
import com.ch999.jiujibase.util.ColorUtil;
import com.ch999.jiujibase.util.ContactUtils;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.view.dialog.AddrConfirmDialog;
import com.ch999.statistics.Statistics;
import com.ch999.util.SoftKeyboardHelper;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.Tools.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import annotations.NotNullParam;
import annotations.NullableParam;

import api.AddressApi;
import api.AddressDetailApi;
import api.StreetApi;

import config.PrefsUtils;

import okhttp3.Call;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements OnClickListener itself, so every view registered with this fragment reports to
 * onClick, which dispatches on the view id.
 */
public class NewReceiveAddressEditFragment extends BaseAddressEditFragment implements android.view.View.OnClickListener {
    private EditText nameEdit, phoneEdit, doorNumberEdit;//收货人姓名编辑框 手机号码编辑框 门牌号
    private TextView addressText, areaText, addressHintText;//详细地址文本控件 所在地区文本控件 地址错误提示
    private ImageView clearNameButton,clearAddrButton,clearPhoneButton, clipboardArrow;//取消按钮 剪贴板展开箭头
    private RecyclerView streetRecycler;
    private LinearLayout streetAreaLayout;
    private String cityName,addressDetail;
    private String latitude,longitude;//纬度 经度
    /**
     * A cityId of 0 means no city is known yet. An addressId of 0 means a new address, and it is
     * sent to the map screen as addid -1.
     */
    private int cityId=0,addressId=0;//地址所属城市id  地址id
    private String addressDisplay;//地址显示文字
    private PopupDialog phoneDialog;//选择手机号 开启系统通讯录会返回多个手机号码
    private PhoneNumberAdapter phoneAdapter;
    private Location location;
    private SwitchButton defaultSwitch;
    /**
     * Holds the pieces of the last contact number that was split on its +86 prefix; only the
     * second piece is ever read.
     */
    private String[] phoneSplitEdit;//手机号 统一格式 去除+86
    private boolean isDefault = false;
    private List<String> phoneNumbers=new ArrayList<>();//通讯录获取的手机号集合
    private AddrConfirmDialog addrConfirmDialog;
    /**
     * Result of the last validateInput run; onSave only forwards the fields when this is true.
     */
    private boolean inputOk=false;
    private boolean hideTips=false;
    private boolean isLoadUserCenterAddr = false;
    private boolean firstLoad = false;
    private int sourceType=0;//  0=默认   1=手动输入   2=智能识别
    /**
     * The address fetched by loadAddress. Null means the form is creating a new address, and
     * hasUnsavedChanges then only checks for non-empty fields.
     */
    private AddressBean addressBean = null;
    private EditText clipboardEdit;
    private TextView clipboardClearButton;
    private TextView clipboardCommitButton;
    private ViewGroup clipboardInputLayout;
    private ViewGroup openClipboardLayout;
    private ViewGroup selectAddrLayout;
    private LinearLayout selectContactLayout;
    private PopupDialog clipboardDialog;
    private boolean visibleToUser;//标记页面是否显示 必须为true才能展示智能识别弹窗
    private TextView saveButton;//保存按钮
    /**
     * Both popups are built lazily on first use and reused afterwards; clearState and onPause
     * dismiss them.
     */
    private PopupWindow phonePopup,completeTipPopup;//手机号补齐提示 门牌号补全提示
    private String receiverName,phoneNumber;
    private View rootView;
    private LinearLayout personLayout;

    @Override
    public void bindViews() {
        // Every lookup reads rootView, so this must run after onCreateView has inflated it, which
        // is why onViewCreated is the caller.
        nameEdit = rootView.findViewById(R.id.user_name);
        phoneEdit = rootView.findViewById(R.id.user_phone);
        selectContactLayout = rootView.findViewById(R.id.layout_select_contact);
        personLayout = rootView.findViewById(R.id.person);
        doorNumberEdit = rootView.findViewById(R.id.tv_door_number);
        areaText = rootView.findViewById(R.id.tvArea);
        addressText = rootView.findViewById(R.id.tv_address);
        addressHintText = rootView.findViewById(R.id.address_text_hint);
        streetRecycler = rootView.findViewById(R.id.street_content);
        streetAreaLayout = rootView.findViewById(R.id.street_area);
        selectAddrLayout = rootView.findViewById(R.id.clSelectAddr);
        ColorUtil.tintImageView((ImageView) rootView.findViewById(R.id.iv_addr_location));
        defaultSwitch = rootView.findViewById(R.id.delivery_adress_edit_default_switch);
        clipboardInputLayout = rootView.findViewById(R.id.rl_addr_clipboard_input);
        clipboardEdit = rootView.findViewById(R.id.et_addr_clipboard);
        clipboardClearButton = rootView.findViewById(R.id.btn_clipboard_clear);
        clipboardCommitButton = rootView.findViewById(R.id.btn_clipboard_commit);
        openClipboardLayout = rootView.findViewById(R.id.ll_open_addr_clipboard);
        clipboardArrow = rootView.findViewById(R.id.iv_addr_clipboard_arrow);
        saveButton = rootView.findViewById(R.id.delivery_address_save);
        saveButton.setOnClickListener(this);
        // Placed after the views it touches (phone, switch, contact row, door number, address row,
        // person layout, street list) are bound, because setupViews dereferences them at once.
        setupViews();// 设置其他控件属性和监听器
        clearNameButton=rootView.findViewById(R.id.iv_cancle_name);
        clearNameButton.setOnClickListener(this);
        clearPhoneButton=rootView.findViewById(R.id.iv_cancle_phone);
        clearPhoneButton.setOnClickListener(this);
        clearAddrButton = rootView.findViewById(R.id.iv_cancle_addr);
        clearAddrButton.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        //监听联系人输入，若有输入显示删除图标
        bindInputWatcher(nameEdit, clearNameButton, false);
        bindInputWatcher(phoneEdit, clearPhoneButton, true);
        bindInputWatcher(doorNumberEdit, clearAddrButton, false);
        // skip(1) drops the initial emission of the current text, and the 300 ms debounce means
        // the save button only updates once typing or programmatic changes settle.
        RxTextView.textChanges(addressText).skip(1).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            updateSaveButton();
        }, throwable -> {

        });
        // The commit button is enabled only while the clipboard input holds at least one
        // character.
        RxTextView.textChanges(clipboardEdit).skip(1).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
                    clipboardCommitButton.setEnabled(charSequence.length() > 0);
                },
                throwable -> {});
        clipboardClearButton.setOnClickListener(v -> clearClipboardEdit(v));
        openClipboardLayout.setOnClickListener(v -> toggleClipboardInput(v));
        clipboardCommitButton.setOnClickListener(v -> onClipboardCommit(v));
    }

    @Override
    public void loadData() {
    }

    private void bindInputWatcher(EditText editText, ImageView iconCancel, boolean isPhone) {
        // The user's own mobile number is read once, when the watcher is bound, and later profile
        // changes are not seen by these listeners.
        String userMobile = BaseInfo.getInstance(context).getInfo().getUserMobile();
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // The clear icon shows only when the field has focus and is not empty, so leaving a
            // field hides its icon.
            iconCancel.setVisibility(hasFocus && !StringUtils.isEmpty(editText.getText().toString()) ? View.VISIBLE : View.GONE);
            if (isPhone) {
                // Focusing a phone field with fewer than 11 characters offers the own-number
                // popup, while a complete number hides it.
                if (hasFocus && editText.getText().toString().length() < 11) {
                    showPhonePopup();
                } else {
                    dismissPhonePopup();
                }
            }
        });
        RxTextView.textChanges(editText).skip(1).debounce(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        .subscribe(charSequence -> {
            iconCancel.setVisibility(editText.hasFocus() && !StringUtils.isEmpty(editText.getText().toString()) ? View.VISIBLE : View.GONE);
            if (isPhone){
                // Pasted or contact numbers such as "+86 139 …" are normalised by writing back the
                // text without "+86" and spaces. That write fires this watcher again, and the
                // second pass finds nothing to strip.
                if(charSequence.toString().contains(" ") || charSequence.toString().contains("+86")) {
                    editText.setText(editText.getText().toString().replace("+86","").replaceAll(" ",""));
                }
                // Without a known own number the popup logic is skipped entirely. Otherwise, the
                // popup stays visible while the typed text is a prefix of that number and closes
                // at 11 characters or on a mismatch.
                if (!TextUtils.isEmpty(userMobile)) {
                    if (charSequence.toString().length() == 11) {
                        dismissPhonePopup();
                    } else if (!TextUtils.isEmpty(charSequence.toString()) && userMobile.startsWith(charSequence.toString())) {
                        showPhonePopup();
                    } else {
                        dismissPhonePopup();
                    }
                }
            }
            // Runs for every field bound here, so name, phone and door number edits all
            // re-evaluate the save button.
            updateSaveButton();
            }, throwable -> {

        });
    }

    private void showPhonePopup() {
        // The popup is built only once. A missing own number or an unmeasured phone field returns
        // early without assigning phonePopup, so a later call tries again.
        if (null == phonePopup) {
            String cellPhone = BaseInfo.getInstance(context).getInfo().getUserMobile();
            if (TextUtils.isEmpty(cellPhone)) {
                return;
            }
            TextView tv = new TextView(this.context);
            tv.setBackgroundColor(Color.parseColor("#F8F8F8"));
            tv.setTextColor(ContextCompat.getColor(context, R.color.dark));
            tv.setTextSize(13f);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText(cellPhone);
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setPadding(UiHelper.dip2px(context, 5), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
            // Tapping the suggestion writes the own number into the phone field, which triggers
            // the watcher above and closes the popup.
            tv.setOnClickListener(v -> {
                phoneEdit.setText(cellPhone);
                dismissPhonePopup();
            });
            // The popup is 60% of the phone field's width; for example, a 500 px field gives a 300
            // px wide, 35 dp tall popup.
            float width = phoneEdit.getWidth() * 0.6f;
            // A width of 0 means the field has not been laid out yet, and a zero-width popup would
            // be invisible.
            if (width == 0) {
                return;
            }
            phonePopup = new PopupWindow(tv, (int) width, UiHelper.dip2px(context, 35));
            phonePopup.setOutsideTouchable(false);
            phonePopup.setTouchable(true);
            phonePopup.setBackgroundDrawable(new ColorDrawable());
        }
        phonePopup.showAsDropDown(phoneEdit);
    }

    private void dismissPhonePopup() {
        if (null != phonePopup) {
            phonePopup.dismiss();
        }
    }

    private void updateSaveButton() {
        // Name, phone and address text must be non-empty; the door number is optional for enabling
        // save.
        boolean canEdit = nameEdit.getText().length() > 0
                && phoneEdit.getText().length() > 0
                && addressText.getText().length() > 0;
        // The listener's title action and the bottom save button are kept in the same enabled
        // state, and a disabled button is drawn at 40% opacity.
        listener.updateRightTitleColor(canEdit);
        saveButton.setEnabled(canEdit);
        saveButton.setAlpha(canEdit ? 1f : 0.4f);
    }

    private void setClipboardExpanded(boolean expanded) {
        if (expanded) {
            clipboardInputLayout.setVisibility(View.VISIBLE);
            // The arrow points one way at 270 degrees when expanded and the other way at 90
            // degrees when collapsed.
            clipboardArrow.setRotation(270);
        } else {
            // The keyboard is hidden before the input is removed so it does not stay up for a
            // field that is gone.
            if (clipboardEdit.hasFocus()) {
                hideKeyboard();
            }
            clipboardInputLayout.setVisibility(View.GONE);
            clipboardArrow.setRotation(90);
        }
    }

    private void checkClipboardAddress() {
        String clipboardAddress = ClipboardUtils.getClipboardText(context);
        // The last clipboard text handled is kept in preferences, so the same copied text triggers
        // parsing only once, even across visits.
        if (StringUtils.isEmpty(clipboardAddress) || clipboardAddress.equals(PrefsUtils.getString("key_addr_clipboard", ""))) {
            return;
        }
        // While the clipboard tips dialog is open, a new check is ignored so two dialogs are never
        // stacked.
        if (clipboardDialog != null && clipboardDialog.isShowing()) {
            return;
        }
        // The text is stored before the request is sent, so a failed or empty parse is not retried
        // for the same clipboard content.
        PrefsUtils.putString("key_addr_clipboard", clipboardAddress);
        parseAddress(clipboardAddress, true);
    }

    private void toggleClipboardInput(View v) {
        // The input is expanded when it is currently GONE and collapsed otherwise.
        setClipboardExpanded(clipboardInputLayout.getVisibility() == View.GONE);
    }

    private void clearClipboardEdit(View v) {
        clipboardEdit.setText("");
    }

    private void onClipboardCommit(View v) {
        String clipboardText = clipboardEdit.getText().toString();
        // Manually submitted text fills the form directly after parsing, with no confirmation
        // dialog.
        parseAddress(clipboardText, false);
    }

    private void parseAddress(String address, boolean fromClipboard) {
        // The loading dialog is dismissed in both the error and the success callback.
        loadingDialog.show();
        AddressApi api = new AddressApi();
        api.parseAddress(context, address, new ResultCallback<AddressParseBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NotNullParam Call call, @NotNullParam Exception e, int id) {
                loadingDialog.dismiss();
                // Errors from the silent clipboard check are not shown; only a parse the user
                // submitted reports its error message.
                if (!fromClipboard) {
                    CommonUiUtils.showToast(context, e.getMessage());
                }
            }

            @Override
            public void onSucc(@NotNullParam Object data, @NullableParam String extra, @NullableParam String msg, int code) {
                loadingDialog.dismiss();
                AddressParseBean bean = (AddressParseBean) data;
                // Clipboard results are first shown for confirmation, while typed text is applied
                // straight away.
                if (fromClipboard) {
                    showClipboardTips(bean);
                } else {
                    fillFromParsedAddress(bean);
                }
            }
        });
    }

    private void showClipboardTips(AddressParseBean address) {
        // A null or empty parse result shows nothing, so unrelated clipboard text stays silent.
        if (null == address || address.isDataEmpty()) {
            return;
        }
        if (clipboardDialog != null && clipboardDialog.isShowing()) {
            return;
        }
        clipboardDialog = new PopupDialog(context);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_addr_clipboard_tips, null);
        TextView displayReceiver = contentView.findViewById(R.id.tv_receiver_value);
        TextView displayPhone = contentView.findViewById(R.id.tv_phone_value);
        TextView displayAddress = contentView.findViewById(R.id.tv_addr_value);
        TextView cancelButton = contentView.findViewById(R.id.btn_cancel);
        TextView confirmButton = contentView.findViewById(R.id.btn_ok);
        displayReceiver.setText(address.getName());
        displayPhone.setText(address.getPhone());
        // The address line joins city name, address and room number with no separator, matching
        // how they will fill the form.
        displayAddress.setText(address.getCityName() + address.getAddress() + address.getRoomNum());
        cancelButton.setOnClickListener(v -> cancelClipboardTips(v));
        confirmButton.setOnClickListener(v -> confirmClipboardTips(address, v));
        MaxHeightScrollView scrollView = contentView.findViewById(com.ch999.baseres.R.id.scrollView);
        // The scroll area is capped at 70% of the screen height; on a 2000 px tall screen that is
        // 1400 px, so long parsed text scrolls instead of pushing the buttons off screen.
        scrollView.setMaxHeight((int)(context.getResources().getDisplayMetrics().heightPixels * 0.7f));
        clipboardDialog.setCustomView(contentView);
        clipboardDialog.setWidth(CommonUiUtils.getScreenWidth(context));
        clipboardDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        clipboardDialog.setGravity(Gravity.CENTER);
        clipboardDialog.setBackgroundColor(Color.TRANSPARENT);
        clipboardDialog.create();
        clipboardDialog.show();
    }

    private void cancelClipboardTips(View v) {
        clipboardDialog.dismiss();
    }

    private void confirmClipboardTips(AddressParseBean address, View v) {
        fillFromParsedAddress(address);
        clipboardDialog.dismiss();
    }

    private void goSelectLocation(DialogInterface dialog, int which) {
        // Simulates a tap on the address row, so onClick runs its clSelectAddr branch and opens
        // the map search screen.
        selectAddrLayout.callOnClick();
    }

    private void fillFromParsedAddress(AddressParseBean parsedAddress) {
        // Marks the data as coming from smart recognition (2) before any field is written, so a
        // later save reports this source unless map or fence selection changes it.
        sourceType = 2;
        nameEdit.setText(parsedAddress.getName());
        phoneEdit.setText(parsedAddress.getPhone());
        // An abnormal parse does not fill the address. Instead it opens the map search screen with
        // request code 1, and onActivityResult then applies the chosen location.
        if (parsedAddress.isAbnormal()) {
            final Intent intent = new Intent(context, NewMapSearchActivity.class);
            intent.putExtra("addid", -1);
            if (!StringUtils.isEmpty(parsedAddress.getLatitude()) && !StringUtils.isEmpty(parsedAddress.getLongitude()))
                intent.putExtra("latlng", parsedAddress.getLongitude() + "," + parsedAddress.getLatitude());//经度，纬度
            intent.putExtra("cityName", parsedAddress.getProvince() + parsedAddress.getCity() + parsedAddress.getDistrict());
            intent.putExtra("cityId", parsedAddress.getCityId());
            startActivityForResult(intent, 1);
        } else {
            cityId = parsedAddress.getCityId();
            cityName = parsedAddress.getProvince() + parsedAddress.getCity() + parsedAddress.getDistrict();
            addressDetail = parsedAddress.getPureAddress();
            latitude = parsedAddress.getLatitude();
            longitude = parsedAddress.getLongitude();
            location = new Location(latitude, longitude);
            // A positive city id counts as a successful parse. Without one the user is asked to
            // pick the location on the map.
            if (cityId>0){
                addressHintText.setVisibility(View.GONE);
                // With no composed city name, reverse geocoding from the coordinates supplies it
                // and the city id asynchronously, and it overwrites the area text once it returns.
                if (TextUtils.isEmpty(cityName)){
                    reverseGeocodeCity(cityName, location);
                }
                areaText.setText(cityName);
                addressText.setText(addressDetail);
                // Builds a bean only for the fence check; its street name is left empty because
                // the parsed pure address already holds the full detail.
                AddressBean address = new AddressBean();
                address.setAddress(addressDetail);
                address.setCityId(cityId);
                address.setLatitude(AccountUtils.parseDouble(latitude));
                address.setLongitude(AccountUtils.parseDouble(longitude));
                address.setStreetName("");
                address.setRoomNum(parsedAddress.getRoomNum());
                address.setName(parsedAddress.getName());
                address.setPhone(parsedAddress.getPhone());
                address.setCityName(cityName);
                address.setInElectronicFence(parsedAddress.isInElectronicFence());
                checkElectronicFence(address);
            }else {
                CommonUiUtils.showDialog(context, "温馨提示", "地址识别失败，请手动选择定位。", "去选择", "取消", false,
                        (dialog, which) -> goSelectLocation(dialog, which),
                        (dialog, which) -> dialog.dismiss());
            }
            // The door number is written in both the recognised and the failed branch, but it is
            // not written for abnormal parses.
            doorNumberEdit.setText(parsedAddress.getRoomNum());
        }
    }

    /**
     * 校验输入信息
     */
    private void validateInput() {
        //检测用户是否有输入
        receiverName = nameEdit.getText().toString().trim();
        // Both values are trimmed and kept in fields, because onSave passes these exact fields to
        // saveAddress.
        phoneNumber = phoneEdit.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears: empty name, name over 15 characters, empty phone, empty address, then the phone
        // format.
        if (receiverName.equals("")) {
            CommonUiUtils.showToast(context, "请输入收货人姓名");
            inputOk = false;
            return;
        } else if (receiverName.length() > 15) {
            CommonUiUtils.showToast(context, "收货人姓名应在1~15字以内！");
            inputOk = false;
            return;
        } else if (phoneNumber.equals("")) {
            CommonUiUtils.showToast(context, "请输入收货人手机号码！");
            inputOk = false;
            return;
        } else if (StringUtils.isEmpty(addressText.getText().toString().trim())) {
            CommonUiUtils.showToast(context, "请选择收货地址");
            inputOk = false;
            return;
        } else if (!StringUtils.isMobileNumber(phoneNumber) && !StringUtils.isPhoneNumber(phoneNumber)){
            if (!phoneNumber.contains("+")) {
                CommonUiUtils.showToast(context, "手机号码格式不正确！");
                inputOk = false;
                return;
            }
            inputOk = true;
        }else {
            inputOk = true;
        }

        // The default flag is read from the switch only after all checks pass, so a failed
        // validation leaves isDefault unchanged.
        if (defaultSwitch.isChecked()) {
            isDefault = true;
        } else {
            isDefault = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_phone) {
            // A tap only reopens an existing popup. The first popup is created from the focus and
            // text watchers, because those run after the field has a measured width.
            if (null != phonePopup && !phonePopup.isShowing()) {
                showPhonePopup();
            }
            return;
        }
        if (v.getId() == R.id.clSelectAddr) {
            dismissPhonePopup();
            openMapSearch();
            return;
        }
        if (v.getId() == R.id.layout_select_contact) {
            String[] permission = new String[]{Manifest.permission.READ_CONTACTS};
            // Without contact permission the picker is opened from the permission callback; with
            // permission it opens at once. Both paths use request code 4.
            if (!StringUtils.hasPermissions(context, permission)) {
                new PermissionRequester(getActivity())
                        .requestPermission(PermissionRequester.CONTACTS, this::openContactPicker);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 4);
            }
            return;
        }
        if (v.getId() == R.id.iv_cancle_addr) {
            // This clear button belongs to the door number field; it empties that field, not the
            // selected address.
            dismissPhonePopup();
            doorNumberEdit.setText("");
            return;
        }
        if (v.getId() == R.id.iv_cancle_name) {
            nameEdit.setText("");
            return;
        }
        if (v.getId() == R.id.iv_cancle_phone) {
            phoneEdit.setText("");
            return;
        }
        if (v.getId() == R.id.delivery_address_save) {
            onSave();
        }
    }

    @Override
    public void loadById(String id) {
        // Resets the form to an empty create state before any load, so fields from an earlier edit
        // never leak into the next one.
        sourceType = 0;
        isLoadUserCenterAddr = false;
        nameEdit.setText("");
        phoneEdit.setText("");
        doorNumberEdit.setText("");
        areaText.setText("");
        addressText.setText("");
        clipboardEdit.setText("");
        setupViews();// 设置其他控件属性和监听器
        defaultSwitch.setCheckedImmediately(false);
        isDefault = false;
        cityId = 0;
        addressId = 0;
        // The clipboard is checked on every reset, so freshly copied address text is offered even
        // when the fragment is reused.
        checkClipboardAddress();
        updateSaveButton();
        // A non-empty id then fetches the saved address, which overwrites the reset fields when it
        // arrives.
        if (!StringUtils.isEmpty(id)) {
            loadAddress(id);
        }
    }

    @Override
    public void resetEditState() {
        addressBean = null;
    }

    @Override
    public void clearState() {
        // Dropping the location means a later reverse geocode has nothing to work from until a new
        // location is set.
        location = null;
        dismissPhonePopup();
        dismissCompleteTip();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 with result code 101 is the map search screen returning a chosen place;
        // that screen's result code is not RESULT_OK.
        if (requestCode == 1 && resultCode == 101) {
            // A place picked on the map counts as manual input (1), overriding an earlier
            // smart-recognition source.
            sourceType=1;
            addressHintText.setVisibility(View.GONE);
            // The "id" extra carries the detailed address text, and the "name" extra carries the
            // area name shown above it.
            addressDetail = intent.getStringExtra("id");
            try {
                // If the city id is missing or not a number, the previous cityId is kept; the
                // reverse geocode below replaces it anyway when it succeeds.
                cityId = AccountUtils.parseInt(intent.getStringExtra("cityId"));
            } catch (Exception e) {
            }
            double lat = intent.getDoubleExtra("lat", 0);
            double lng = intent.getDoubleExtra("lng", 0);
            // A coordinate of exactly 0 is treated as absent and stored as an empty string, which
            // keeps "latlng" from being sent on the next map search.
            latitude = (lat != 0 ? lat + "" : "");
            longitude = (lng != 0 ? lng + "" : "");
            location = new Location(latitude, longitude);
            addressDisplay = intent.getStringExtra("name");//得到新Activity 关闭后返回的数据
            // Strips the area name from the detail when the detail starts with it, so the area is
            // not shown twice; for example, area "AB" and detail "ABC Road" leave "C Road".
            if (!TextUtils.isEmpty(addressDisplay)&&addressDetail.startsWith(addressDisplay)) {
                addressDetail = addressDetail.replace(addressDisplay, "");
            }
            // A new place invalidates the old door number, so it is cleared and the completion tip
            // asks for a new one.
            doorNumberEdit.setText("");
            areaText.setText(addressDisplay);
            addressText.setText(addressDetail);
            // Passing the area name keeps it as the city name, while the server result still
            // supplies the city id.
            reverseGeocodeCity(addressDisplay,location);
            showCompleteTip();
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:// 查询通讯录
                    Uri contactData = intent.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    try {
                        List<String> phoneList = ContactUtils.getPhoneNumbers(context, cursor);
                        phoneNumbers.clear();
                        // A number containing "+86" is split on that prefix and the part after it
                        // is kept; for example, "+86" followed by digits yields an empty first
                        // piece and the digits as the second.
                        for(int i=0;i<phoneList.size();i++) {
                            if(phoneList.get(i).contains("+86")){
                                phoneSplitEdit = phoneList.get(i).split("[+]86");
                                phoneNumbers.add(phoneSplitEdit[1]);
                            }else {
                                phoneNumbers.add(phoneList.get(i));
                            }
                        }
                        // Several numbers open a chooser, exactly one fills the field directly,
                        // and none leaves the phone field untouched.
                        if (phoneNumbers.size() > 1) {
                            showPhoneChooser(phoneNumbers);
                        } else if (phoneNumbers.size() == 1) {
                            phoneEdit.setText(phoneNumbers.get(0));
                            this.phoneNumber = phoneNumbers.get(0);
                        }
                        String nameNumber;
                        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                        nameNumber = cursor.getString(nameFieldColumnIndex);
                        nameEdit.setText(nameNumber);
                    } catch (Exception e) {
                        CommonUiUtils.showToast(context, "未能获取到联系人，请允许" + getString(R.string.app_name) + "访问联系人信息。");
                    }

            }
        }
    }

    private void openContactPicker(boolean granted) {
        // Called by the permission requester with the grant result; a grant opens the contacts
        // picker with request code 4.
        if (granted) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 4);
        } else {
            UiHelper.showPermissionDenied(getContext(), 16789505);
        }
    }

    /**
     * 确定删除
     * @param address 地址bean
     */
    @Override
    public void confirmDelete(final AddressBean address) {
        // Deletion asks for confirmation first, and only the confirm button sends the request,
        // passing the address id to DeleteCallback.
        UiHelper.showDialog(context, "温馨提示", "确定要删除吗？","确认","取消",false,(dialog, which) -> {
            dialog.dismiss();
            AddressApi addressApi = new AddressApi();
            addressApi.deleteAddress(context, address.getId(), new DeleteCallback(context, new HttpCallback()));
        }, (dialog, which) -> dialog.dismiss());
    }

    /**
     * 保存地址数据
     */
    @Override
    public void onSave() {
        // 校验用户上传的地址资料是否符合要求
        validateInput();
        // The keyboard is hidden whether or not validation passed, so a failure toast is not
        // covered.
        hideKeyboard();
        if (listener != null && inputOk) {
            // The fourth argument is always an empty string. The door number is read live from its
            // field, while the other values come from the shared fields set by validation and by
            // the address sources.
            listener.saveAddress(true, receiverName, phoneNumber, "", addressDetail, doorNumberEdit.getText().toString(), cityId, addressId, isDefault, latitude, longitude, sourceType);
        }
        // Cleared after every save attempt, successful or not.
        addressDisplay = null;
    }

    private class DeleteCallback extends ResultCallback<Boolean> {
        public DeleteCallback(Context context, HttpCallback callback) {
            super(context, callback);
        }
        @Override
        public void onSucc(Object data, String extra, String msg, int code) {
            // Only a true Boolean result counts as a successful delete; a false or non-Boolean
            // result does nothing, and no toast is shown.
            if (data instanceof Boolean) {
                if ((Boolean) data) {
                    CommonUiUtils.showToast(context, msg);
                    // The deleted address leaves the form and the list.
                    ((ReceiveAddressSelectAndEditActivity) activity).backToList();
                    ((ReceiveAddressSelectAndEditActivity) activity).loadData();
                }
            }
        }
        @Override
        public void onError(Call call, Exception e, int id) {
            CommonUiUtils.showToast(context, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a custom page view under a fixed name each time the fragment starts.
        Statistics.getInstance().recordCustomView(getActivity(), "ReceiveAddressEditFragment");
    }


    /**
     * 请求地址详情数据来进行初始化
     */
    private void loadAddress(String addid) {
        // Fetches the saved address by id. An error only shows a toast, and a null body leaves the
        // reset form as it is.
        AddressDetailApi api = new AddressDetailApi(context);
        api.getAddressDetail(context, addid, new ResultCallback<AddressBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NotNullParam Call call, @NotNullParam Exception e, int id) {
                CommonUiUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSucc(@NotNullParam Object data, @NullableParam String extra, @NullableParam String msg, int code) {
                // The fetched bean is kept even when the form is edited later, because
                // hasUnsavedChanges compares the fields against it.
                addressBean = (AddressBean) data;
                if (addressBean != null) {
                    fillFromAddress();
                }
            }
        });
    }

    private void fillFromAddress() {
        // Tells the host activity to switch into edit mode for this address, when the host is the
        // address select-and-edit screen.
        if (activity instanceof ReceiveAddressSelectAndEditActivity) {
            ((ReceiveAddressSelectAndEditActivity) activity).showEditMode(addressBean);
        }
        isLoadUserCenterAddr = true;
        cityId = addressBean.getCityId();
        nameEdit.setText(addressBean.getName());
        phoneEdit.setText(addressBean.getPhone());
        cityName = addressBean.getCityName();
        // The street name and address are joined into one detail string, and the address text
        // shows a formatted version of it; hasUnsavedChanges formats the same join when comparing.
        addressDetail = addressBean.getStreetName() + addressBean.getAddress();
        // A stored coordinate of 0 becomes an empty string, the same rule onActivityResult uses.
        latitude = addressBean.getLatitude()!=0?addressBean.getLatitude()+"":"";
        longitude = addressBean.getLongitude()!=0?addressBean.getLongitude()+"":"";
        doorNumberEdit.setText(addressBean.getRoomNum());
        areaText.setText(cityName);
        addressText.setText(AccountUtils.formatAddress(addressDetail));
        // The server's second error tip, when present, is shown under the address to say that it
        // needs attention.
        if (StringUtils.isEmpty(addressBean.getErrorTip2())) {
            addressHintText.setVisibility(View.GONE);
        } else {
            addressHintText.setVisibility(View.VISIBLE);
            addressHintText.setText(addressBean.getErrorTip2());
        }
        addressDisplay = addressText.getText().toString().trim();
        if (addressBean.isIsDefault()) {
            // The switch is set without animation first and then set again normally, and isDefault
            // follows the stored flag.
            defaultSwitch.setCheckedImmediately(true);
            defaultSwitch.setChecked(true);
            isDefault = true;
        } else {
            defaultSwitch.setCheckedImmediately(false);
            defaultSwitch.setChecked(false);
            isDefault = false;
        }
        addressId = addressBean.getId();
        updateSaveButton();
        // An address inside the fence opens the confirm dialog. Only an address outside it that
        // carries an error tip sends the user straight to the map screen to pick the location
        // again.
        boolean isEffect = checkElectronicFence(addressBean);
        if (!isEffect && addressBean != null && !TextUtils.isEmpty(addressBean.getErrorTip2())) {
            final Intent intent = new Intent(context, NewMapSearchActivity.class);
            if (addressText.getText().length() > 0) {
                if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude))
                    intent.putExtra("latlng", longitude + "," + latitude);//经度，纬度
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("address", addressDetail);
            }
            // An id of 0 is sent as -1, the value the new-address paths also use.
            intent.putExtra("addid", addressId == 0 ? -1 : addressId);//地址id
            startActivityForResult(intent, 1);
        }
    }

    private void showPhoneChooser(List<String> phoneNumbers) {
        phoneDialog = new PopupDialog(context);
        View view = getActivity().getLayoutInflater().inflate(R.layout.phone_tools_dialog, null);
        ListView listview = view.findViewById(R.id.phone_listView);
        phoneAdapter = new PhoneNumberAdapter(phoneNumbers, context);
        listview.setAdapter(phoneAdapter);
        // The dialog height is screen height × (count + 1) × 0.1; for example, 2 numbers on a 2000
        // px screen give 3 × 0.1 × 2000 = 600 px, and the extra row leaves room beyond the list.
        double rowCount = phoneNumbers.size() + 1;
        phoneDialog.setCustomView(view);
        phoneDialog.setWidth(getResources().getDisplayMetrics().widthPixels);
        phoneDialog.setHeight((int) (getResources().getDisplayMetrics().heightPixels * (float) (rowCount * 0.1)));
        phoneDialog.setGravity(Gravity.BOTTOM);
        phoneDialog.create();
        phoneDialog.show();
        listview.setOnItemClickListener((parent, view2, position, id) -> {
            // The chosen row fills the phone field and phoneNumber, then closes the dialog.
            phoneEdit.setText(phoneNumbers.get(position));
            phoneNumber = phoneNumbers.get(position);
            phoneDialog.dismiss();
        });
    }

    private void openMapSearch() {
        // The completion tip would otherwise stay anchored to the door number field while the map
        // screen is open.
        dismissCompleteTip();
        final Intent intent = new Intent(context, NewMapSearchActivity.class);
        // Current location details are only sent when an address is already shown, so the map
        // screen can start from it; otherwise it opens with only the address id.
        if (addressText.getText().length() > 0) {
            if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude))
                intent.putExtra("latlng", longitude + "," + latitude);//经度，纬度
            intent.putExtra("cityName", cityName);
            intent.putExtra("cityId", cityId);
            intent.putExtra("address", addressDetail);
        }
        intent.putExtra("addid", addressId == 0 ? -1 : addressId);//地址id
        startActivityForResult(intent, 1);
    }

    private void dismissCompleteTip() {
        if (completeTipPopup != null) {
            completeTipPopup.dismiss();
        }
    }

    private void showCompleteTip() {
        // The tip is a 97 × 34 dp image built once and reused; each call shows it again under the
        // door number field.
        if (null == completeTipPopup) {
            ImageView iv = new ImageView(context);
            int width = UiHelper.dip2px(context, 97);
            int height = UiHelper.dip2px(context, 34);
            iv.setImageResource(R.mipmap.iv_addr_complete_tip);
            completeTipPopup = new PopupWindow(iv, width, height);
            completeTipPopup.setOutsideTouchable(false);
            completeTipPopup.setTouchable(true);
            completeTipPopup.setBackgroundDrawable(new ColorDrawable());
        }
        // Each showing is dismissed automatically after 5 seconds. Touching the door number field
        // or opening the map search dismisses it earlier.
        doorNumberEdit.postDelayed(() -> dismissCompleteTip(), 5000);
        completeTipPopup.showAsDropDown(doorNumberEdit);
    }

    /**
     * 电子围栏地址校验
     */
    private boolean checkElectronicFence(AddressBean address) {
        // Returns true only when the address is inside the fence and the confirm dialog was shown;
        // callers use false to take their own next step.
        if (address != null && address.isInElectronicFence()) {
            if (addrConfirmDialog == null) {
                // The dialog is created once and keeps this callback for its whole life, so every
                // later fence check reuses the same dialog and handler.
                addrConfirmDialog = new AddrConfirmDialog(activity, getLifecycle(), true, selectedAddress -> {
                    if (addrConfirmDialog != null) {
                        addrConfirmDialog.dismiss();
                    }
                    // A null selection only closes the dialog and leaves the form as it was.
                    if (selectedAddress == null) {
                        return null;
                    }

                    // A chosen address replaces every form field and the shared coordinates, and
                    // it counts as manual input (1).
                    sourceType = 1;
                    cityId = selectedAddress.getCityId();
                    nameEdit.setText(selectedAddress.getName());
                    phoneEdit.setText(selectedAddress.getPhone());
                    cityName = selectedAddress.getCityName();
                    addressDetail = selectedAddress.getStreetName() + selectedAddress.getAddress();
                    latitude = selectedAddress.getLatitude()!=0?selectedAddress.getLatitude()+"":"";
                    longitude = selectedAddress.getLongitude()!=0?selectedAddress.getLongitude()+"":"";
                    doorNumberEdit.setText(selectedAddress.getRoomNum());
                    areaText.setText(cityName);
                    addressText.setText(AccountUtils.formatAddress(addressDetail));
                    addressHintText.setVisibility(View.GONE);
                    addressDisplay = addressText.getText().toString().trim();
                    updateSaveButton();
                    return null;
                });
            }
            addrConfirmDialog.showAddress(address);
            return true;
        }
        return false;
    }

    /**
     * 反地理编码地址，通过经纬度获取地址详细信息
     * @param location  经纬度
     */
    private void reverseGeocodeCity(String cityNameInfo,Location location) {
        // With no coordinates nothing is requested; onPause and clearState null the location, so
        // late calls after those do nothing.
        if (location == null) return;
        StreetApi streetApi = new StreetApi();
        streetApi.getStreetByLocation(context, location, new ResultCallback<StreetDataForLoc>(context,new HttpCallback()) {
            // Failures are ignored, and the form keeps whatever area and city id it already had.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                StreetDataForLoc addressInfo = (StreetDataForLoc) data;
                if (addressInfo == null) {
                    return;
                }
                if(StringUtils.isEmpty(cityNameInfo)) {
                    // With no name given, the city name is used alone when it already starts with
                    // the province name, and otherwise the province is prefixed; for example,
                    // province "A" with city "AB" gives "AB", and with city "B" also gives "AB".
                    if (!TextUtils.isEmpty(addressInfo.getCityName())&&!TextUtils.isEmpty(addressInfo.getProvinceName())&&addressInfo.getCityName().startsWith(addressInfo.getProvinceName())){
                        cityName = addressInfo.getCityName();
                    }else {
                        cityName = addressInfo.getProvinceName() + addressInfo.getCityName();
                    }
                }else {
                    // A supplied name is kept as the city name, and the server response only
                    // provides the city id.
                    cityName=cityNameInfo;
                }
                // Removes the city name from the detail when the detail starts with it, so the
                // area and detail lines do not repeat it.
                if (addressDetail.startsWith(cityName)){//去除详细地址中的城市
                    addressDetail=addressDetail.replace(cityName,"");
                }
                // The city id always comes from the server response, replacing ids taken from the
                // parse or the map screen.
                cityId = addressInfo.getCityId();
                areaText.setText(cityName);
                addressText.setText(addressDetail);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept in a field because bindViews and setupViews look up every view through
        // it.
        rootView = inflater.inflate(R.layout.activity_new_edit_address,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so rootView is already returned and
        // assigned.
        bindViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag gates onResume's clipboard check, so smart recognition only pops up while this
        // fragment is the visible one.
        visibleToUser = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissPhonePopup();
        hideKeyboard();
        // Clearing the location stops a reverse geocode from using coordinates from before the
        // pause.
        location = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the app checks the clipboard again, so text copied elsewhere can be
        // offered, subject to the once-per-text rule in checkClipboardAddress.
        if (visibleToUser) {
            checkClipboardAddress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setupViews() {
        // The phone input type brings up the numeric phone keyboard.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        defaultSwitch.setChecked(false);
        selectContactLayout.setOnClickListener(this);
        doorNumberEdit.setOnClickListener(this);
        //自定义switch
        defaultSwitch.setOnClickListener(this);
        selectAddrLayout.setOnClickListener(this);
        // Any touch on the door number field dismisses the completion tip. Returning false lets
        // the field still handle the touch and take focus.
        doorNumberEdit.setOnTouchListener((v, event) -> {
            dismissCompleteTip();
            return false;
        });
        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper();
        softKeyboardHelper.observeSoftKeyboard(getActivity(),(keyboardHeightInPx, isVisible) -> {
            // The person section is hidden only when the keyboard is up and hideTips is true; in
            // every other case it is shown.
            if (isVisible && hideTips) {
                personLayout.setVisibility(View.GONE);
            } else {
                personLayout.setVisibility(View.VISIBLE);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        streetRecycler.setLayoutManager(layoutManager);
        // Touching the name, phone or address field collapses the street suggestion list.
        bindTouchHide(nameEdit);
        bindTouchHide(phoneEdit);
        bindTouchHide(addressText);
    }

    private void bindTouchHide(View view) {
        // Returns false so the touched view still gets the event and behaves normally.
        view.setOnTouchListener((v, event) -> {
            hideStreetList(v, event);
            return false;
        });
    }
    private boolean hideStreetList(View view, MotionEvent event) {
        streetRecycler.setVisibility(View.GONE);
        // Besides hiding the list, the area's height is set to 0 so the empty space it occupied is
        // removed too.
        streetAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        return false;
    }

    @Override
    public boolean hasUnsavedChanges() {
        // When no address has been loaded, any non-empty field counts as a change. Otherwise each
        // field is compared with the loaded address. The address text is compared with the
        // loaded street name and address, formatted as they are displayed.
        if (addressBean==null) {
            // 新建模式：检查输入框有无内容
            return !StringUtils.isEmpty(nameEdit.getText().toString())
                    || !StringUtils.isEmpty(phoneEdit.getText().toString())
                    || !StringUtils.isEmpty(doorNumberEdit.getText().toString())
                    || !StringUtils.isEmpty(addressText.getText().toString());
        }
        // Null getters on the bean never equal the field text, so a loaded address with a missing
        // value counts as changed even when that field is empty.
        return !nameEdit.getText().toString().equals(addressBean.getName())
                || !phoneEdit.getText().toString().equals(addressBean.getPhone())
                || !doorNumberEdit.getText().toString().equals(addressBean.getRoomNum())
                || !addressText.getText().toString().equals(AccountUtils.formatAddress(addressBean.getStreetName() + addressBean.getAddress()));
    }

}
