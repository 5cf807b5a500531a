/*
 * Single-method callback that receives a SwipeMenu to build or configure.
 */
package com.fenvaza.mill.swipeview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
