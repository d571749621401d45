/*
 * Writes by hand a version 1 SQLite file named DradeRa.db, holding one Lot row, and then lets the
 * lot service read its stored lots, so the app opens the file and upgrades it. The file must be
 * written and closed before the service first touches the database. The row is then checked
 * through the model, and the file is opened directly again to read its version and the new column.
 */
package com.dradera.dradera.Data.Database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Services.LotService_;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /**
     * A database left by version 1 of the app (Lot without auctionTitlesJSON) is migrated to
     * version 2 when the app opens it, and keeps its followed lot.
     */
    @Test
    public void versionOneDatabaseIsMigratedAndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The file goes to the app's database path under the name the app opens, so the service
        // finds it there.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("DradeRa.db"), null);
        // These are the version 1 Lot columns; auctionTitlesJSON is not among them.
        v1.execSQL("CREATE TABLE `Lot`(`uId` TEXT, `id` INTEGER, `lotId` TEXT, `categoryId` INTEGER, `defaultTitle` TEXT, `defaultDescription` TEXT, `auctionId` INTEGER, `hotLot` INTEGER, `finished` INTEGER, `startDate` TEXT, `endDate` TEXT, `startingBid` INTEGER, `incrementBid` INTEGER, `currentBid` INTEGER, `totalBids` INTEGER, `taxIncluded` INTEGER, `quantity` INTEGER, `defaultImage` TEXT, `currency` TEXT, `valuta` TEXT, `opMoney` REAL, `opMoneyTax` REAL, `opMoneyIsPercentage` INTEGER, `highestBidder` INTEGER, `myBid` INTEGER, PRIMARY KEY(`id`))");
        // Only five columns get values and the others stay NULL, so the migration must keep a row
        // with mostly empty fields.
        v1.execSQL("INSERT INTO `Lot`(`id`, `lotId`, `defaultTitle`, `auctionId`, `currentBid`) VALUES (?, ?, ?, ?, ?)",
                new Object[]{42, "12A", "Bordeaux 1982", 7, 150});
        // user_version 1 is what the open helper compares with the app's schema version to decide
        // on an upgrade.
        v1.setVersion(1);
        // Closing releases the file before the app opens its own connection.
        v1.close();

        // This first access opens the database through the app, which runs the upgrade before the
        // query.
        List<Lot> lots = LotService_.getInstance_(context).getLocallyStoredTrackedLots();

        assertEquals(1, lots.size());
        assertEquals(42, lots.get(0).getId());
        assertEquals("Bordeaux 1982", lots.get(0).getDefaultTitle());
        assertEquals(150, lots.get(0).getCurrentBid());
        // Opening read-only after the migration inspects the file without changing it.
        SQLiteDatabase migrated = SQLiteDatabase.openDatabase(context.getDatabasePath("DradeRa.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, migrated.getVersion());
        // Selecting the new column works only if the upgrade added it, and a count of 1 shows the
        // row survived.
        assertEquals(1, migrated.rawQuery("SELECT `auctionTitlesJSON` FROM `Lot`", null).getCount());
        migrated.close();
    }
}
