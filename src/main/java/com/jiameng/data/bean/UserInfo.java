/*
 * User record that Gson fills from the login and userinfo replies and that UserDataCache stores as
 * JSON; any field absent from the JSON stays null.
 */
package com.jiameng.data.bean;

public class UserInfo {
    public String balance;
    public String exchange_balance;
    public String expdate;
    public String gold;
    public String dial_open;
    public String mzname;
    public String mzpass;
    public App app;
    public Business business;

    public static class App {
        public String hotcall;
    }

    public static class Business {
        public String id;
    }
}
