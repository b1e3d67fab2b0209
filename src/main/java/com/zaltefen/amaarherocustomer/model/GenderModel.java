/*
 * Keeps one gender option as an id, a name and a code, all strings, with plain getters and setters
 * and no checks.
 */
package com.zaltefen.amaarherocustomer.model;

public class GenderModel {

    /**
     * The accessors copy these underscore names, as in getGender_name, so renaming a field also
     * means renaming its two methods.
     */
    String gender_id,gender_name,gender_code;

    public GenderModel() {
    }

    public GenderModel(String gender_id, String gender_name, String gender_code) {

        this.gender_id=gender_id;
        this.gender_name=gender_name;
        this.gender_code=gender_code;

    }

    public void setGender_id(String gender_id) {
        this.gender_id = gender_id;
    }

    public void setGender_name(String gender_name) {
        this.gender_name = gender_name;
    }

    public void setGender_code(String gender_code) {
        this.gender_code = gender_code;
    }

    public String getGender_id() {
        return gender_id;
    }

    public String getGender_name() {
        return gender_name;
    }

    public String getGender_code() {
        return gender_code;
    }
}
