/*
 * Carries a feedback report with the device OS version, app version, source, device model,
 * description and numeric type, plus the id and email of the sending user.
 */
package com.dradaren.pro.database;

public class Feedback {

    public static final String DEFAULT_SOURCE = "Android";

    /**
     * Values meant for type; the full constructor and setType store any int without checking it
     * against these.
     */
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_IMPROVEMENT = 2;
    public static final int TYPE_USER_ERROR = 1;

    public String osversion;
    public String version;
    public String source;
    public String model;
    public String description;
    public int type;

    public int user_id;

    public String email;

    public Feedback(){}

    /**
     * Leaves user_id at 0 and email null until setUser is called.
     */
    public Feedback (String osversion, String version, String source, String model, String description, int type){
       this.osversion = osversion;
       this.version = version;
       this.source = source;
       this.model = model;
       this.description = description;
       this.type =  type;
    }

    /**
     * Fills the two user fields that the full constructor leaves unset.
     */
    public void setUser(int userId, String userEmail){
       this.user_id = userId;
       this.email = userEmail;
    }

    /**
     * Leaves out user_id and email.
     */
    @Override
    public String toString(){
       return "Feedback{" +
               "osversion='" + osversion + '\'' +
               ", version='" + version + '\'' +
               ", source='" + source + '\'' +
               ", model='" + model + '\'' +
               ", description='" + description + '\'' +
               ", type=" + type +
               '}';
    }

    public void setOsversion(String osversion){
       this.osversion =  osversion;
    }

    public void setVersion(String version){
       this.version = version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }
}
