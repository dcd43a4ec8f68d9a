// Stand-in for the Pinterest SDK (see PDKClient): the answer to a call.
package com.simprosys.pinterest;

public class PDKCallback {

    public void onSuccess(PDKResponse response) {
    }

    public void onFailure(PDKException exception) {
    }
}
