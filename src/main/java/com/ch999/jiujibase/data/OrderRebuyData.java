package com.ch999.jiujibase.data;

import com.ch999.jiujibase.model.DialogBean;

import java.util.List;

/** The cart lines an order was put back into, and a dialog to show before opening the cart. */
public class OrderRebuyData {
    private List<String> basketId;
    private boolean dialogFlag;
    private DialogBean dialog;

    public List<String> getBasketId() {
        return basketId;
    }

    public boolean isDialogFlag() {
        return dialogFlag;
    }

    public DialogBean getDialog() {
        return dialog;
    }
}
