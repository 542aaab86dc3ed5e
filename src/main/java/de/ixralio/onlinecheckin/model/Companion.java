/*
 * Holds one companion's id, names, barcode, status and child and check-in flags, together with the
 * status strings that ApiResponse.getStatusIcon compares against, ignoring case.
 */
package de.ixralio.onlinecheckin.model;

public class Companion {
    private int id;
    private String firstname;
    private String lastname;
    private String barcode;
    private String status;

    public static final String STATUS_CONFIRMED = "confirmed";
    public static final String STATUS_PRESENT = "present";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private boolean child;

    public String getBarcode() {
        return barcode;
    }

    private boolean no_checkin = false;

    /**
     * Returns the inverse of no_checkin, which starts false, so getCheckin is true until
     * setNoCheckin(true) is called.
     */
    public boolean getCheckin() {
        return !no_checkin;
    }

    public void setNoCheckin(boolean no_checkin) {
        this.no_checkin = no_checkin;
    }

    public boolean getChild() {
        return child;
    }

    public String getFirstname() {
        return firstname;
    }

    public int getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }
}
