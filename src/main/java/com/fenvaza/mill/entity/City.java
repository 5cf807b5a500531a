package com.fenvaza.mill.entity;

/**
 * A city of the bundled city database; sortLetters is the pinyin initial the pickers set.
 */
public class City {

	public String cityname;

	private String sortLetters;

	public String getCityname() {
		return cityname;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
