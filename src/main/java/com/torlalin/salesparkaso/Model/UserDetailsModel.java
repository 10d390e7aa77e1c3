package com.torlalin.salesparkaso.Model;

/**
 * The logged-in user. Login stores it as Gson JSON under "MyObject" in the "SaleSparkApp"
 * preferences; every screen reads userid and apitoken from there for its API calls. The local
 * user table keeps only the profile picture URL.
 */
public class UserDetailsModel {
    int userid;
    String name, email, apitoken, profilepic;

    public UserDetailsModel() {
    }

    public UserDetailsModel(String profilepic) {
        this.profilepic = profilepic;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getApitoken() {
        return apitoken;
    }

    public void setApitoken(String apitoken) {
        this.apitoken = apitoken;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }
}
