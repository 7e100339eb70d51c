/*
 * Collects the phone numbers stored for one contact. It reads the contact's _ID from the row the
 * caller's cursor already stands on, then queries the phone data table for rows with that contact
 * id.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone numbers of the contact the cursor stands on. */
public class ContactUtils {
    public static List<String> getPhoneNumbers(Context context, Cursor contact) {
        List<String> numbers = new ArrayList<>();
        String id = contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
        // The query cursor is closed even if reading a row throws. A null cursor from the resolver
        // gives an empty list.
        try (Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
            while (phones != null && phones.moveToNext()) {
                numbers.add(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            }
        }
        return numbers;
    }
}
