/*
 * Throwable that carries the server's parsed AEError so onFailure handlers can read it with
 * getError(); the no-argument form leaves it null.
 */
package com.dradera.dradera.Data.API;

import com.dradera.dradera.Data.API.Responses.AEError;

public class AEThrowable extends Throwable {

    AEError error;

    public AEThrowable () {

    }

    public AEThrowable (AEError error) {
        this.error = error;
    }

    public AEThrowable(String detailMessage, AEError error) {
        super(detailMessage);
        this.error = error;
    }

    public AEError getError() {
        return this.error;
    }
}
