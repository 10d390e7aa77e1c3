/*
 * Stores one commission row's amount, narration and date-time, all as text. It is built empty and
 * filled through the setters, so every field is null until set.
 */
package com.torlalin.salesparkaso.Model;

public class CommissionModel {
    /**
     * The amount is kept as a String, so it keeps whatever form the source gives, such as "750".
     */
    String commisionamount, commissionnarration, commissiondatetime;

    public CommissionModel() {
    }

    public String getCommisionamount() {
        return commisionamount;
    }

    public void setCommisionamount(String commisionamount) {
        this.commisionamount = commisionamount;
    }

    public String getCommissionnarration() {
        return commissionnarration;
    }

    public void setCommissionnarration(String commissionnarration) {
        this.commissionnarration = commissionnarration;
    }

    public String getCommissiondatetime() {
        return commissiondatetime;
    }

    public void setCommissiondatetime(String commissiondatetime) {
        this.commissiondatetime = commissiondatetime;
    }
}
