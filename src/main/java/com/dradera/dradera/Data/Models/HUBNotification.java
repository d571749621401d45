package com.dradera.dradera.Data.Models;

/**
 * Parsed with Gson, so the field names are the JSON keys.
 */
public class HUBNotification extends BaseModel {
    String Message;
    String Created;

    public String getMessage() {
        return Message;
    }

    public String getCreated() {
        return Created;
    }
}
