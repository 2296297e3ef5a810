/*
 * Pairs an optional signing instant with the TimeSource it was taken from. No constraint links the
 * two, so any time may be combined with any source, including NONE.
 */
package com.tordafen.odisia.broker.api.context.profile;

import java.util.Date;

/**
 * Signing time.
 * Can be setted from client and/or server.
 *
 */
public class SigningTime {

    /**
     * A Date is mutable and is stored and returned by reference, so a caller that changes it also
     * changes this object.
     */
    private Date time;

    protected TimeSource timeSource;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public TimeSource getTimeSource() {
        return timeSource;
    }

    public void setTimeSource(TimeSource timeSource) {
        this.timeSource = timeSource;
    }
}
