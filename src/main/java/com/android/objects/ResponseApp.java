/*
 * No logic: both ints start at 0 and update_url at null until assigned.
 */
package com.android.objects;

/**
 * The update server's answer: status (1 = ok) and update mode (2 = forced) with its link.
 */
public class ResponseApp {
    public int statuscode;
    public int update_app;
    public String update_url;
}
