/*
 * Holds one salary entry as four strings. It is built either all at once through the four-argument
 * constructor or empty and then filled by setters.
 */
package com.torlalin.salesparkaso.Model;

public class SalaryInfoModel {
  /**
   * The salary amount is text, so callers must parse it for any calculation.
   */
  String salarymonthyear,salarydatetime,salary,salaryid;

    public SalaryInfoModel(String salarymonthyear, String salarydatetime, String salary, String salaryid) {
        this.salarymonthyear = salarymonthyear;
        this.salarydatetime = salarydatetime;
        this.salary = salary;
        this.salaryid = salaryid;
    }
    /**
     * Leaves all four fields null until their setters are called.
     */
    public SalaryInfoModel() { }

    public String getSalarymonthyear() {
        return salarymonthyear;
    }

    public void setSalarymonthyear(String salarymonthyear) {
        this.salarymonthyear = salarymonthyear;
    }

    public String getSalarydatetime() {
        return salarydatetime;
    }

    public void setSalarydatetime(String salarydatetime) {
        this.salarydatetime = salarydatetime;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalaryid() {
        return salaryid;
    }

    public void setSalaryid(String salaryid) {
        this.salaryid = salaryid;
    }
}
