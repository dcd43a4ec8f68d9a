package com.zendarix.helper;

/**
 * A customer in the group pickers: a contact with a picture and the group it is in.
 */
public class mycustomer_modal extends mycontact_modal {

    String cust_image, groupid;

    public void setCust_image(String cust_image) {
        this.cust_image = cust_image;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
