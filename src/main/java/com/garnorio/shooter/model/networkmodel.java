/*
 * Holds one network member as four strings fixed by the constructor; childmember and userid stay
 * text, such as "3" and "17" in AdapterTest, and the rows show them unchanged.
 */
package com.garnorio.shooter.model;

/**
 * One member of a network, as NetworkAdapter and NetworkAdapter1 show it.
 */
public class networkmodel {

    private String username;
    private String firstname;
    private String childmember;
    private String userid;

    public networkmodel(String username, String firstname, String childmember, String userid) {
        this.username = username;
        this.firstname = firstname;
        this.childmember = childmember;
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getChildmember() {
        return childmember;
    }

    public String getUserid() {
        return userid;
    }
}
