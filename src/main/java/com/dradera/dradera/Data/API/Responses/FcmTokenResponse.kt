/*
 * Token registration reply, which Jackson fills from the memberId and firebaseRegistrationToken
 * keys.
 */
package com.dradera.dradera.Data.API.Responses

import com.fasterxml.jackson.annotation.JsonProperty

data class FcmTokenResponse(
    @JsonProperty("memberId")
    val memberId: Int,
    @JsonProperty("firebaseRegistrationToken")
    val token: String
)
