package com.zendarix.adapter;

/**
 * An e-mail address taken from the Google contacts for the wizard's invitations.
 */
public class invitesfrandmodal {

    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
