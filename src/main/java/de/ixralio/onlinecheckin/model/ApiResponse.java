/*
 * Holds one check-in result (status, program, barcode, names and an optional list of companions)
 * and derives a status icon and a localized message from it. No constructor or setter here assigns
 * the fields, so a fresh instance reads false and nulls until something fills them.
 */
package de.ixralio.onlinecheckin.model;

import app.resources2.DrawableIds;

import app.util.AppConstants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ApiResponse {

    private boolean success;

    private String message;
    private String status;
    private String program;
    private ArrayList<Companion> companion;
    private String barcode;
    private String firstname;
    private String lastname;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Status is compared with Companion's constants ignoring case, e.g. "CONFIRMED" gives the
     * confirmed icon; null or any other text keeps the reserved icon.
     */
    public int getStatusIcon() {
        int statusIcon = DrawableIds.ic_custom_status_reserved;
        if(getStatus()!=null&&getStatus().equalsIgnoreCase(Companion.STATUS_CONFIRMED)) {
            statusIcon = DrawableIds.ic_custom_status_confirmed;
        }else if(getStatus()!=null&&getStatus().equalsIgnoreCase(Companion.STATUS_PRESENT)){
            statusIcon = DrawableIds.ic_custom_status_present;
        }

        return statusIcon;
    }

    public String getMessage() {
        return message;
    }

    @SuppressLint("DiscouragedApi")
    public String getMessageDict(Context context) {
        // The message text is used as the name of a string resource in the app's own package and
        // looked up at run time.
        int resId = context.getResources().getIdentifier(getMessage(), "string", context.getPackageName());
        Log.e(AppConstants.appName, "RessourceID: "+resId+", message: "+getMessage());
        if (resId == 0) {
            return getMessage(); // String nicht gefunden → Original-Key zurückgeben
        }
        return context.getString(resId); // Übersetzter String
    }

    public String getStatus() {
        return status;
    }

    public String getProgram() {
        return program;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    /**
     * Only the upper bound is checked: any i at or past the count, including every i when the list
     * is null, gives null, while a negative i is passed to the list.
     */
    public Companion getCompanion(int i) {
        if (i<getCompanionCount()) {
            return companion.get(i);
        }else{
            return null;
        }
    }

    public List<Companion> getCompanion() {
        return companion;
    }

    public int getCompanionCount() {
        // Treats a missing list as empty, which is what lets getCompanion(int) bounds-check
        // without its own null test.
        return companion!=null?companion.size():0;
    }

}
