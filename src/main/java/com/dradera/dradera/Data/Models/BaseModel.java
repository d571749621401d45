/*
 * Base class for the app's models: it adds DBFlow model behaviour and makes Jackson skip unknown
 * JSON fields.
 */
package com.dradera.dradera.Data.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel extends com.raizlabs.android.dbflow.structure.BaseModel {
    protected static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
}
