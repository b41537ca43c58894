/*
 * Builds a list of phone contacts from the Android Contacts provider. getContacts reads every
 * phone data row, normalises the number, keeps only 11-digit numbers starting with 1 and tags each
 * entry with an index letter from parseLetter. The PHONES_*_INDEX constants must match the order
 * of the projection array.
 */
package com.norlatro.zhimaiquan.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.norlatro.zhimaiquan.model.ContactModel;
import com.norlatro.zhimaiquan.util.CharacterParser;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDbHelper {
    private static ContactDbHelper mInstance;
    private Context mContext;

    private ContactDbHelper(Context context) {
        mContext = context;
    }

    public static ContactDbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ContactDbHelper(context);
        }
        return mInstance;
    }

    /**
     * The provider returns one row per phone number, so a contact with several numbers that
     * qualify yields one model per number; a null cursor gives an empty list.
     */
    public List<ContactModel> getContacts() {
        List<ContactModel> models = new ArrayList<ContactModel>();
        ContentResolver resolver = mContext.getContentResolver();
        // data1 holds the number on phone rows; the order here sets the column indexes used below.
        String[] projection = { "display_name", "data1", "contact_id" };
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (phoneCursor != null) {
            // strips a leading +86, dashes and whitespace
            String pattern = "^\\+86|-|\\s";
            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX); 
                if (!TextUtils.isEmpty(phoneNumber)) { 
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX); 
                    if (!StringUtil.isNullOrEmpty(phoneNumber)) {
                        phoneNumber = phoneNumber.replaceAll(pattern, "");
                        // For example "+86 138-0000-0000" becomes "13800000000" and is kept, while
                        // "010 1234 5678" becomes "01012345678" and is dropped because it starts
                        // with 0.
                        if (phoneNumber.length() == 11 && phoneNumber.charAt(0) == '1') {
                            ContactModel model = new ContactModel();
                            model.contactId = contactid;
                            model.displayName = contactName;
                            model.letter = parseLetter(contactName);
                            model.phoneNum = phoneNumber;
                            models.add(model);
                        }
                    }
                }
            } 
            phoneCursor.close();
        }
        return models;
    }

    /**
     * Positions within the projection array: display_name, data1, contact_id.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0; 
    private static final int PHONES_NUMBER_INDEX = 1; 
    private static final int PHONES_CONTACT_ID_INDEX = 2; 

    /**
     * Uppercases the first character of getSpelling(name). Anything outside A–Z becomes "#".
     */
    private String parseLetter(String name) {
        // substring(0, 1) needs getSpelling to return at least one character; for a spelling of
        // "zhang" the result is "Z".
        CharacterParser characterParser = CharacterParser.getInstance();
        String sortString = characterParser.getSpelling(name).substring(0, 1).toUpperCase(); 
        String letter;
        if (sortString.matches("[A-Z]")) { 
            letter = sortString.toUpperCase(); 
        } else { 
            letter = "#"; 
        } 
        return letter;
    }
}
