/*
 * Abstract base type marked so Jackson skips unknown JSON properties instead of failing.
 */
package com.dradera.dradera.Data.Objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseObject {
}
