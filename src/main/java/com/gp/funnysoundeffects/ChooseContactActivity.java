/*
 * Shows every contact by display name and lets the user pick one. The query's _ID column gives
 * each row its id, so a click knows which contact to update. The click stores the starting
 * intent's data uri as that contact's CUSTOM_RINGTONE, shows a toast with the name and ends the
 * activity with RESULT_OK.
 */
package com.gp.funnysoundeffects;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * Lists the contacts by name. The chosen contact gets the uri that this activity was started with
 * as custom ringtone, and the result is RESULT_OK; leaving with Back gives RESULT_CANCELED.
 */
public class ChooseContactActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null selection returns all contacts, sorted by DISPLAY_NAME. _ID is needed because
		// SimpleCursorAdapter requires an "_id" column, and that column supplies the id passed to
		// onListItemClick.
		Cursor contacts = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				null, null, ContactsContract.Contacts.DISPLAY_NAME);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, contacts,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		ContentValues values = new ContentValues();
		// The starting intent must carry a data uri; its string form becomes the ringtone value.
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, getIntent().getData().toString());
		// The adapter's row id is the contact _ID, so a contact with id 7 is updated at
		// CONTENT_URI/7.
		getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
				values, null, null);

		// The adapter returns its cursor already moved to the clicked row.
		Cursor contact = (Cursor) list.getItemAtPosition(position);
		String name = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		Toast.makeText(this, getString(R.string.contactringtoneset) + " " + name, Toast.LENGTH_SHORT).show();
		// The result has to be set before finish so that the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
