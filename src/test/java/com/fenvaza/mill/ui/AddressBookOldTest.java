package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.db.AddressBookDB;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.service.AddressBookChangerService;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** New friends, the phone's address book matched against registered users, the IOU add-friend list, the saved contact list and sharing by SMS. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void contacts() {
        Contacts.rows.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void inviteFriendListsWhoAddedMeAndLinksOn() {
        Account adder = LegacyUser.logIn(app);
        Account me = LegacyUser.logIn(app);
        LegacyUser.post("friend/modify_opt.json", adder.getToken(), "uid", me.getUserId(), "opt_type", "0");

        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list, 0).toString(), texts(list, 0).contains(adder.getMobile()) && texts(list, 0).contains("已添加"));

        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(adder.getUserId(), profile.getStringExtra("man_id"));
        int[] items = {R.id.addressbook_item, R.id.invitation_item, R.id.search_item};
        Class<?>[] screens = {NewAddressBookActivity.class, InvitationActivity.class, SearchActivity.class};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addressBookUploadsContactsAndOffersAddOrInvite() {
        Account zhang = LegacyUser.logIn(app);
        Account me = LegacyUser.logIn(app);
        String m = zhang.getMobile();
        Contacts.rows.add(new String[]{"张三", "+86 " + m.substring(0, 3) + " " + m.substring(3, 7) + " " + m.substring(7)});
        Contacts.rows.add(new String[]{"李四", "137-0000-0001"});
        Contacts.rows.add(new String[]{"我", me.getMobile()});

        NewAddressBookActivity a = Robolectric.buildActivity(NewAddressBookActivity.class).setup().get();
        assertEquals(AddressBookChangerService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // uploaded first; the friends are asked for once the server had time to match them
        assertTrue(TestHost.idleUntil(() -> SharedPreferencesUtils.getIsPut(app, me.getUserId())));
        ListView list = a.findViewById(R.id.new_address_book_list);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_address_book_side_bar).getVisibility());
        assertEquals("[L, 李四, 13700000001, 邀请]", texts(list, 0).toString());
        assertEquals("[Z, 张三, " + m + ", 添加]", texts(list, 1).toString());
        // kept on the phone for the next visit
        assertTrue(TestHost.idleUntil(() -> new AddressBookDB(app).getAllSize() == 2));

        click(list, 0, "邀请");
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:13700000001", sms.getDataString());
        assertEquals("邀请好友一起使用", sms.getStringExtra("sms_body"));

        click(list, 1, "添加");
        assertTrue(TestHost.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(texts(list, 1).contains("已添加"));
        assertTrue(LegacyUser.post("friend/find_friends.json", me.getToken()).toJSONString().contains(m));
    }

    @Test
    public void aContactsChangeMarksTheBookForUploadAgain() {
        Account me = LegacyUser.logIn(app);
        SharedPreferencesUtils.saveIsPutAddressBook(app, me.getUserId(), true);
        Robolectric.buildService(AddressBookChangerService.class).create();
        app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        assertTrue(TestHost.idleUntil(() -> !SharedPreferencesUtils.getIsPut(app, me.getUserId())));
    }

    @Test
    public void iouAddFriendAddsAContactFromTheUploadedBook() {
        Account wang = LegacyUser.logIn(app);
        Account me = LegacyUser.logIn(app);
        LegacyUser.post("friend/create_addr_book.json", me.getToken(), "addr_books",
                "[{\"addr_book_name\":\"王五\",\"mobile_phone1\":\"" + wang.getMobile() + "\"}]");

        IouAddFriendActivity a = Robolectric.buildActivity(IouAddFriendActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.refreshListView)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        click(list, 0, "添加");
        assertTrue(TestHost.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(texts(list, 0).toString(), texts(list, 0).contains("已添加"));
    }

    @Test
    public void addressBookUploadSavesThePhonesContactsAndListsThem() {
        LegacyUser.logIn(app);
        Contacts.rows.add(new String[]{"张三", "+86 138 0000 1111"});
        Contacts.rows.add(new String[]{"李四", "137-0000-0001"});
        AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class, new Intent(app, AddressBookActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.addressbook_list);
        shadowOf(a).clickMenuItem(R.id.action_upload_contacts);
        assertEquals("[张三, 13800001111]", texts(list, 0).toString());
        assertEquals("[李四, 13700000001]", texts(list, 1).toString());
        assertTrue(Utility.getAccount(app).isSaveAddressBook());
    }

    @Test
    public void shareListFiltersContactsAndTextsTheChosenOnes() {
        Contacts.rows.add(new String[]{"张三", "13800001111"});
        Contacts.rows.add(new String[]{"李四", "137-0000-0001"});
        Contacts.rows.add(new String[]{"王五", "13900002222"});
        Intent intent = new Intent(app, ShareAddressBookListActivity.class)
                .putExtra("share_content", "一起来用借条：").putExtra("share_url", "http://h5.loanapp.example/s");
        ShareAddressBookListActivity a = Robolectric.buildActivity(ShareAddressBookListActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.contacts_list);
        EditText filter = a.findViewById(R.id.filter_edit);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals("[L, 李四, 13700000001]", texts(list, 0).toString());
        shadowOf(a).clickMenuItem(R.id.confirm_send);
        assertEquals("您还未选择发送人", ShadowToast.getTextOfLatestToast());

        filter.setText("zh");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        filter.setText("王");
        assertEquals("[W, 王五, 13900002222]", texts(list, 0).toString());
        list.performItemClick(null, 0, 0);
        shadowOf(a).clickMenuItem(R.id.confirm_send);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:13800001111;13900002222", sms.getDataString());
        assertEquals("一起来用借条：http://h5.loanapp.example/s", sms.getStringExtra("sms_body"));
    }

    /** The texts shown in a row, in order (hidden and empty ones left out). */
    private static List<String> texts(ListView list, int position) {
        return ScreenSteps.texts(row(list, position));
    }

    /** Taps the row's text that reads label. */
    private static void click(ListView list, int position, String label) {
        View v = ScreenSteps.viewWithText(row(list, position), label);
        if (v == null) {
            throw new AssertionError("no " + label);
        }
        v.performClick();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** Test-only contacts provider: phone rows (name, number as typed on the phone); a change notifies the contacts. */
    public static class Contacts extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String[]> sorted = new ArrayList<>(rows);
            if (Phone.DISPLAY_NAME.equals(sortOrder)) {
                sorted.sort(Comparator.comparing(r -> r[0]));
            }
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = Phone.DISPLAY_NAME.equals(projection[i]) ? r[0] : Phone.NUMBER.equals(projection[i]) ? r[1] : null;
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
