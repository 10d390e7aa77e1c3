/*
 * Holds a school name and code, optionally with form type, creation time and PDF link. Only pdfUrl
 * has a setter, so the other four fields are fixed by whichever constructor built the object.
 */
package com.torlalin.salesparkaso.Model;

public class SchoolModel {
    private String schoolName;
    private String schoolCode;
    private String formType;
    private String createdAt;
    private String pdfUrl;

    /**
     * Leaves formType, createdAt and pdfUrl null; only the link can be filled in later, through
     * setPdfUrl.
     */
    public SchoolModel(String schoolName, String schoolCode) {
        this.schoolName = schoolName;
        this.schoolCode = schoolCode;
    }

    public SchoolModel(String schoolName, String schoolCode, String formType, String createdAt, String pdfUrl) {
        this.schoolName = schoolName;
        this.schoolCode = schoolCode;
        this.formType = formType;
        this.createdAt = createdAt;
        this.pdfUrl = pdfUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    // Getters
    public String getSchoolName() { return schoolName; }
    public String getSchoolCode() { return schoolCode; }
    public String getFormType() { return formType; }
    public String getCreatedAt() { return createdAt; }
}
