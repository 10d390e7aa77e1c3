/*
 * Holds one recent-activity record as plain strings, filled through setters, since the class
 * declares no constructor beyond Java's implicit no-argument one. Every field reads null until its
 * setter runs. Each getter returns exactly what its setter stored, with no parsing, trimming or
 * defaulting. The fields are package-private, so other classes in this package can also read or
 * write them directly without going through the accessors.
 */
package com.torlalin.salesparkaso.Model;

public class RecentActivitiesModel {

    /**
     * Values that look numeric, such as amount and no_of_copies, are kept as strings. Any code
     * that sums or compares them must parse them first and handle null or non-numeric text itself.
     */
    String activityid,activitydesc,activitydate,actvitydesignation,actvitymobile,activitypersonname,actvitylocation,paymenttype,
           receiptno, amount, no_of_copies,paymentreceived ,order_received;
    /**
     * No link is enforced between readstatus and read_by; setting one leaves the other unchanged.
     */
    String readstatus,read_by;
    /**
     * The school and person identifiers sit beside the display names in the same object, but
     * nothing keeps an id and its name consistent. A caller replacing one must set the other too.
     */
    String actvityschoolid,actvitypersonid,activityschoolname,receiptid,actvitypdfurl;

    /**
     * Returns the stored link as given, with no check that it is well formed; it is null if never
     * set.
     */
    public String getActvitypdfurl() {
        return actvitypdfurl;
    }

    public void setActvitypdfurl(String actvitypdfurl) {
        this.actvitypdfurl = actvitypdfurl;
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

    public String getRead_by() {
        return read_by;
    }

    public void setRead_by(String read_by) {
        this.read_by = read_by;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }
}
