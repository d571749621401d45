package com.dradera.dradera.Utils;

/**
 * The application class named in the manifest. The instance is kept once onCreate has run.
 */
public final class DradeRaApplication_
    extends DradeRaApplication
{

    private static DradeRaApplication INSTANCE_;

    public static DradeRaApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
