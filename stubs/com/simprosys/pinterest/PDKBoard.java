// Stand-in for the Pinterest SDK (see PDKClient): a board of the user.
package com.simprosys.pinterest;

public class PDKBoard {

    private final String uid, name;

    public PDKBoard(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
