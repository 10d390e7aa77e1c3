/*
 * Pairs an expense name with its amount; both are private Strings that can be reached only through
 * the accessors and stay null until set.
 */
package com.torlalin.salesparkaso.Model;

public class ExpenseModel {

    private String expensename,expenseamount;

    public String getExpenseamount() {
        return expenseamount;
    }

    public void setExpenseamount(String expenseamount) {
        this.expenseamount = expenseamount;
    }

    public String getExpensename() {
        return expensename;
    }

    public void setExpensename(String expensename) {
        this.expensename = expensename;
    }
}
