/*
 * Body posted to register a push token; Jackson serializes each getter under the capitalized JSON
 * name shown.
 */
package com.dradera.dradera.Data.API.Requests

import com.fasterxml.jackson.annotation.JsonProperty

data class FcmTokenRequest(
    @get: JsonProperty("Id")
    val id: Int,
    @get: JsonProperty("ApplicationName")
    val applicationName: String,
    @get: JsonProperty("FirebaseRegistrationToken")
    val token: String
)
