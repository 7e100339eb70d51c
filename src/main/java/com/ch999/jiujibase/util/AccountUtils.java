package com.ch999.jiujibase.util;

/** Number and text helpers for account and address data. */
public class AccountUtils {
    /** The number in the text, 0 when it holds none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** An address joined from parts, without the "null" of missing parts and outer blanks. */
    public static String formatAddress(String address) {
        return address == null ? "" : address.replace("null", "").trim();
    }
}
