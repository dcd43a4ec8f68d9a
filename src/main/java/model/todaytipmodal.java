package model;

/** One business tip of the day report. */
public class todaytipmodal {
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
