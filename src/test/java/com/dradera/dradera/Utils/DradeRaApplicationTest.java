/*
 * Checks the application's start-up under Robolectric: the running application is the generated
 * DradeRaApplication_ instance, a crash-reporting Timber tree is planted and forwards errors, the
 * DBFlow database is registered by name with an empty lot table, and Hawk accepts writes and
 * reads.
 */
package com.dradera.dradera.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.dradera.dradera.Data.Database.DradeRaDb;
import com.dradera.dradera.Data.Models.Lot;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class DradeRaApplicationTest {

    /**
     * Android starts the manifest's application class; its onCreate plants the crash-reporting
     * tree, registers the database and initialises Hawk.
     */
    @Test
    public void startUpPlantsCrashReportingTreeAndInitialisesDatabaseAndHawk() {
        // getInstance must return the object Robolectric created, which shows the manifest names
        // the generated class.
        assertSame(RuntimeEnvironment.getApplication(), DradeRaApplication_.getInstance());

        assertTrue(Timber.forest().stream().anyMatch(t -> t instanceof DradeRaApplication.CrashReportingTree));
        Exception failure = new Exception("call failed");
        // An error logged through Timber must reach the FirebaseCrashlytics tag at ERROR level
        // with the same throwable, compared by identity.
        Timber.e(failure, "call failed");
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.throwable == failure));

        assertEquals("DradeRa", FlowManager.getDatabase(DradeRaDb.class).getDatabaseName());
        // A fresh test database holds no lots.
        assertTrue(SQLite.select().from(Lot.class).queryList().isEmpty());

        assertTrue(Hawk.isBuilt());
        // A write and read back shows Hawk works, not only that its init ran.
        Hawk.put("USER_ID", "7");
        assertEquals("7", Hawk.get("USER_ID"));
    }
}
