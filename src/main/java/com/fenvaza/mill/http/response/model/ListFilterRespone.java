/*
 * Two filter option lists, identity and amount, each holding PlatTypeItem entries.
 */
package com.fenvaza.mill.http.response.model;

import java.util.ArrayList;

public class ListFilterRespone {
	public ArrayList<PlatTypeItem> identity;
	public ArrayList<PlatTypeItem> amount;
}
