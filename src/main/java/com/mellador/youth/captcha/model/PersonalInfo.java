/*
 * Holds a user's profile as six strings (name, email, mobile number, photo URL, date of birth and
 * gender), read back only through getters because no setters exist.
 */
package com.mellador.youth.captcha.model;

public class PersonalInfo {

    private String name;
    private String email;
    private String mobile;
    private String photoUrl;
    private String dateOfBirth;
    private String gender;

    /**
     * Leaves every field null.
     */
    public PersonalInfo() {
    }

    /**
     * Stores each argument as given, with no checks, so null or blank values pass straight
     * through.
     */
    public PersonalInfo(String name, String email, String mobile, String photoUrl, String dateOfBirth, String gender) {
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.photoUrl = photoUrl;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }
}
