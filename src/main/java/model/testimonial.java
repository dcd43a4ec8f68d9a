package model;

/**
 * One testimonial of the report: the rating, the customer's comment and name, their picture, the
 * service (dateevent) and when it was given (date).
 */
public class testimonial {
    private String rating, discription, date, providarname, imgthumb, dateevent;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProvidarname() {
        return providarname;
    }

    public void setProvidarname(String providarname) {
        this.providarname = providarname;
    }

    public String getImgthumb() {
        return imgthumb;
    }

    public void setImgthumb(String imgthumb) {
        this.imgthumb = imgthumb;
    }

    public String getDateevent() {
        return dateevent;
    }

    public void setDateevent(String dateevent) {
        this.dateevent = dateevent;
    }
}
