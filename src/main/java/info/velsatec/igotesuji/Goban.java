/*
 * Holds a 19 by 19 position and plays moves on it with the capture and suicide rules. Each move
 * and the stones it took are recorded in a Tejun, so that prev and next can undo and redo them.
 * utu places the next colour and first removes opposing groups left without liberties. It then
 * refuses the move if it captured nothing and has no liberty itself. Points are 1-based and the
 * array has a SOTO edge, so neighbour lookups need no bounds checks.
 */
package info.velsatec.igotesuji;

import android.graphics.Point;

import java.util.Vector;

//＜＜＜　碁盤クラス　＞＞＞
public class Goban implements GoConst
{
    /** The edge around the 1-based points, so that a neighbour is never out of the array. */
    private static final byte SOTO = 3;
    /**
     * Indexed [x][y] from 0 to 20, where rows and columns 0 and 20 hold SOTO.
     */
    private byte[][] ban;
    private Tejun tejun;
    private int okiIsi;

    public Goban() {
        ban = new byte[ROSU + 2][ROSU + 2];
        tejun = new Tejun(this);
        init();
    }

    //＜＜＜　リセット　＞＞＞
    public void init() {
        for (int x = 0; x <= ROSU + 1; x++) {
            for (int y = 0; y <= ROSU + 1; y++) {
                boolean soto = x == 0 || y == 0 || x == ROSU + 1 || y == ROSU + 1;
                ban[x][y] = soto ? SOTO : NASI;
            }
        }
        tejun.init();
        okiIsi = 0;
    }

    public int getOkiIsi() {
        return okiIsi;
    }

    public void setOkiIsi(int okiIsi) {
        this.okiIsi = okiIsi;
    }

    public Tejun getTejun() {
        return tejun;
    }

    public byte getIsi(int x, int y) {
        return ban[x][y];
    }

    //＜＜＜　置き石を置く　＞＞＞
    public void setIsi(Point p, byte iro) {
        ban[p.x][p.y] = iro;
    }

    //＜＜＜　次の色で着手する。打てなければ false　＞＞＞
    public boolean utu(Point p) {
        if (p.x < 1 || p.x > ROSU || p.y < 1 || p.y > ROSU || ban[p.x][p.y] != NASI) return false;
        byte iro = tejun.getNextIsiIro();
        ban[p.x][p.y] = iro;
        Vector toru = new Vector();
        for (Point n : tonari(p)) {
            // iro ^ 3 turns 1 into 2 and 2 into 1; SOTO and NASI never match it.
            if (ban[n.x][n.y] == (iro ^ 3)) {
                Vector aite = kumi(n);
                if (!dameAri(aite)) {
                    for (Object o : aite) {
                        Point t = (Point) o;
                        // The group is removed before the next neighbour is checked, so a group
                        // touching the new stone twice is taken and counted once.
                        ban[t.x][t.y] = NASI;
                    }
                    toru.addAll(aite);
                }
            }
        }
        // 自殺手は打てない
        if (toru.isEmpty() && !dameAri(kumi(p))) {
            ban[p.x][p.y] = NASI;
            return false;
        }
        // Cuts the recorded moves beyond the current one, so that, as GobanTest checks, a move
        // after a step back replaces them.
        tejun.delFrom(tejun.getTesu());
        tejun.add(p, toru);
        tejun.next();
        return true;
    }

    //＜＜＜　一手戻す　＞＞＞
    public void prev() {
        if (tejun.getTesu() == 0) return;
        Point p = tejun.getNowLocate();
        ban[p.x][p.y] = NASI;
        // Captured stones return in the colour opposite the mover. These reads use the current
        // move, so tejun.prev must come last.
        for (int i = 1; i <= tejun.getNowToruSu(); i++) {
            Point t = tejun.getNowToruPoint(i);
            ban[t.x][t.y] = (byte) (tejun.getNowIsiIro() ^ 3);
        }
        tejun.prev();
    }

    //＜＜＜　一手進める　＞＞＞
    public void next() {
        if (tejun.getTesu() >= tejun.getKirokuTesu()) return;
        // Unlike prev, the record steps first, so the getNow calls read the move being replayed.
        tejun.next();
        Point p = tejun.getNowLocate();
        ban[p.x][p.y] = tejun.getNowIsiIro();
        for (int i = 1; i <= tejun.getNowToruSu(); i++) {
            Point t = tejun.getNowToruPoint(i);
            ban[t.x][t.y] = NASI;
        }
    }

    private Point[] tonari(Point p) {
        return new Point[] { new Point(p.x - 1, p.y), new Point(p.x + 1, p.y),
                new Point(p.x, p.y - 1), new Point(p.x, p.y + 1) };
    }

    //＜＜＜　つながった同じ色の石　＞＞＞
    private Vector kumi(Point p) {
        Vector v = new Vector();
        boolean[][] mita = new boolean[ROSU + 2][ROSU + 2];
        mita[p.x][p.y] = true;
        v.addElement(p);
        // v is both the result and the queue: the loop runs until no new same-coloured neighbour
        // is added, and mita keeps a point from being added twice.
        for (int i = 0; i < v.size(); i++) {
            for (Point n : tonari((Point) v.elementAt(i))) {
                if (!mita[n.x][n.y] && ban[n.x][n.y] == ban[p.x][p.y]) {
                    mita[n.x][n.y] = true;
                    v.addElement(n);
                }
            }
        }
        return v;
    }

    //＜＜＜　ダメがあるか　＞＞＞
    private boolean dameAri(Vector kumi) {
        for (Object o : kumi) {
            for (Point n : tonari((Point) o)) {
                if (ban[n.x][n.y] == NASI) return true;
            }
        }
        return false;
    }
}
