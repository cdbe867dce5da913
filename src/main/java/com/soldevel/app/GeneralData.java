/*
 * Static fields shared across the app; Login fills them from the stored setting after a successful
 * sign-in.
 */
package com.soldevel.app;

public class GeneralData {
    public static String UserName = "";
    public static String Password = "";
    public static long LoginID = 358;
    public static String webserviceaddress = "";
    public static String webserviceaddresslocal = "";

}
