// Stand-in for the Pinterest SDK (see PDKClient): why a call failed.
package com.simprosys.pinterest;

public class PDKException extends Exception {

    public PDKException(String message) {
        super(message);
    }
}
