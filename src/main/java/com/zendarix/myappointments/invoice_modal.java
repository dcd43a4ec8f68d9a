/*
 * Holds one invoice's values as plain Strings behind getter and setter pairs, with no parsing,
 * validation or other logic. The field declarations are spread between the accessors, but each
 * field is a package-private String that starts as null.
 */
package com.zendarix.myappointments;

/**
 * Numeric values such as amount, remindarcount and days are kept as text. A value like 12.50 stays
 * the string 12.50 until a caller parses it.
 */
public class invoice_modal {
    String discription;
    String name;
    String email;
    String amount;
    String id;
    String expertid;

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpertid() {
        return expertid;
    }

    public void setExpertid(String expertid) {
        this.expertid = expertid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestdaty() {
        return requestdaty;
    }

    public void setRequestdaty(String requestdaty) {
        this.requestdaty = requestdaty;
    }

    public String getPaiddate() {
        return paiddate;
    }

    public void setPaiddate(String paiddate) {
        this.paiddate = paiddate;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    /**
     * Declared after their accessors. Java allows members in any order, so getRequestdaty and
     * getPaiddate above still read these fields.
     */
    String requestdaty;
    String paiddate;

    public String getRemindardate() {
        return remindardate;
    }

    public void setRemindardate(String remindardate) {
        this.remindardate = remindardate;
    }

    public String getPaidstatus() {
        return paidstatus;
    }

    public void setPaidstatus(String paidstatus) {
        this.paidstatus = paidstatus;
    }

    String transactionid;
    String remindardate;
    String paidstatus;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    String created;


    public String getRemindarcount() {
        return remindarcount;
    }

    public void setRemindarcount(String remindarcount) {
        this.remindarcount = remindarcount;
    }

    String remindarcount;

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    String expertname;

    public String getShowremindar() {
        return showremindar;
    }

    public void setShowremindar(String showremindar) {
        this.showremindar = showremindar;
    }

    /**
     * Held as a String rather than a boolean, so its meaning depends on the value a caller stores.
     */
    String showremindar;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    String days;


}
