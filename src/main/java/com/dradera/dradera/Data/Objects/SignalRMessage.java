package com.dradera.dradera.Data.Objects;

/**
 * The live hub's answer to MakeBid. Parsed with Gson, so the field name is the JSON key.
 */
public class SignalRMessage extends BaseObject {

    String Message;

    public String getMessage() {
        return Message;
    }
}
