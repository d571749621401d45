/*
 * Holds the REST helper, context and activity that subclasses set up, and exposes the first two
 * through getters.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;

import com.dradera.dradera.Data.API.RestHelper;

abstract class BaseService {

    protected RestHelper mRest;

    protected Context mContext;

    protected Activity mActivity;

    public RestHelper getRest() {
        return mRest;
    }

    public Context getContext() {
        return mContext;
    }
}
