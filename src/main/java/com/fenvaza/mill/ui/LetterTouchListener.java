package com.fenvaza.mill.ui;

import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;

/**
 * 触摸字母索引：列表跳到该字母的第一位好友
 */
class LetterTouchListener implements SideBar.OnTouchingLetterChangedListener {
   private NewAddressBookActivity activity;

   LetterTouchListener(NewAddressBookActivity activity) {
      this.activity = activity;
   }

   public void onTouchingLetterChanged(String letter) {
      if (this.activity.adapter != null) {
         int position = this.activity.adapter.getPositionForSection(letter.charAt(0));
         if (position != -1) {
            this.activity.listView.setSelection(position);
         }
      }
   }
}
