/*
 * Plays moves on a bare Goban to check capture, undo and redo, and the suicide rule; points are
 * written as two letters from a to s, as in a record.
 */
package info.velsatec.igotesuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Point;

import org.junit.Test;

public class GobanTest implements GoConst {

    private final Goban goban = new Goban();

    private static Point pt(String s) {
        return new Point(s.charAt(0) - 'a' + 1, s.charAt(1) - 'a' + 1);
    }

    private void utu(String... points) {
        for (String s : points) {
            // The point's letters are the message, so a refused move names itself.
            assertEquals(s, true, goban.utu(pt(s)));
        }
    }

    @Test
    public void captureComesBackOnStepBackAndGoesAgainOnStepForward() {
        // Black ab, white aa, black ba: the white stone at (1,1) loses its last liberty.
        utu("ab", "aa", "ba");
        assertEquals(NASI, goban.getIsi(1, 1));
        goban.prev();
        assertEquals(SIRO, goban.getIsi(1, 1));
        assertEquals(NASI, goban.getIsi(2, 1));
        goban.next();
        assertEquals(NASI, goban.getIsi(1, 1));
        assertEquals(KURO, goban.getIsi(2, 1));
        // A new move after a step back replaces the moves after it.
        goban.prev();
        utu("ss");
        assertEquals(3, goban.getTejun().getKirokuTesu());
        assertEquals(SIRO, goban.getIsi(1, 1));
    }

    @Test
    public void suicideIsRefusedUnlessItCaptures() {
        goban.setIsi(pt("ab"), SIRO);
        goban.setIsi(pt("ba"), SIRO);
        assertFalse(goban.utu(pt("aa")));
        assertEquals(NASI, goban.getIsi(1, 1));
        assertEquals(0, goban.getTejun().getTesu());
        // An occupied point is refused too.
        assertFalse(goban.utu(pt("ab")));

        goban.setIsi(pt("ac"), KURO);
        goban.setIsi(pt("bb"), KURO);
        // White ab is now closed in by aa, bb, ac and the edge, so aa captures it and is allowed.
        utu("aa");
        assertEquals(NASI, goban.getIsi(1, 2));
        assertEquals(1, goban.getTejun().getNowToruSu());
    }
}
