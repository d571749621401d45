package com.dradera.dradera.Data.API.Responses;

/**
 * Its content is not used; any JSON object is accepted.
 */
public class PasswordForgetResponse extends BaseResponse {
}
