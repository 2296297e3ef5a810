package com.tordafen.odisia.broker.api;

/**
 * Paging base of the Broker lists: a page shorter than pageSize is the last one.
 */
public class ListDto {

    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }
}
