/*
 * Holds one business-target row as strings. The five-argument constructor fills the id, seId,
 * seName, and the target and achieved values. seNextTarget and url are set only through their
 * setters and stay null otherwise. The no-argument constructor leaves all seven fields null.
 */
package com.torlalin.salesparkaso.Model;

public class TotalBusinessTargetModel {

    private String seNextTarget;
    private String url;

    public TotalBusinessTargetModel(){ }

    /**
     * Stores its arguments in the given order, with seBusinessTarget before seAchievedTarget. Both
     * are strings, so a swap would not be caught by the compiler.
     */
    public TotalBusinessTargetModel(String totalBusinessTargetId, String seId, String seName, String seBusinessTarget, String seAchievedTarget) {
        this.totalBusinessTargetId = totalBusinessTargetId;
        this.seId = seId;
        this.seName = seName;
        this.seBusinessTarget = seBusinessTarget;
        this.seAchievedTarget = seAchievedTarget;

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSeNextTarget() {
        return seNextTarget;
    }

    public void setSeNextTarget(String seNextTarget) {
        this.seNextTarget = seNextTarget;
    }

    private String totalBusinessTargetId;
    private String seId;
    private String seName;
    private String seBusinessTarget;
    private String seAchievedTarget;

    public String getTotalBusinessTargetId() {
        return totalBusinessTargetId;
    }

    public void setTotalBusinessTargetId(String totalBusinessTargetId) {
        this.totalBusinessTargetId = totalBusinessTargetId;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getSeName() {
        return seName;
    }

    public void setSeName(String seName) {
        this.seName = seName;
    }

    /**
     * Target and achieved values are text. Any progress figure, such as achieved over target,
     * needs both parsed first, with null handled when the row was built empty.
     */
    public String getSeBusinessTarget() {
        return seBusinessTarget;
    }

    public void setSeBusinessTarget(String seBusinessTarget) {
        this.seBusinessTarget = seBusinessTarget;
    }

    public String getSeAchievedTarget() {
        return seAchievedTarget;
    }

    public void setSeAchievedTarget(String seAchievedTarget) {
        this.seAchievedTarget = seAchievedTarget;
    }


}
