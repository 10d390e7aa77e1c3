/*
 * Holds one activity record as thirty string fields about the activity, the person and school
 * involved, payment and order details, the se, a receipt and two locations. Each field has exactly
 * one getter and one setter, and there is no constructor other than the default. A record is
 * therefore filled one field at a time, and any field that is never set stays null. Numeric values
 * such as amounts, copy counts and star values, and flag-like values such as payment received or
 * read status, are all plain text with no allowed values enforced here.
 */
package com.torlalin.salesparkaso.Model;

public class CountActivityModel {
    /**
     * These fields are package-private, so classes in the same package can read or write them
     * directly without going through the accessors.
     */
    String activityspid, activityspname, activitydate, activitydesc, activityid, activitymemberstar, activityschoolstar, donation_received, activity_readstatus, read_by,order_received;
    /**
     * receiptno and receiptid are separate fields, and each setter writes only its own. A caller
     * that needs both to agree must set each of them.
     */
    String actvitypersonid,actvityschoolid,actvitymobile,actvitydesignation,receiptno,activitypersonname,activityschoolname;
    /**
     * amount and order_amount are independent, as are actvitylocation and gpsLocation; setting one
     * never changes the other.
     */
    String paymentreceived,paymenttype,no_of_copies,amount,actvitylocation,order_amount,order_id,se_id,se_name,actvitypdfurl,receiptid,gpsLocation;

    /**
     * Returns the stored text unchanged; nothing here checks that it is a well-formed URL.
     */
    public String getActvitypdfurl() {
        return actvitypdfurl;
    }

    public void setActvitypdfurl(String actvitypdfurl) {
        this.actvitypdfurl = actvitypdfurl;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getSe_name() {
        return se_name;
    }

    public void setSe_name(String se_name) {
        this.se_name = se_name;
    }

    public String getSe_id() {
        return se_id;
    }

    public void setSe_id(String se_id) {
        this.se_id = se_id;
    }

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    /**
     * The copy count is text. For example, "3" has to be parsed with Integer.parseInt before use,
     * and that call throws on null or on non-digit text such as "3 copies".
     */
    public String getNo_of_copies() {
        return no_of_copies;
    }

    public void setNo_of_copies(String no_of_copies) {
        this.no_of_copies = no_of_copies;
    }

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

    /**
     * Returns the raw string as set. The class gives no meaning to its value, so comparisons
     * against expected values are left to the caller.
     */
    public String getDonation_received() {
        return donation_received;
    }

    public void setDonation_received(String donation_received) {
        this.donation_received = donation_received;
    }

    public String getActivity_readstatus() {
        return activity_readstatus;
    }

    public void setActivity_readstatus(String activity_readstatus) {
        this.activity_readstatus = activity_readstatus;
    }

    public String getRead_by() {
        return read_by;
    }

    public void setRead_by(String read_by) {
        this.read_by = read_by;
    }

    /**
     * Like every other getter here, this returns null if setGpsLocation was never called on the
     * instance.
     */
    public String getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }
}
