/*
 * Pairs a djpId with a pending intent request code, both stored as strings and exposed only
 * through plain getters and setters.
 */
package com.torlalin.salesparkaso.Model;

public class CancelAlarm {
    String djpId;

    public String getDjpId() {
        return djpId;
    }

    public void setDjpId(String djpId) {
        this.djpId = djpId;
    }

    public String getPendingIntentUniqueRequestCode() {
        return pendingIntentUniqueRequestCode;
    }

    public void setPendingIntentUniqueRequestCode(String pendingIntentUniqueRequestCode) {
        this.pendingIntentUniqueRequestCode = pendingIntentUniqueRequestCode;
    }

    /**
     * Like djpId, this stays null until its setter runs, because the class has no constructor that
     * sets it.
     */
    String pendingIntentUniqueRequestCode;
}
