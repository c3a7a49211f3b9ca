/*
 * Plain holder for a medication's category and generic name, with a no-argument constructor and a
 * getter and setter for each field.
 */
package com.peldefen.nefeseturcare;

public class MedicationData {
    private String catagory;
    private String genericname;
   public MedicationData(){
   }
    public String getGenericname() {
        return genericname;
    }

    public void setGenericname(String genericname) {
        this.genericname = genericname;
    }

    public String getCatagory() {
        return catagory;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }
}
