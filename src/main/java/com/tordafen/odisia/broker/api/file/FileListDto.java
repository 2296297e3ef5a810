/*
 * File list response: ListDto extended with a list of FileDto items.
 */
package com.tordafen.odisia.broker.api.file;

import com.tordafen.odisia.broker.api.ListDto;

import java.util.List;

public class FileListDto extends ListDto {

    /**
     * Package-private, so classes in this package can reach it without the accessors.
     */
    List<FileDto> items;

    public List<FileDto> getItems() {
        return items;
    }

    public void setItems(List<FileDto> items) {
        this.items = items;
    }
}
