package com.cylanor.mohentry.modelbean;

/**
 * A block, floor or room value with the text shown for it, e.g. ("3", "BLOCK 3"). The room
 * occupancy list also uses it for a block and its resident total.
 */
public class BlockFloorRoomBean {

    private String id, idStr;

    public BlockFloorRoomBean(String id, String idStr) {
        this.id = id;
        this.idStr = idStr;
    }

    public String getId() {
        return id;
    }

    public String getIdStr() {
        return idStr;
    }
}
