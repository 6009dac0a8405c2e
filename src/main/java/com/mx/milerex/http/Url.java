/*
 * Builds the backend endpoint URLs by appending a path to a base address, which the milerex.api
 * system property can replace.
 */
package com.mx.milerex.http;

public class Url {
    protected static final String ip =System.getProperty("milerex.api", "https://api.backend.example/api/v1/");

    public static final String sms =ip+"sms";
    public static final String mobileLogin =ip+"mobile-login";
    public static final String znList =ip+"zn-list";
    public static final String znClass =ip+"zn-class";

}
