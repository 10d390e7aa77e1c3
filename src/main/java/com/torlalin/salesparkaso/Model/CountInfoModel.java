/*
 * Holds one set of counts and targets as plain String values that are filled through setters and
 * read back through getters, with no conversion, validation or derived computation in between.
 * Only the implicit no-argument constructor exists, so every field starts as null and stays null
 * until its setter runs. Any getter can therefore return null for a figure that was never
 * supplied. The per-record figures sit alongside four aggregate fields prefixed allSe, and nothing
 * links the two groups or keeps either one consistent.
 */
package com.torlalin.salesparkaso.Model;

public class CountInfoModel
{

    /**
     * Every figure here is kept as text, including counts, distances, targets and percentages, so
     * any arithmetic or comparison needs parsing by the reader. For example, "12.5" parses with
     * Double.parseDouble but not with Integer.parseInt, and null or blank text fails both. The
     * fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String totalMarket,totalBusinessTarget,totalBusinessTargetAchieved,kms_driven,
            wjp_by_you,journeyplan_count,schoolremaining,schoolvisited,totalparties_eligibility,
                totalparties_accuracy,schooleligibility,visits_eligibility,collection_eligibility,
                journeyplan_eligibility,journeyplan_accuracy,orders,se_id,sename,
            totalBusinessTargetInPercentage,totalBusinessTargetAchievedInPercentage,

    schoolvisitttarget,collection_target,achievement,total_receipt,star_visit_target,visited,no_of_schools,live_with,remaining;

    /**
     * These aggregate fields are set independently of the per-record fields above, so setting
     * totalBusinessTarget, for example, leaves allSeTotalBusinessTarget unchanged.
     */
    String allSeTotalSchools,allSeTotalBusinessTarget,allSeTotalNextTarget,allSeTotalAchievedTarget;

    /**
     * Returns whatever the last setAllSeTotalBusinessTarget call stored, or null if it was never
     * called.
     */
    public String getAllSeTotalBusinessTarget() {
        return allSeTotalBusinessTarget;
    }

    /**
     * Stores the string as given, with no trimming or checks; an empty string is kept as empty and
     * stays distinct from null.
     */
    public void setAllSeTotalBusinessTarget(String allSeTotalBusinessTarget) {
        this.allSeTotalBusinessTarget = allSeTotalBusinessTarget;
    }

    public String getAllSeTotalAchievedTarget() {
        return allSeTotalAchievedTarget;
    }

    public void setAllSeTotalAchievedTarget(String allSeTotalAchievedTarget) {
        this.allSeTotalAchievedTarget = allSeTotalAchievedTarget;
    }

    public String getAllSeTotalNextTarget() {
        return allSeTotalNextTarget;
    }

    public void setAllSeTotalNextTarget(String allSeTotalNextTarget) {
        this.allSeTotalNextTarget = allSeTotalNextTarget;
    }

    public String getAllSeTotalSchools() {
        return allSeTotalSchools;
    }

    public void setAllSeTotalSchools(String allSeTotalSchools) {
        this.allSeTotalSchools = allSeTotalSchools;
    }

    /**
     * Accessor pairs do not follow field order: the matching setter sits further down, after the
     * se_id pair, so search by name when editing.
     */
    public String getTotalparties_eligibility() {
        return totalparties_eligibility;
    }

    /**
     * sename and se_id are independent fields, and setting one neither sets nor checks the other.
     */
    public String getSename() {
        return sename;
    }

    public void setSename(String sename) {
        this.sename = sename;
    }

    public String getSe_id() {
        return se_id;
    }

    public void setSe_id(String se_id) {
        this.se_id = se_id;
    }

    public void setTotalparties_eligibility(String totalparties_eligibility) {
        this.totalparties_eligibility = totalparties_eligibility;
    }

    public String getSchoolremaining() {
        return schoolremaining;
    }

    public void setSchoolremaining(String schoolremaining) {
        this.schoolremaining = schoolremaining;
    }

    public String getSchoolvisited() {
        return schoolvisited;
    }

    public void setSchoolvisited(String schoolvisited) {
        this.schoolvisited = schoolvisited;
    }

    /**
     * The accessor spelling matches the field schoolvisitttarget exactly, so renaming either one
     * means renaming the pair and every caller of getSchoolvisitttarget or setSchoolvisitttarget.
     */
    public String getSchoolvisitttarget() {
        return schoolvisitttarget;
    }

    public void setSchoolvisitttarget(String schoolvisitttarget) {
        this.schoolvisitttarget = schoolvisitttarget;
    }

    public String getSchooleligibility() {
        return schooleligibility;
    }

    public void setSchooleligibility(String schooleligibility) {
        this.schooleligibility = schooleligibility;
    }

    public String getVisits_eligibility() {
        return visits_eligibility;
    }

    public void setVisits_eligibility(String visits_eligibility) {
        this.visits_eligibility = visits_eligibility;
    }

    public String getCollection_eligibility() {
        return collection_eligibility;
    }

    public void setCollection_eligibility(String collection_eligibility) {
        this.collection_eligibility = collection_eligibility;
    }

    public String getJourneyplan_eligibility() {
        return journeyplan_eligibility;
    }

    public void setJourneyplan_eligibility(String journeyplan_eligibility) {
        this.journeyplan_eligibility = journeyplan_eligibility;
    }


    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getTotalparties_accuracy() {
        return totalparties_accuracy;
    }

    public void setTotalparties_accuracy(String totalparties_accuracy) {
        this.totalparties_accuracy = totalparties_accuracy;
    }


    public String getNo_of_schools() {
        return no_of_schools;
    }

    public void setNo_of_schools(String no_of_schools) {
        this.no_of_schools = no_of_schools;
    }

    public String getLive_with() {
        return live_with;
    }

    public void setLive_with(String live_with) {
        this.live_with = live_with;
    }

    /**
     * remaining is a separate field from schoolremaining; each has its own accessor pair, and
     * neither is derived from the other.
     */
    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getStar_visit_target() {
        return star_visit_target;
    }

    public void setStar_visit_target(String star_visit_target) {
        this.star_visit_target = star_visit_target;
    }

    /**
     * visited and schoolvisited are also separate, and nothing here compares either one with
     * star_visit_target or schoolvisitttarget.
     */
    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getCollection_target() {
        return collection_target;
    }

    public void setCollection_target(String collection_target) {
        this.collection_target = collection_target;
    }

    public String getTotal_receipt() {
        return total_receipt;
    }

    public void setTotal_receipt(String total_receipt) {
        this.total_receipt = total_receipt;
    }


    public String getJourneyplan_accuracy() {
        return journeyplan_accuracy;
    }

    public void setJourneyplan_accuracy(String journeyplan_accuracy) {
        this.journeyplan_accuracy = journeyplan_accuracy;
    }


    public String getJourneyplan_count() {
        return journeyplan_count;
    }

    public void setJourneyplan_count(String journeyplan_count) {
        this.journeyplan_count = journeyplan_count;
    }

    public String getWjp_by_you() {
        return wjp_by_you;
    }

    public void setWjp_by_you(String wjp_by_you) {
        this.wjp_by_you = wjp_by_you;
    }

    /**
     * kms_driven is kept exactly as given, so a value like "12.5" keeps its decimal, and any unit
     * or rounding handling falls to the reader.
     */
    public String getKms_driven() {
        return kms_driven;
    }

    public void setKms_driven(String kms_driven) {
        this.kms_driven = kms_driven;
    }

    public String getTotalMarket() {
        return totalMarket;
    }

    public void setTotalMarket(String totalMarket) {
        this.totalMarket = totalMarket;
    }


    public String getTotalBusinessTarget() {
        return totalBusinessTarget;
    }

    public void setTotalBusinessTarget(String totalBusinessTarget) {
        this.totalBusinessTarget = totalBusinessTarget;
    }

    public String getTotalBusinessTargetAchieved() {
        return totalBusinessTargetAchieved;
    }

    public void setTotalBusinessTargetAchieved(String totalBusinessTargetAchieved) {
        this.totalBusinessTargetAchieved = totalBusinessTargetAchieved;
    }

    /**
     * The stored percentage is not computed from totalBusinessTarget. Whatever text is set comes
     * back unchanged, so it can disagree with the raw target if only one of them is updated.
     */
    public String getTotalBusinessTargetInPercentage() {
        return totalBusinessTargetInPercentage;
    }

    public void setTotalBusinessTargetInPercentage(String totalBusinessTargetInPercentage) {
        this.totalBusinessTargetInPercentage = totalBusinessTargetInPercentage;
    }

    /**
     * Setting totalBusinessTargetAchieved to "50" and totalBusinessTarget to "200" does not make
     * this getter return "25". It returns only what setTotalBusinessTargetAchievedInPercentage
     * last stored, or null.
     */
    public String getTotalBusinessTargetAchievedInPercentage() {
        return totalBusinessTargetAchievedInPercentage;
    }

    public void setTotalBusinessTargetAchievedInPercentage(String totalBusinessTargetAchievedInPercentage) {
        this.totalBusinessTargetAchievedInPercentage = totalBusinessTargetAchievedInPercentage;
    }
}
