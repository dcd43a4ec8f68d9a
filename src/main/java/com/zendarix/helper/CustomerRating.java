package com.zendarix.helper;

/**
 * One rating a customer gave: name, comment, stars, the service received and the day it was given
 * (already formatted for display).
 */
public class CustomerRating {
    private String customer_name, comment, service, ratedondate;
    private float rating;

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getRatedondate() {
        return ratedondate;
    }

    public void setRatedondate(String ratedondate) {
        this.ratedondate = ratedondate;
    }
}
