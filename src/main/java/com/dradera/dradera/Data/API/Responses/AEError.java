package com.dradera.dradera.Data.API.Responses;

/**
 * An error body of the API, such as {"error": "..."}.
 */
public class AEError extends BaseResponse {
}
