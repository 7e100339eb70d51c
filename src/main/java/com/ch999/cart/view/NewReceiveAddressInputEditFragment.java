package com.ch999.cart.view;

/** The address form for typing an address in; it has the fields and rules of the new form. */
public class NewReceiveAddressInputEditFragment extends NewReceiveAddressEditFragment {
}
