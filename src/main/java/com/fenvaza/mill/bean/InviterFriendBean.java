/*
 * Holds one friend row for a list: profile and contact strings from the data source, plus two UI
 * flags for whether a checkbox is shown and whether the row is selected. The data fields are
 * public, while the two flags are private behind accessors. The constructors either fill every
 * field except friend_id or leave all of them at their defaults; the twelve-argument form passes a
 * null manager_tag.
 */
package com.fenvaza.mill.bean;

public class InviterFriendBean {
	public String head_pic;// 头像
	public String nick_name;// 昵称
	public String user_id;
	public String addr_book_name;
	public String status;
	public String weixin_nickname;
	public String mobile;
	public String id_card_name;
	public String record_id;
	/** 好友的用户id（旧版好友列表的回复字段） */
	public String friend_id;

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	/**
	 * isShowCheckBox and getShowCheckBox read the same flag, which stays false when the
	 * no-argument constructor is used.
	 */
	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	public boolean getShowCheckBox() {
		return isShowCheckBox;
	}

	public boolean isSelectl() {
		return isSelectl;
	}

	public void setSelectl(boolean isSelectl) {
		this.isSelectl = isSelectl;
	}

	public String sortLetters; // 显示数据拼音的首字母

	private boolean isShowCheckBox;
	/**
	 * Unlike the data fields, both flags are private, so they change only through setShowCheckBox,
	 * setSelectl or the constructors.
	 */
	private boolean isSelectl = false;
	public String manager_tag;

	public String getManager_tag() {
		return manager_tag;
	}

	public void setManager_tag(String manager_tag) {
		this.manager_tag = manager_tag;
	}

	public String getId_card_name() {
		return id_card_name;
	}

	public void setId_card_name(String id_card_name) {
		this.id_card_name = id_card_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUser_id() {
		return user_id;
	}

	/** 好友的用户id，即 user_id */
	public String getId() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAddr_book_name() {
		return addr_book_name;
	}

	public void setAddr_book_name(String addr_book_name) {
		this.addr_book_name = addr_book_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWeixin_nickname() {
		return weixin_nickname;
	}

	public void setWeixin_nickname(String weixin_nickname) {
		this.weixin_nickname = weixin_nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public InviterFriendBean(String head_pic, String nick_name, String user_id,
			String addr_book_name, String status, String weixin_nickname,
			String mobile, String id_card_name, String sortLetters,
			String record_id, boolean isShowCheckBox, boolean isSelectl,
			String manager_tag) {
		super();
		this.head_pic = head_pic;
		this.nick_name = nick_name;
		this.user_id = user_id;
		this.addr_book_name = addr_book_name;
		this.status = status;
		this.weixin_nickname = weixin_nickname;
		this.mobile = mobile;
		this.id_card_name = id_card_name;
		this.sortLetters = sortLetters;
		this.record_id = record_id;
		this.isShowCheckBox = isShowCheckBox;
		this.isSelectl = isSelectl;
		this.manager_tag = manager_tag;
	}

	public InviterFriendBean(String head_pic, String nick_name, String user_id,
			String addr_book_name, String status, String weixin_nickname,
			String mobile, String id_card_name, String sortLetters,
			String record_id, boolean isShowCheckBox, boolean isSelectl) {
		// Passes null for manager_tag, so getManager_tag returns null for rows built this way.
		this(head_pic, nick_name, user_id, addr_book_name, status, weixin_nickname, mobile, id_card_name,
				sortLetters, record_id, isShowCheckBox, isSelectl, null);
	}

	public InviterFriendBean() {
		super();
	}

	@Override
	public String toString() {
		return "InviterFriendBean [head_pic=" + head_pic + ", id_card_name="
				+ id_card_name + ", nick_name=" + nick_name + ", user_id="
				+ user_id + ", addr_book_name=" + addr_book_name + ", status="
				+ status + ", weixin_nickname=" + weixin_nickname + ", mobile="
				+ mobile + ", record_id=" + record_id + ", sortLetters="
				+ sortLetters + ", isShowCheckBox=" + isShowCheckBox
				+ ", isSelectl=" + isSelectl + "]";
	}

}
