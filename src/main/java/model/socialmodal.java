/*
 * Maps the report's field names onto news_model. Its setters for id, title, image, type, publish
 * time, description and links forward to the parent's setters, so the parent's getters return the
 * same values. The company, dates, share URL and counts are its own private strings. Of those,
 * only the display date and the two counts have getters.
 */
package model;

import com.zendarix.myappointments.news_model;

/**
 * A social post of the trend report. It is the news entry of news_model (id, title, image,
 * type, links, short description, publish time) under the report's names, plus the company that
 * posted it, its display date, share URL and like and comment counts.
 */
public class socialmodal extends news_model {
    private String companyid, companyname, compnayimage, displaydate, publistimeestern, shareurl,
            totalcommentcount, totallinkecount;

    /**
     * There is no getter under this name; the id is read back through getNews_id.
     */
    public void setNewsid(String newsid) {
        setNews_id(newsid);
    }

    public void setNewstitle(String newstitle) {
        setNews_title(newstitle);
    }

    /**
     * Returns the same field as getNews_image_name, so setImage and setNews_image_name replace
     * each other's value.
     */
    public String getImage() {
        return getNews_image_name();
    }

    public void setImage(String image) {
        setNews_image_name(image);
    }

    public String getNewstype() {
        return getNews_type();
    }

    public void setNewstype(String newstype) {
        setNews_type(newstype);
    }

    /**
     * This sets news_publish_time, the value getNews_publish_time returns.
     */
    public void setPublistime(String publistime) {
        setNews_publish_time(publistime);
    }

    public void setShortdescription(String shortdescription) {
        setNews_short_description(shortdescription);
    }

    public void setSouncloudlink(String souncloudlink) {
        setNews_sound_cloud_url(souncloudlink);
    }

    public void setYoutubelink(String youtubelink) {
        setNews_youtube_url(youtubelink);
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setCompnayimage(String compnayimage) {
        this.compnayimage = compnayimage;
    }

    public String getDisplaydate() {
        return displaydate;
    }

    public void setDisplaydate(String displaydate) {
        this.displaydate = displaydate;
    }

    /**
     * This is stored in its own field and never touches news_publish_time, so the two times are
     * kept apart.
     */
    public void setPublistimeestern(String publistimeestern) {
        this.publistimeestern = publistimeestern;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getTotalcommentcount() {
        return totalcommentcount;
    }

    /**
     * The counts are kept as received text; a caller must parse them before using them as numbers.
     */
    public void setTotalcommentcount(String totalcommentcount) {
        this.totalcommentcount = totalcommentcount;
    }

    public String getTotallinkecount() {
        return totallinkecount;
    }

    public void setTotallinkecount(String totallinkecount) {
        this.totallinkecount = totallinkecount;
    }
}
