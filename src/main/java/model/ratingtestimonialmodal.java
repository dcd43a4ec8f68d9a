/*
 * Holds one rating as eleven private strings filled through setters. Only the rating, creation
 * time, appointment name and the expert's name and picture have getters. The ids, rater, comment
 * and active flag can be set but cannot be read back from outside the class.
 */
package model;

/**
 * One rating shown on the customer insight screen: who rated which appointment, the stars and
 * comment, when, and the expert it was for (name and picture).
 */
public class ratingtestimonialmodal {
    private String id, expertid, ratedby, apointmentid, rating, comment, created, active, apointmentname,
            expertname, expertprofileimage;

    public void setId(String id) {
        this.id = id;
    }

    public void setExpertid(String expertid) {
        this.expertid = expertid;
    }

    public void setRatedby(String ratedby) {
        this.ratedby = ratedby;
    }

    public void setApointmentid(String apointmentid) {
        this.apointmentid = apointmentid;
    }

    /**
     * The rating stays text and is null until set, so any numeric use must parse it first.
     */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returned exactly as stored; nothing here checks or converts its format.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getApointmentname() {
        return apointmentname;
    }

    public void setApointmentname(String apointmentname) {
        this.apointmentname = apointmentname;
    }

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    public String getExpertprofileimage() {
        return expertprofileimage;
    }

    public void setExpertprofileimage(String expertprofileimage) {
        this.expertprofileimage = expertprofileimage;
    }
}
