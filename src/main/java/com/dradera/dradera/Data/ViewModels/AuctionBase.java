package com.dradera.dradera.Data.ViewModels;

/**
 * An auction as a group of followed lots. Two bases are equal when their ids are, whatever their
 * names, so a base without a name matches the named one of the same auction.
 */
public class AuctionBase {

    private int id;
    private String name;

    public AuctionBase(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((AuctionBase) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
