/*
 * Holds one activity record as String fields filled by setters; only the implicit constructor
 * exists, so each value is null until set. Person, school, receipt, payment, order and location
 * details sit side by side with no logic tying them together. Every getter returns exactly what
 * its setter last stored.
 */
package com.torlalin.salesparkaso.Model;

public class DisplayAllActivityModel
{
    /**
     * Field names mix the activity and actvity spellings, and each accessor repeats its field's
     * spelling, as in getActvitymobile versus getActivitypersonname, so callers must use the exact
     * form. Amounts, copy counts and dates are plain text, so "250.00" and "250" are different
     * strings and compare unequal.
     */
    String activitymemberstar,activitydesc,activityid,activitypersonname,activityschoolstar,
            activityspname,activityspid,donation_received,
            actvitymobile,activitydate,actvitylocation,actvitydesignation,receiptno,receiptid, paymenttype,
            amount,no_of_copies,paymentreceived,order_received,actvitypersonid,actvityschoolid,
            activityreadstatus,activityschoolname;

    /**
     * currentLocation is kept apart from actvitylocation, and setting one leaves the other as it
     * was.
     */
    String currentLocation;

    /**
     * This is kept as plain text, and the setter does not check that it is a well-formed URL.
     */
    String actvitypdfurl;


    public String getActvitypdfurl() {
        return actvitypdfurl;
    }

    public void setActvitypdfurl(String actvitypdfurl) {
        this.actvitypdfurl = actvitypdfurl;
    }

    /**
     * receiptid and receiptno are separate fields with separate accessors, and neither is filled
     * from the other.
     */
    public String getReceiptid() {
        return receiptid;
    }

    public void setReceiptid(String receiptid) {
        this.receiptid = receiptid;
    }

    public String getActivityschoolname() {
        return activityschoolname;
    }

    public void setActivityschoolname(String activityschoolname) {
        this.activityschoolname = activityschoolname;
    }

    /**
     * activityreadstatus accepts any string; the class defines no allowed values.
     */
    public String getActivityreadstatus() {
        return activityreadstatus;
    }

    public void setActivityreadstatus(String activityreadstatus) {
        this.activityreadstatus = activityreadstatus;
    }

    public String getActvityschoolid() {
        return actvityschoolid;
    }

    public void setActvityschoolid(String actvityschoolid) {
        this.actvityschoolid = actvityschoolid;
    }

    public String getActvitypersonid() {
        return actvitypersonid;
    }

    public void setActvitypersonid(String actvitypersonid) {
        this.actvitypersonid = actvitypersonid;
    }

    /**
     * order_received, paymentreceived and donation_received are independent text fields, and
     * nothing here checks them against amount or paymenttype.
     */
    public String getOrder_received() {
        return order_received;
    }

    public void setOrder_received(String order_received) {
        this.order_received = order_received;
    }

    public String getPaymentreceived() {
        return paymentreceived;
    }

    public void setPaymentreceived(String paymentreceived) {
        this.paymentreceived = paymentreceived;
    }

    public String getNo_of_copies() {
        return no_of_copies;
    }

    public void setNo_of_copies(String no_of_copies) {
        this.no_of_copies = no_of_copies;
    }

    /**
     * amount is text, so totalling several records means parsing each value. An unset record
     * returns null here, and passing that to new BigDecimal throws NullPointerException.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReceiptno() {
        return receiptno;
    }

    public void setReceiptno(String receiptno) {
        this.receiptno = receiptno;
    }

    public String getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(String paymenttype) {
        this.paymenttype = paymenttype;
    }

    public String getActvitylocation() {
        return actvitylocation;
    }

    public void setActvitylocation(String actvitylocation) {
        this.actvitylocation = actvitylocation;
    }

    public String getActivitypersonname() {
        return activitypersonname;
    }

    public void setActivitypersonname(String activitypersonname) {
        this.activitypersonname = activitypersonname;
    }

    public String getActvitymobile() {
        return actvitymobile;
    }

    public void setActvitymobile(String actvitymobile) {
        this.actvitymobile = actvitymobile;
    }

    public String getActvitydesignation() {
        return actvitydesignation;
    }

    public void setActvitydesignation(String actvitydesignation) {
        this.actvitydesignation = actvitydesignation;
    }

    public String getActivitydate() {
        return activitydate;
    }

    public void setActivitydate(String activitydate) {
        this.activitydate = activitydate;
    }

    public String getActivitydesc() {
        return activitydesc;
    }

    public void setActivitydesc(String activitydesc) {
        this.activitydesc = activitydesc;
    }


    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getActivityspid() {
        return activityspid;
    }

    public void setActivityspid(String activityspid) {
        this.activityspid = activityspid;
    }

    public String getActivityspname() {
        return activityspname;
    }

    public void setActivityspname(String activityspname) {
        this.activityspname = activityspname;
    }

    /**
     * activitymemberstar and activityschoolstar are stored separately and are never compared with
     * each other.
     */
    public String getActivitymemberstar() {
        return activitymemberstar;
    }

    public void setActivitymemberstar(String activitymemberstar) {
        this.activitymemberstar = activitymemberstar;
    }

    public String getActivityschoolstar() {
        return activityschoolstar;
    }

    public void setActivityschoolstar(String activityschoolstar) {
        this.activityschoolstar = activityschoolstar;
    }

    public String getDonation_received() {
        return donation_received;
    }

    public void setDonation_received(String donation_received) {
        this.donation_received = donation_received;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }
}
