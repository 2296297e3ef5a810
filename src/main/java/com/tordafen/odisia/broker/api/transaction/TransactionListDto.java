/*
 * Holds one page of Broker transactions; the inherited pageSize tells whether more pages follow.
 */
package com.tordafen.odisia.broker.api.transaction;

import com.tordafen.odisia.broker.api.ListDto;

import java.util.List;

public class TransactionListDto extends ListDto {

    private List<TransactionDto> items;

    public List<TransactionDto> getItems() {
        return items;
    }
}
