// Stand-in for the Pinterest SDK (see PDKClient): a successful answer, which never comes here.
package com.simprosys.pinterest;

import java.util.ArrayList;
import java.util.List;

public class PDKResponse {

    private final Object data;
    private final PDKUser user;
    private final List<PDKBoard> boards;

    public PDKResponse(Object data, PDKUser user, List<PDKBoard> boards) {
        this.data = data;
        this.user = user;
        this.boards = boards == null ? new ArrayList<PDKBoard>() : boards;
    }

    public Object getData() {
        return data;
    }

    public PDKUser getUser() {
        return user;
    }

    public List<PDKBoard> getBoardList() {
        return boards;
    }
}
