package com.ch999.jiujibase.helper;

/** Which address form the address screens use. */
public class AddressHelper {
    /** The new form, with map pick and smart paste, is the one in use. */
    public static boolean useNewEditFragment() {
        return true;
    }
}
