// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Saves and deletes a model through the adapter registered for its class. It keeps no state, so
 * subclasses stay plain for Gson, Jackson and Parcel.
 */
public class BaseModel {

    @SuppressWarnings("unchecked")
    public boolean save() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }

    @SuppressWarnings("unchecked")
    public boolean delete() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass()).delete(this);
    }
}
