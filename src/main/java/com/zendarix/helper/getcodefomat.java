package com.zendarix.helper;

/**
 * One entry of R.raw.countries: the calling code, the number format, the country name and the
 * country's ISO code.
 */
public class getcodefomat {

    String c_code;
    String c_format;
    String c_countryname;
    String c_countrycode;

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public void setC_format(String c_format) {
        this.c_format = c_format;
    }

    public String getC_countryname() {
        return c_countryname;
    }

    public void setC_countryname(String c_countryname) {
        this.c_countryname = c_countryname;
    }

    public String getC_countrycode() {
        return c_countrycode;
    }

    public void setC_countrycode(String c_countrycode) {
        this.c_countrycode = c_countrycode;
    }
}
