/*
 * Holds the data for one row of a list that mixes ITEM (0) and SECTION (1) rows, and the type
 * field marks which kind a row is. The constructor fills type and 24 string fields in one call.
 * The list position, the section position and the sub-item count are left at 0 until their setters
 * run. The constructor also skips vCountryCode, vPhoneCode, iCountryId, iStateId and vStateCode,
 * which keep their empty-string defaults until set. Every field is public, so callers can read or
 * write them directly as well as through the accessors, and no method checks or transforms a
 * value.
 */
package com.zendarix.helper;

public class pinnedlist_model {
    /**
     * Value of type for an ordinary row. It is 0, which is also the default of type, so a model
     * counts as an ITEM unless a caller passes or sets SECTION.
     */
    public static final int ITEM = 0;
    /**
     * Value of type for a section row. Only these two constants are defined, and nothing else
     * gives meaning to any other int.
     */
    public static final int SECTION = 1;


    /**
     * Row kind. The constructor overwrites this default with its first argument, and setType can
     * change it later with no check that the value is ITEM or SECTION.
     */
    public int type = ITEM;
    /**
     * These empty-string defaults last only for fields the constructor does not assign. Fields
     * such as text and header take whatever the caller passes, null included.
     */
    public String text = "";
    public String appointment_in_progress = "";
    public String thank_you_sent = "";
    public String vCountryCode = "";
    public String header = "";
    public String txtname = "";
    public String appoint_name = "";
    public String vPhoneCode = "";
    public String iCountryId = "";
    public String iStateId = "";
    public String vStateCode = "";
    /**
     * From here on, strings start as null and ints as 0. Every string below is filled by the
     * constructor, so it holds null only if a caller passes null or sets it later.
     */
    public String appointment_type;
    /**
     * Not taken by the constructor. It and sectionPosition stay 0 until setListPosition and
     * setSectionPosition run, so a row that was never positioned reads as position 0.
     */
    public int listPosition;
    public int sectionPosition;
    public String isappointment_present;
    public String endtime;
    public String appintmnetid;
    public String created_by_type;
    public String created_by_id1;
    public String start_time;
    public String appointmentdate;
    public String servicetype;
    public String day;
    public String phonenumber;
    public String outcall;
    public String email;
    public String isrepeat;
    public String repeatend;
    public String grepeaton;
    public String description;
    public String array_appointment_Datas;
    /**
     * Starts at 0 and changes only through setCountSubItems or a direct write to the public field.
     */
    public int CountSubItems;

    /**
     * Parameter order differs from field order: appointment_type comes second, ahead of text.
     * Since 24 of the 25 parameters are String, swapping two of them still compiles and stores
     * each value in the other field. For example, passing the display text where appointment_type
     * belongs makes getText return the type value instead.
     */
    public pinnedlist_model(int type, String appointment_type, String text, String txtname, String appoint_name, String header, String appointment_in_progress,
                            String thank_you_sent, String isappointment_present,
                            String endtime, String appintmnetid, String created_by_type, String created_by_id1,
                            String start_time, String appointmentdate, String servicetype, String day, String phonenumber, String outcall, String email, String isrepeat, String repeatend, String grepeaton, String description, String array_appointment_Datas
    ) {
        this.type = type;
        this.appointment_type = appointment_type;
        this.text = text;
        this.txtname = txtname;
        this.appoint_name = appoint_name;
        this.header = header;
        this.appointment_in_progress = appointment_in_progress;
        this.thank_you_sent = thank_you_sent;
        this.isappointment_present = isappointment_present;
        this.endtime = endtime;
        this.appintmnetid = appintmnetid;
        this.created_by_type = created_by_type;
        this.created_by_id1 = created_by_id1;
        this.start_time = start_time;
        this.appointmentdate = appointmentdate;

        this.servicetype = servicetype;
        this.day = day;
        this.phonenumber = phonenumber;
        this.outcall = outcall;
        this.email = email;
        this.isrepeat = isrepeat;
        this.repeatend = repeatend;
        this.grepeaton = grepeaton;
        this.description = description;
        this.array_appointment_Datas = array_appointment_Datas;
    }

    /**
     * Returns the stored int unchanged, so any value given to the constructor or setType comes
     * back, even one other than ITEM or SECTION.
     */
    public int getType() {
        return type;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    /**
     * Plain store with no bounds check, so negative or out-of-range positions are kept as given.
     * The same holds for setListPosition.
     */
    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public String getText() {
        return text;
    }


    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public int getCountSubItems() {
        return CountSubItems;
    }

    /**
     * The parameter is lower-case countSubItems and the field is CountSubItems, so the bare
     * assignment needs no this qualifier. Renaming the parameter to match the field would silently
     * turn this into a self-assignment.
     */
    public void setCountSubItems(int countSubItems) {
        CountSubItems = countSubItems;
    }

    public String getvCountryCode() {
        return vCountryCode;
    }

    /**
     * This setter and the four after it are the only methods that change the fields the
     * constructor skips.
     */
    public void setvCountryCode(String vCountryCode) {
        this.vCountryCode = vCountryCode;
    }

    public String getvPhoneCode() {
        return vPhoneCode;
    }

    public void setvPhoneCode(String vPhoneCode) {
        this.vPhoneCode = vPhoneCode;
    }

    public String getiCountryId() {
        return iCountryId;
    }

    public void setiCountryId(String iCountryId) {
        this.iCountryId = iCountryId;
    }

    public String getiStateId() {
        return iStateId;
    }

    public void setiStateId(String iStateId) {
        this.iStateId = iStateId;
    }

    public String getvStateCode() {
        return vStateCode;
    }

    public void setvStateCode(String vStateCode) {
        this.vStateCode = vStateCode;
    }

    public String getAppointment_in_progress() {
        return appointment_in_progress;
    }

    public void setAppointment_in_progress(String appointment_in_progress) {
        this.appointment_in_progress = appointment_in_progress;
    }

    public String getThank_you_sent() {
        return thank_you_sent;
    }

    public void setThank_you_sent(String thank_you_sent) {
        this.thank_you_sent = thank_you_sent;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTxtname() {
        return txtname;
    }

    public void setTxtname(String txtname) {
        this.txtname = txtname;
    }

    public String getAppoint_name() {
        return appoint_name;
    }

    public void setAppoint_name(String appoint_name) {
        this.appoint_name = appoint_name;
    }

    public String getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(String appointment_type) {
        this.appointment_type = appointment_type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIsappointment_present() {
        return isappointment_present;
    }

    public void setIsappointment_present(String isappointment_present) {
        this.isappointment_present = isappointment_present;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAppintmnetid() {
        return appintmnetid;
    }

    public void setAppintmnetid(String appintmnetid) {
        this.appintmnetid = appintmnetid;
    }

    public String getCreated_by_type() {
        return created_by_type;
    }

    public void setCreated_by_type(String created_by_type) {
        this.created_by_type = created_by_type;
    }

    public String getCreated_by_id1() {
        return created_by_id1;
    }

    public void setCreated_by_id1(String created_by_id1) {
        this.created_by_id1 = created_by_id1;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAppointmentdate() {
        return appointmentdate;
    }

    public void setAppointmentdate(String appointmentdate) {
        this.appointmentdate = appointmentdate;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getOutcall() {
        return outcall;
    }

    public void setOutcall(String outcall) {
        this.outcall = outcall;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsrepeat() {
        return isrepeat;
    }

    public void setIsrepeat(String isrepeat) {
        this.isrepeat = isrepeat;
    }

    public String getRepeatend() {
        return repeatend;
    }

    public void setRepeatend(String repeatend) {
        this.repeatend = repeatend;
    }

    public String getGrepeaton() {
        return grepeaton;
    }

    public void setGrepeaton(String grepeaton) {
        this.grepeaton = grepeaton;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArray_appointment_Datas() {
        return array_appointment_Datas;
    }

    public void setArray_appointment_Datas(String array_appointment_Datas) {
        this.array_appointment_Datas = array_appointment_Datas;
    }

    /**
     * Returns the same field as getDescription, so a change made through setDescription shows in
     * both.
     */
    public String description() {
        return description;
    }

    /**
     * Static, so the constants can be read without an instance: getITEM() gives 0 and getSECTION()
     * gives 1.
     */
    public static int getITEM() {
        return ITEM;
    }

    public static int getSECTION() {
        return SECTION;
    }
}
