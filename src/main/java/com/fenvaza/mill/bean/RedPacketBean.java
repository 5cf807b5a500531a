package com.fenvaza.mill.bean;

import java.io.Serializable;

/**
 * One red packet of the user: its serial number and its amount as text. Serializable, as it is
 * passed between screens in an Intent.
 */
public class RedPacketBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String serial_number;
	private String money;

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
