/*
 * Holds the data of one auction as plain fields with getters and setters and no logic of its own.
 * Nothing here checks or links its values, so each field holds only what a caller sets.
 */
package com.dradera.dradera.Data.Models;

public class HUBAuction extends BaseModel {
    int Id;
    int BatchId;
    String Name;
    /**
     * Start and End are kept as raw strings; nothing here parses or orders them.
     */
    String Start;
    String End;
    boolean HallBidOnly;
    boolean Registered;
    boolean Hidden;
    /**
     * The three totals are independent; nothing here keeps TotalUpcoming and TotalClosed
     * consistent with TotalLots.
     */
    int TotalLots;
    int TotalUpcoming;
    int TotalClosed;
    boolean Online;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getBatchId() {
        return BatchId;
    }

    public void setBatchId(int batchId) {
        BatchId = batchId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        Start = start;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public boolean isHallBidOnly() {
        return HallBidOnly;
    }

    public void setHallBidOnly(boolean hallBidOnly) {
        HallBidOnly = hallBidOnly;
    }

    public boolean isRegistered() {
        return Registered;
    }

    public void setRegistered(boolean registered) {
        Registered = registered;
    }

    public boolean isHidden() {
        return Hidden;
    }

    public void setHidden(boolean hidden) {
        Hidden = hidden;
    }

    public int getTotalLots() {
        return TotalLots;
    }

    public void setTotalLots(int totalLots) {
        TotalLots = totalLots;
    }

    public int getTotalUpcoming() {
        return TotalUpcoming;
    }

    public void setTotalUpcoming(int totalUpcoming) {
        TotalUpcoming = totalUpcoming;
    }

    public int getTotalClosed() {
        return TotalClosed;
    }

    public void setTotalClosed(int totalClosed) {
        TotalClosed = totalClosed;
    }

    public boolean isOnline() {
        return Online;
    }

    public void setOnline(boolean online) {
        Online = online;
    }
}
