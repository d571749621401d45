/*
 * Common abstract parent for API responses; Jackson skips unrecognised JSON fields when reading
 * subclasses.
 */
package com.dradera.dradera.Data.API.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseResponse {
}
