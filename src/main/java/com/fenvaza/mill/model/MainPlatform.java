/*
 * Plain holder of a platform's id, title, logo and date strings.
 */
package com.fenvaza.mill.model;

public class MainPlatform {
    public String id;
    public String title;
    public String logo;
    public String date;
}
