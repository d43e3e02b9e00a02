/*
 * Holds one Gson-parsed response: a status, three row counts and an inbox count, all kept as
 * strings, plus two lists of Hubpage entries. Each @SerializedName gives the exact JSON key.
 * @Expose only has an effect when the Gson instance excludes fields that lack it.
 */
package com.ixranix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HubSiteList {
    /**
     * Kept as the raw string from the response; this class does not interpret it.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Row counts and the inbox count arrive as strings, so callers must parse them before any
     * arithmetic, and a non-numeric value fails at that point.
     */
    @SerializedName("hubrows")
    @Expose
    private String hubrows;
    @SerializedName("eventrows")
    @Expose
    private String eventrows;
    @SerializedName("followingrows")
    @Expose
    private String followingrows;
    @SerializedName("inboxcount")
    @Expose
    private String inboxcount;
    /**
     * Starts as null, so a response without this key leaves it null and callers must check before
     * iterating.
     */
    @SerializedName("hubpagelist")
    @Expose
    private List<Hubpage> hubpagelist = null;


    /**
     * Uses the same Hubpage element type as hubpagelist, so both lists parse entries with the same
     * field mapping.
     */
    @SerializedName("allhubsitelists")
    @Expose
    private List<Hubpage> allhubsitelists = null;


    public List<Hubpage> getAllhubsitelists() {
        return allhubsitelists;
    }

    public void setAllhubsitelists(List<Hubpage> allhubsitelists) {
        this.allhubsitelists = allhubsitelists;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHubrows() {
        return hubrows;
    }

    public void setHubrows(String hubrows) {
        this.hubrows = hubrows;
    }

    public String getEventrows() {
        return eventrows;
    }

    public void setEventrows(String eventrows) {
        this.eventrows = eventrows;
    }

    public String getFollowingrows() {
        return followingrows;
    }

    public void setFollowingrows(String followingrows) {
        this.followingrows = followingrows;
    }

    public String getInboxcount() {
        return inboxcount;
    }

    public void setInboxcount(String inboxcount) {
        this.inboxcount = inboxcount;
    }

    public List<Hubpage> getHubpagelist() {
        return hubpagelist;
    }

    public void setHubpagelist(List<Hubpage> hubpagelist) {
        this.hubpagelist = hubpagelist;
    }


}
