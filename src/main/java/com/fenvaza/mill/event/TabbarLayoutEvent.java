/*
 * Empty class with no members; only the type itself matters.
 */
package com.fenvaza.mill.event;

public class TabbarLayoutEvent {
}
