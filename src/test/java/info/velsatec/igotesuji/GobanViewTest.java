/*
 * Checks GobanView's record reading without a screen: the xyj turns, a record whose first move is
 * white, and that every record in the bundled asset replays move by move.
 */
package info.velsatec.igotesuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GobanViewTest implements GoConst {

    private final GobanView view = new GobanView(RuntimeEnvironment.getApplication(), null);

    @Test
    public void xyjTurnsEveryPointRead() {
        // Each row is xyj and where cb, the first move, must land; e.g. xyj 7 mirrors (3,2) to
        // (17,18) and swaps it to (18,17).
        int[][] turns = {{1, 17, 2}, {2, 3, 18}, {4, 2, 3}, {7, 18, 17}};
        for (int[] turn : turns) {
            view.setXYJ(turn[0]);
            view.init();
            view.readKifu("AB[aa]B[cb]", false);
            assertEquals("xyj " + turn[0], new Point(turn[1], turn[2]), view.getTejun().getLocate(1));
        }
    }

    @Test
    public void recordStartingWithWhiteGivesOddMovesToWhite() {
        view.init();
        view.readKifu("AB[bb]W[ca]B[ba]", true);
        // With kaito true the moves are played, so the board's record holds their colours.
        assertEquals(SIRO, view.getGobanTejun().getIsiIro(1));
        assertEquals(KURO, view.getGobanTejun().getIsiIro(2));
    }

    @Test
    public void everyRecordOfTheAssetReplays() {
        // Opened read-only from the source tree, so the test never changes the asset.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("src/main/assets/" + DBHelper.DB_NAME_ASSET, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select _id, kifu, a2, a3, a4 from test", null);
        int records = 0;
        while (c.moveToNext()) {
            for (int i = 1; i <= 4; i++) {
                String kifu = c.getString(i);
                if (kifu == null || kifu.equals("")) continue;
                view.init();
                view.readKifu(kifu, true);
                String name = "_id " + c.getInt(0) + " column " + i;
                assertTrue(name, view.getTejun().getKirokuTesu() > 0);
                // Equal counts mean utu accepted every move of the record.
                assertEquals(name, view.getTejun().getKirokuTesu(), view.getGobanTejun().getTesu());
                records++;
            }
        }
        c.close();
        db.close();
        assertTrue(records > 8);
    }
}
