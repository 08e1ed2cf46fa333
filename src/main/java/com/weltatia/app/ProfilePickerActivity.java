/*
 * Turns contacts-provider data into list items for the picker: loadProfile builds at most one item
 * from the device owner's profile, and loadContacts builds one item per contact. Both read single
 * values through queryData, which takes the first matching row with primary rows first. Both
 * decode the photo through loadPhoto, which falls back to the contact icon. onCreate sets the
 * title bar and starts ProfileLoadTask, and showProgressDialog and dismissDialog keep at most one
 * progress dialog in the dialog field.
 */
package com.weltatia.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.analytics.tracking.android.EasyTracker;
import com.weltatia.R;
import com.weltatia.utils.MediaUtils;

import java.io.InputStream;
import java.util.ArrayList;
import com.weltatia.utils.ViewHelper;

/**
 * Lists the owner's profile (API 14 and up) or the contacts (below 14) as AppItems: name, email as
 * packageName, phone as version and the photo as a BitmapDrawable.
 */
public class ProfilePickerActivity extends ListActivity {

    Dialog dialog;
    DialogInterface.OnCancelListener cancelListener
            = new ProfilePickerCancelListener(this);

    /**
     * Static and handed the activity, it dismisses any dialog still shown before opening a new
     * one, so the dialog field always refers to the dialog on screen.
     */
    static void showProgressDialog(ProfilePickerActivity activity) {
        activity.dismissDialog();
        activity.dialog = ProgressHud.showProgress(activity,
                activity.getString(R.string.message_please_wait), activity.cancelListener);
    }

    // Collects every contact with its first email and phone, sorted by name.
    static ArrayList loadContacts(ProfilePickerActivity activity) {
        ArrayList list = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        // With one projected column, queryData returns one-element arrays holding the data1 value,
        // which is the address for an email row and the number for a phone row.
        String[] projection = {ContactsContract.Data.DATA1};

        // Columns 0 and 1 of this cursor are the id and the display name, in projection order, and
        // rows come sorted by name.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // The two placeholders take the contact id and the mime type, so the same
                // selection serves both the email and the phone lookups.
                String selection = ContactsContract.Data.CONTACT_ID + " = ? AND "
                        + ContactsContract.Data.MIMETYPE + " = ?";
                String[] email = queryData(resolver, ContactsContract.Data.CONTENT_URI, projection,
                        selection, new String[]{String.valueOf(id), Email.CONTENT_ITEM_TYPE});
                String[] phone = queryData(resolver, ContactsContract.Data.CONTENT_URI, projection,
                        selection, new String[]{String.valueOf(id), Phone.CONTENT_ITEM_TYPE});

                AppItem item = new AppItem();
                item.title = cursor.getString(1);
                item.packageName = email != null ? email[0] : null;
                item.version = phone != null ? phone[0] : null;
                // openContactPhotoInputStream gives null for a contact without a photo, and
                // loadPhoto then uses the contact icon.
                item.icon = loadPhoto(activity, ContactsContract.Contacts.openContactPhotoInputStream(
                        resolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }

    // Reads the owner's profile: its name, email and phone, primary rows first, and its photo.
    @SuppressLint("NewApi")
    static ArrayList loadProfile(ProfilePickerActivity activity) {
        ArrayList list = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
        String selection = ContactsContract.Contacts.Data.MIMETYPE + " = ?";

        // ContactsQuery supplies the projection and mime types for the name lookup; the email and
        // phone lookups reuse its projection with their own type.
        String[] name = queryData(resolver, uri, ContactsQuery.projection, selection,
                ContactsQuery.mimeTypes);
        String[] email = queryData(resolver, uri, ContactsQuery.projection, selection,
                new String[]{Email.CONTENT_ITEM_TYPE});
        String[] phone = queryData(resolver, uri, ContactsQuery.projection, selection,
                new String[]{Phone.CONTENT_ITEM_TYPE});

        // A phone without a profile has no data rows, and the list stays empty.
        if (name != null || email != null || phone != null) {
            AppItem item = new AppItem();
            item.title = name != null ? name[0] : null;
            item.packageName = email != null ? email[0] : null;
            item.version = phone != null ? phone[0] : null;

            // The photo uri is a column of the profile contact, so every data row carries it.
            String photo = name != null ? name[2] : email != null ? email[2] : phone[2];
            InputStream in = null;
            if (photo != null) {
                // A photo that cannot be opened is logged and leaves in null, so the placeholder
                // is used.
                try {
                    in = resolver.openInputStream(Uri.parse(photo));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            item.icon = loadPhoto(activity, in);
            list.add(item);
        }
        return list;
    }

    // Returns the columns of the first matching row, primary rows first, or null when none matches.
    private static String[] queryData(ContentResolver resolver, Uri uri, String[] projection,
            String selection, String[] selectionArgs) {
        String[] values = null;
        // Sorting IS_PRIMARY descending puts a row marked primary ahead of the others; without
        // one, the provider's order decides which row comes first.
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs,
                ContactsContract.Data.IS_PRIMARY + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column i of the cursor is projection entry i, so the values match the caller's
                // projection order, and a null column gives a null entry.
                values = new String[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = cursor.getString(i);
                }
            }
            cursor.close();
        }
        return values;
    }

    // Decodes and shrinks the photo; without one the contact placeholder is used.
    private static Drawable loadPhoto(ProfilePickerActivity activity, InputStream in) {
        Bitmap bitmap = null;
        if (in != null) {
            // A stream that does not decode gives null here and falls through to the placeholder.
            bitmap = BitmapFactory.decodeStream(in);
            MediaUtils.closeQuietly(in);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_contact);
        }
        // Always returns a drawable, either the photo or the placeholder, shrunk in both cases.
        return new BitmapDrawable(activity.getResources(), MediaUtils.shrinkBitmap(bitmap));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (titlebar != null) {
            ViewHelper.setBackground(titlebar,
                    getResources().getDrawable(R.drawable.icon_contact));
            titlebar.setText(getString(R.string.title_profile));
        }

        new ProfileLoadTask(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
