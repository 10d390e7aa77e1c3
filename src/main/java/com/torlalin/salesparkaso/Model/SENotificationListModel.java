/*
 * Holds one notification entry, with two constructors for two shapes of payload: one takes a
 * single JSONObject plus a creation time, the other takes a JSONArray. Whichever payload the
 * chosen constructor does not receive stays null. Readers must therefore null-check getDataobj or
 * getJsonArray according to how the entry was built. Setters allow any field to be replaced later.
 */
package com.torlalin.salesparkaso.Model;

import org.json.JSONArray;
import org.json.JSONObject;

public class SENotificationListModel {

    private String notiid,notititle,notitype,senoti_name,noti_readstatus;
    private String notidate,createdAt;
    /**
     * Package-private, like dataobj below, so classes in this package can reach both directly.
     */
    JSONArray jsonArray;
    JSONObject dataobj;

    /**
     * The order is notitype, then notidate, then senoti_name, with createdAt last after the
     * JSONObject. jsonArray is left null here.
     */
    public SENotificationListModel(String notiid, String notititle, String notitype, String notidate, String senoti_name,
                                   String noti_readstatus, JSONObject dataobj, String createdAt) {
        this.notiid = notiid;
        this.notititle = notititle;
        this.notitype = notitype;
        this.notidate = notidate;
        this.senoti_name = senoti_name;
        this.noti_readstatus = noti_readstatus;
        this.dataobj = dataobj;
        this.createdAt=createdAt;
    }

    /**
     * Leaves dataobj and createdAt null, so getCreatedAt returns null for entries built this way.
     */
    public SENotificationListModel(String notiid, String notititle, String notitype, String notidate, String senoti_name,
                                   String noti_readstatus, JSONArray jsonArray) {
        this.notiid = notiid;
        this.notititle = notititle;
        this.notitype = notitype;
        this.notidate = notidate;
        this.senoti_name = senoti_name;
        this.noti_readstatus = noti_readstatus;
        this.jsonArray=jsonArray;
    }

    public String getNoti_readstatus() {
        return noti_readstatus;
    }

    public void setNoti_readstatus(String noti_readstatus) {
        this.noti_readstatus = noti_readstatus;
    }

    public String getSenoti_name() {
        return senoti_name;
    }

    public void setSenoti_name(String senoti_name) {
        this.senoti_name = senoti_name;
    }

    public JSONObject getDataobj() {
        return dataobj;
    }

    public void setDataobj(JSONObject dataobj) {
        this.dataobj = dataobj;
    }

    public String getNotiid() {
        return notiid;
    }

    public void setNotiid(String notiid) {
        this.notiid = notiid;
    }

    public String getNotititle() {
        return notititle;
    }

    public void setNotititle(String notititle) {
        this.notititle = notititle;
    }

    public String getNotitype() {
        return notitype;
    }

    public void setNotitype(String notitype) {
        this.notitype = notitype;
    }

    public String getNotidate() {
        return notidate;
    }

    public void setNotidate(String notidate) {
        this.notidate = notidate;
    }

    /**
     * Returns the same array reference that was stored, so changes made to it by any holder show
     * up here.
     */
    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
