/*
 * Holds one news entry as eight string fields, each with a getter and setter that store and return
 * the reference unchanged, with no trimming, parsing or null check. socialmodal extends it and
 * routes its own setter names onto these same fields, so a value set under either name is read
 * back through both.
 */
package com.zendarix.myappointments;

/**
 * Holds the fields of one news entry. All values are strings and
 * stay null until set.
 */
public class news_model {
    /**
     * These fields have package access, so code in this package can read or overwrite them
     * directly and skip the setters; nothing guards a value once it is set.
     */
    String news_id;
    String news_title;
    String news_image_name;
    String news_youtube_url;
    String news_sound_cloud_url;
    String news_type;
    String news_short_description;
    /**
     * The publish time is kept as received text, and nothing here parses or checks its format.
     */
    String news_publish_time;

    public String getNews_id() {
        return news_id;
    }

    /**
     * Each setter simply replaces the field, so a second call wins and passing null puts the field
     * back to its unset state.
     */
    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_image_name() {
        return news_image_name;
    }

    public void setNews_image_name(String news_image_name) {
        this.news_image_name = news_image_name;
    }

    public String getNews_youtube_url() {
        return news_youtube_url;
    }

    public void setNews_youtube_url(String news_youtube_url) {
        this.news_youtube_url = news_youtube_url;
    }

    public String getNews_sound_cloud_url() {
        return news_sound_cloud_url;
    }

    public void setNews_sound_cloud_url(String news_sound_cloud_url) {
        this.news_sound_cloud_url = news_sound_cloud_url;
    }
    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }
    public String getNews_short_description() {
        return news_short_description;
    }

    public void setNews_short_description(String news_short_description) {
        this.news_short_description = news_short_description;
    }
    public String getNews_publish_time() {
        return news_publish_time;
    }

    public void setNews_publish_time(String news_publish_time) {
        this.news_publish_time = news_publish_time;
    }
}
