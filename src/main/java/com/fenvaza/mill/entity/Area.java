/*
 * Plain holder pairing an area's zone name with its zone id.
 */
package com.fenvaza.mill.entity;

public class Area {

	public String zonename;

	public String zoneid;

	public Area() {
	}

	public Area(String zonename, String zoneid) {
		this.zonename = zonename;
		this.zoneid = zoneid;
	}
}
