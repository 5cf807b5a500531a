/*
 * Plain holder pairing a province name with its id, both public and mutable.
 */
package com.fenvaza.mill.entity;

public class Province {

	public String provinceName;

	public String provinceId;

	public Province() {
	}

	public Province(String ProvinceName, String ProvinceId) {
		this.provinceName = ProvinceName;
		this.provinceId = ProvinceId;
	}
}
