/*
 * Records a list of move points, a current position tesu within it, and, for each move, a copy of
 * the stones that move removed, keyed by its 1-based number. add appends without moving tesu. next
 * and prev move tesu within 0..size, and delFrom cuts the list and pulls tesu back. Colours and
 * captured counts depend on the parity of the move number and on goban.getOkiIsi().
 */
package info.velsatec.igotesuji;

import android.graphics.Point;

import java.util.Hashtable;
import java.util.Vector;

//＜＜＜　手順クラス　＞＞＞
public class Tejun implements GoConst
{
    private int tesu;		// 着手数
    private Vector tejunList;
    private Hashtable toruHash;
    private Goban goban;

    public Tejun(Goban goban) {
        tesu = 0;
        tejunList = new Vector();
        toruHash = new Hashtable();
        this.goban = goban;
    }

    //＜＜＜　リセット　＞＞＞
    public void init() {
        tesu = 0;
        tejunList.removeAllElements();
        toruHash.clear();
    }

    //＜＜＜　現在の手数を返す　＞＞＞
    public int getTesu() {
        return tesu;
    }

    //＜＜＜　記録されている手数を返す　＞＞＞
    public int getKirokuTesu() {
        return tejunList.size();
    }

    //＜＜＜　棋譜に加える　＞＞＞
    public int add(Point p, Vector removeIsi) {
        // A copy is stored, so later changes to the caller's Point do not alter the record.
        Point pp = new Point(p.x, p.y);
        tejunList.addElement(pp);
        int nTesu = tejunList.size();	// 手順を記録
        // For a point with x 0 the move is still recorded, but no removed stones are stored for
        // it.
        if (p.x == 0) {
            return nTesu;
        }
        if (removeIsi != null && !removeIsi.isEmpty()) {	// とった石があれば
            toruHash.put(new Integer(nTesu), Util.clonePoint(removeIsi));	// とった石を記録
        }
        return nTesu;
    }

    //＜＜＜　棋譜を進める　＞＞＞
    public void next() {
        if (tesu >= tejunList.size()) return;
        ++tesu;
    }

    //＜＜＜　棋譜を戻す　＞＞＞
    public void prev() {
        if (tesu <= 0) return;
        --tesu;
    }

    //＜＜＜　指定手数の色を返す　＞＞＞
    public byte getIsiIro(int n) {
        // Odd moves are KURO and even moves SIRO when goban.getOkiIsi() is below 2; otherwise the
        // two are swapped.
        if (goban.getOkiIsi() < 2) {
            return (n % 2 == 0) ? SIRO : KURO;
        } else {
            return (n % 2 == 0) ? KURO : SIRO;
        }
    }

    //＜＜＜　現在の手順の色を返す　＞＞＞
    public byte getNowIsiIro() {
        return getIsiIro(tesu);
    }

    //＜＜＜　次の手順の色を返す　＞＞＞
    public byte getNextIsiIro() {
        return (byte)(getNowIsiIro() ^ 3);

    }

    //＜＜＜　現在の着手点を返す　＞＞＞
    public Point getNowLocate() {
        return getLocate(tesu);
    }

    //＜＜＜　指定手数の着手点を返す　＞＞＞
    public Point getLocate(int n) {
        // Move numbers start at 1 and map to index n - 1; zero or below yields the point (0, 0).
        if (n <= 0) return new Point(0, 0);
        return (Point)tejunList.elementAt(n - 1);
    }

    //＜＜＜　現在の手でとった石のリストを返す　＞＞＞
    public Vector getNowToruList() {
        return getToruList(tesu);
    }
    //＜＜＜　指定手数でとった石のリストを返す　＞＞＞
    public Vector getToruList(int n) {
        return (Vector)toruHash.get(new Integer(n));
    }

    public Point getNowToruPoint(int n) {
        return (Point)getToruList(tesu).elementAt(n - 1);
    }
    public int getNowToruSu() {
        Vector v = getNowToruList();
        return (v != null) ? v.size() : 0;
    }

    //＜＜＜　指定手数とそれ以後の着手点を取り消す　＞＞＞
    public void delFrom(int n) {
        if (n < 0) return;
        // Removes from the end: with 5 moves and n = 2, moves 5, 4 and 3 and their removed stones
        // are dropped, and tesu falls to 2 if it was higher.
        for (int i = getKirokuTesu(); i > n; i--) {
            toruHash.remove(new Integer(i));
            tejunList.removeElementAt(i - 1);
        }
        if (n < tesu) tesu = n;
    }
    /**
     * Sums the removed stones of moves up to tesu with the parity of col. With getOkiIsi() below 2
     * and col KURO, only moves 1, 3, 5 and so on are counted.
     */
    public int getAgeHama(byte col) {
        boolean flg;
        if (col == KURO) {
            flg = (goban.getOkiIsi() < 2);
        } else {
            flg = (goban.getOkiIsi() >= 2);
        }
        int count = 0;
        for (int i = 1; i <= tesu; i++) {
            Vector tv = getToruList(i);
            if (tv != null && (i % 2) == (flg ? 1 : 0)) {
                count += tv.size();
            }
        }
        return count;
    }

    public String getKifu() {
        String mozi = "";
        Point p;
        for (int i = 0; i < tejunList.size(); i++) {
            p = (Point)tejunList.elementAt(i);
            // Coordinate 1 maps to 'a', so the point (3, 4) becomes "[cd]".
            mozi = mozi + "[" + (char)(p.x + 'a' - 1) + (char)(p.y + 'a' - 1) + "]";
        }
        return mozi;
    }

}
