/*
 * Represents an account entry whose name and number are fixed at construction and whose selection
 * flag alone can be changed later through setSelected.
 */
package com.mellador.youth.captcha.model;

public class SelectedAccount {

    private String accName;
    private String accNumber;
    private boolean isSelected;

    public SelectedAccount(String accName, String accNumber, boolean isSelected) {
        this.accName = accName;
        this.accNumber = accNumber;
        this.isSelected = isSelected;
    }

    public String getAccName() {
        return accName;
    }

    public String getAccNumber() {
        return accNumber;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
