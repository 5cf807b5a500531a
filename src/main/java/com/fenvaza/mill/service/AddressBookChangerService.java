package com.fenvaza.mill.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

/**
 * Watches the phone contacts. When they change, the logged-in user's "address book uploaded" flag
 * is cleared, so the next visit to NewAddressBookActivity uploads the contacts again before it
 * lists the friends found in them.
 */
public class AddressBookChangerService extends Service {

	private ContentObserver contactsObserver;

	@Override
	public IBinder onBind(Intent intent) {
		// Started service only.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		contactsObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				Account account = Utility.getAccount(AddressBookChangerService.this);
				if (account != null && account.getUserId() != null) {
					SharedPreferencesUtils.saveIsPutAddressBook(AddressBookChangerService.this,
							account.getUserId(), false);
				}
			}
		};
		try {
			getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
					contactsObserver);
		} catch (SecurityException e) {
			// No contacts provider to watch: the service stays idle.
			contactsObserver = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (contactsObserver != null) {
			getContentResolver().unregisterContentObserver(contactsObserver);
		}
		super.onDestroy();
	}
}
