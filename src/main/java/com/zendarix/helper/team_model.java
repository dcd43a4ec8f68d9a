/*
 * Holds six string values, each with its own getter and setter. Every field starts as null, and no
 * accessor checks or changes a value.
 */
package com.zendarix.helper;

public class team_model {

    /**
     * These fields are package-private, so other classes in com.zendarix.helper can read and write
     * them directly without the accessors.
     */
    String team_id;
    String member_name;
    String member_email;
    String lastname;
    String myid;
    String delete_button;

    public String getDelete_button() {
        return delete_button;
    }

    public void setDelete_button(String delete_button) {
        this.delete_button = delete_button;
    }

    public String getMyid() {
        return myid;
    }

    public void setMyid(String myid) {
        this.myid = myid;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getMember_email() {
        return member_email;
    }

    public void setMember_email(String member_email) {
        this.member_email = member_email;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
}
