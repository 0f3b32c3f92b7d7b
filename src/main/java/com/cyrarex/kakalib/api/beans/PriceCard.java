/*
 * Gives cards 4, 7, 8 and 9 a shared type that carries their offer list.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

/**
 * Cards 4, 7, 8 and 9: offers with prices.
 */
public class PriceCard extends BaseCard {

    private static final long serialVersionUID = 1L;

    /**
     * The offers in the order parsed, with the cheapest one flagged through Auction's lowest field
     * rather than by its position in the list.
     */
    private List<Auction> auctionList;

    public List<Auction> getAuctionList() {
        return auctionList;
    }

    public void setAuctionList(List<Auction> auctionList) {
        this.auctionList = auctionList;
    }
}
