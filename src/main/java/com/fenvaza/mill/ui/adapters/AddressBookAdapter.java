package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaza.mill.http.request.model.NewAddressBookRequest;
import com.fenvaza.mill.http.response.model.AddressBookRequest;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.List;

/**
 * 通讯录联系人列表：姓名和号码；有拼音首字母时每组第一行上方显示字母，带勾选框的联系人显示选中状态
 */
public class AddressBookAdapter extends BaseAdapter {

    protected final Context context;
    protected List<AddressBookRequest> list;

    public AddressBookAdapter(Context context, List<AddressBookRequest> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int padding = DensityUtils.dip2px(context, 10f);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(context);
            letter.setBackgroundColor(0xFFF0F0F0);
            letter.setTextColor(0xFF999999);
            letter.setPadding(padding, padding / 3, padding, padding / 3);
            root.addView(letter);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            View texts = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, row, false);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            CheckBox check = new CheckBox(context);
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
            root.addView(row);
            convertView = root;
        }
        ViewGroup root = (ViewGroup) convertView;
        TextView letter = (TextView) root.getChildAt(0);
        CheckBox check = (CheckBox) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        TextView mobile = (TextView) convertView.findViewById(android.R.id.text2);

        // 已保存的通讯录是 NewAddressBookRequest 列表（见 AddressBookActivity），两种都按姓名和号码显示
        Object item = ((List<?>) list).get(position);
        if (item instanceof NewAddressBookRequest) {
            name.setText(((NewAddressBookRequest) item).getAddr_book_name());
            mobile.setText(((NewAddressBookRequest) item).getMobile_phone1());
            letter.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            return convertView;
        }
        AddressBookRequest contact = (AddressBookRequest) item;
        name.setText(contact.getAddr_book_name());
        mobile.setText(contact.getMobile_phone1());
        String letters = contact.getSortLetters();
        boolean firstOfSection = !TextUtils.isEmpty(letters) && position == getPositionForSection(letters.charAt(0));
        letter.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        letter.setText(letters);
        check.setVisibility(contact.isShowCheckBox() ? View.VISIBLE : View.GONE);
        check.setChecked(contact.isSelectl());
        return convertView;
    }

    /**
     * 首字母为 section 的第一个联系人的下标，没有时为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            Object item = ((List<?>) list).get(i);
            String letters = item instanceof AddressBookRequest ? ((AddressBookRequest) item).getSortLetters() : null;
            if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }
}
