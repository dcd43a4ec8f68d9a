// Stand-in for the Pinterest SDK (see PDKClient): a Pinterest user.
package com.simprosys.pinterest;

/**
 * Holds a Pinterest user's id, first and last name and username, as given.
 */
public class PDKUser {

    private final String uid, firstName, lastName, username;

    public PDKUser(String uid, String firstName, String lastName, String username) {
        this.uid = uid;
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }
}
