package com.garrivio.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts on a worker thread. The handler gets 39 when reading starts and
 * 111221 when the list is ready (empty when the contacts could not be read).
 */
public class SystemContactGlobal {
    private List<String[]> mUserList = new ArrayList<>();
    private String mPhoneString = "";
    private String mNameString = "";

    public SystemContactGlobal(final Context context, final Handler handler) {
        handler.sendEmptyMessage(39);
        new Thread() {
            @Override
            public void run() {
                read(context);
                handler.sendEmptyMessage(111221);
            }
        }.start();
    }

    private void read(Context context) {
        List<String[]> users = new ArrayList<>();
        StringBuilder phones = new StringBuilder();
        StringBuilder names = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (phone == null) {
                    continue;
                }
                phone = phone.replaceAll("[^0-9+]", "");
                users.add(new String[]{name, phone});
                if (phones.length() > 0) {
                    phones.append(',');
                    names.append(',');
                }
                phones.append(phone);
                names.append(name == null ? "" : name.replace(",", " "));
            }
        } catch (SecurityException e) {
            users.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mUserList = users;
        mPhoneString = users.isEmpty() ? "" : phones.toString();
        mNameString = users.isEmpty() ? "" : names.toString();
    }

    public List<String[]> getmUserList() {
        return mUserList;
    }

    public String getPhoneString() {
        return mPhoneString;
    }

    public String getNameString() {
        return mNameString;
    }
}
