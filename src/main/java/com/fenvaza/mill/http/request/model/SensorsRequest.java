/*
 * Carries device and client details in public fields; os starts as "android" and module as an
 * empty string.
 */
package com.fenvaza.mill.http.request.model;

public class SensorsRequest extends ParamRequest {
  public String product;
  public String module="";
  public String os="android";
  public String network_type;
  public String carrier;
  public int screen_width;
  public int screen_height;
  public String os_version;
  public boolean wifi;
  public String utm_source;
  public String anonymous_id;
}
