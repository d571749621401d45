/*
 * Generic API response wrapper whose payload of type T sits in the success field.
 */
package com.dradera.dradera.Data.API.Responses;

public class PostResponse<T> extends BaseResponse {
    T success;

    public T getSuccess() {
        return success;
    }

    public void setSuccess(T success) {
        this.success = success;
    }
}
