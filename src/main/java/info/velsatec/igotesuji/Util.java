/*
 * Static helpers: openFile and closeFile manage one shared stream on the asset joseki.dat,
 * swallowing any exception, and clonePoint deep-copies a Vector of Points.
 */
package info.velsatec.igotesuji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;

import java.io.InputStream;
import java.util.Vector;

public class Util {

    private static InputStream is;
    private static AssetManager am;

    private Util(){
    }

    static void openFile(Context con) {
        am = con.getAssets();
        try {
           is = am.open("joseki.dat");
        } catch (Exception e) {}
    }

    /**
     * Closes the data file. The asset manager is the application's own and stays open.
     */
    static void closeFile() {
        try {
            is.close();
        } catch (Exception e) {}
    }

    //＜＜＜　Point配列のクローンを作成する　＞＞＞

    static Vector clonePoint(Vector v) {
        Vector nv = new Vector();
        Point p, np;
        for (int i = 0; i < v.size(); i++) {
            p = (Point) v.elementAt(i);
            np = new Point(p.x, p.y);
            nv.addElement(np);
        }
        return nv;
    }



}
