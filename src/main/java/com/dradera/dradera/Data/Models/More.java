/*
 * A value with a URI, read from JSON under "Value" and "Uri" and exposed through two getters.
 */
package com.dradera.dradera.Data.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class More extends BaseModel {

    @JsonProperty("Value")
    String value;
    @JsonProperty("Uri")
    String uri;

    public String getValue() {
        return value;
    }

    public String getUri() {
        return uri;
    }
}
