package net.valmetec.CallerNameTalkerFree;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSTextToSpeech;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.Utilites.Common;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallLogBroadCast;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallTextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test support: a fresh process state for each test and a phone book with one contact. */
public final class AppState {
	public static final String CONTACT_NUMBER = "5551234567";
	public static final String CONTACT_NAME = "John Smith";

	/** Android starts each run in a new process; the app's singletons and flags start over here. */
	public static void reset() {
		for (Class<?> singleton : new Class<?>[] { CallTextToSpeech.class, SMSTextToSpeech.class,
				CallAnnouncerSettingsSharedPreferences.class, SMSAnnouncerSettingsSharedPreferences.class,
				SettingsSharedPreferences.class }) {
			// Each class must keep its static field named instance, or this reflection fails and
			// every test fails with it.
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		Common.isCallAnnouncing = false;
		Common.ringingMode = -1;
		Common.IsCallAnnouncerSettingsChanged = true;
		CallLogBroadCast.callState = "";
		// Registered again on every reset under the contacts authority, so the app's look-ups
		// reach this phone book.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The list is static, so it is emptied here; otherwise counts would carry over from one
		// test to the next.
		Contacts.cursors.clear();
	}

	/** The phone book: the number in the look-up address finds its contact, any other finds none. */
	public static class Contacts extends ContentProvider {
		/** Every cursor handed out since the last reset, so that a test can see it closed. */
		public static final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME });
			// The number is compared exactly with the last segment of the address; a spaced or
			// prefixed form finds no contact.
			if (CONTACT_NUMBER.equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { CONTACT_NAME });
			}
			// Kept even when empty, so a look-up that finds nobody is still checked for closing.
			cursors.add(cursor);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
