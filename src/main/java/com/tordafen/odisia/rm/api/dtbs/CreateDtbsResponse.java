/*
 * Response holder for a list of DtbsDto items; the list stays null until setDtbs is called.
 */
package com.tordafen.odisia.rm.api.dtbs;

import java.util.List;

public class CreateDtbsResponse {
    private List<DtbsDto> dtbs;

    public List<DtbsDto> getDtbs() {
        return dtbs;
    }

    public void setDtbs(List<DtbsDto> dtbs) {
        this.dtbs = dtbs;
    }
}
