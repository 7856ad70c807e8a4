/*
 * Draws a Goban as a square and turns taps into moves. readKifu parses a record, turning each
 * point by xyj, and keeps the answer sequence in its own Tejun, apart from the board's record of
 * played moves. tesuHyouji compares the two move counts for QuestionActivity. setXYJ must come
 * before readKifu. setIsiSize and setWidthHeight must be called once the width is known, or taps
 * are ignored and no background is drawn.
 */
package info.velsatec.igotesuji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//＜＜＜　碁盤ビュー　＞＞＞
public class GobanView extends View implements GoConst
{
    /** A property such as AB, W or none (a further value of the one before), and its point. */
    private static final Pattern KIFU = Pattern.compile("([A-Z]*)\\[([a-s])([a-s])\\]");
    private Goban goban;
    private Tejun tejun;        // 正解手順
    private QuestionActivity questionActivity;
    /**
     * Bit 1 mirrors x, bit 2 mirrors y, bit 4 swaps them; 0 leaves the record unturned.
     */
    private int xyj = 0;
    private int isiSize = 0;
    private int width, height;
    private boolean kaitoFlg = false;       // 解答を表示中
    private boolean questionNone = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GobanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        goban = new Goban();
        tejun = new Tejun(goban);
    }

    public void setQuestionActivity(QuestionActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    public void setXYJ(int xyj) {
        this.xyj = xyj;
    }

    public int getXYJ() {
        return xyj;
    }

    public Tejun getTejun() {
        return tejun;
    }

    public Tejun getGobanTejun() {
        return goban.getTejun();
    }

    public void setQuestionNone(boolean questionNone) {
        this.questionNone = questionNone;
    }

    public void setIsiSize(int w) {
        // The remainder is left unused: a width of 480 gives 25 pixels per point and 5 spare.
        isiSize = w / ROSU;
    }

    public void setWidthHeight(int w, int h) {
        width = w;
        height = h;
    }

    //＜＜＜　リセット　＞＞＞
    public void init() {
        goban.init();
        tejun.init();
    }

    //＜＜＜　棋譜を読む。kaito なら手順も盤に打つ　＞＞＞
    public void readKifu(String kifu, boolean kaito) {
        kaitoFlg = kaito;
        String prop = "";
        Matcher m = KIFU.matcher(kifu);
        while (m.find()) {
            // A value with no name, as the second in AB[aa][bb], keeps the last name; any name
            // other than AB, AW, B or W makes its values ignored.
            if (m.group(1).length() > 0) prop = m.group(1);
            Point p = henkan(m.group(2).charAt(0) - 'a' + 1, m.group(3).charAt(0) - 'a' + 1);
            if (prop.equals("AB")) {
                goban.setIsi(p, KURO);
            } else if (prop.equals("AW")) {
                goban.setIsi(p, SIRO);
            } else if (prop.equals("B") || prop.equals("W")) {
                // 白から打つ問題は奇数手が白
                if (tejun.getKirokuTesu() == 0) goban.setOkiIsi(prop.equals("W") ? 2 : 0);
                // The move always goes into the answer record, and okiIsi is set even when kaito
                // is false; the move is played on the board only with kaito.
                tejun.add(p, null);
                if (kaito) goban.utu(p);
            }
        }
        invalidate();
    }

    //＜＜＜　xyj で盤を回す　＞＞＞
    private Point henkan(int x, int y) {
        // The mirrors come before the swap: with xyj 5, cb = (3,2) becomes (17,2) and then (2,17).
        if ((xyj & 1) != 0) x = ROSU + 1 - x;
        if ((xyj & 2) != 0) y = ROSU + 1 - y;
        if ((xyj & 4) != 0) {
            int t = x;
            x = y;
            y = t;
        }
        return new Point(x, y);
    }

    //＜＜＜　最後の手を取り消す　＞＞＞
    public void cancel() {
        Tejun t = goban.getTejun();
        goban.prev();
        // After the step back, the record is cut at the new move count, so, as AppTest expects, no
        // undone move is left to replay.
        t.delFrom(t.getTesu());
        tesuHyouji();
        invalidate();
    }

    public void prev() {
        goban.prev();
        invalidate();
    }

    public void next() {
        goban.next();
        invalidate();
    }

    public void prevAll() {
        while (goban.getTejun().getTesu() > 0) goban.prev();
        invalidate();
    }

    //＜＜＜　打った手数を問題画面に知らせる　＞＞＞
    private void tesuHyouji() {
        if (questionActivity == null) return;
        int tesu = goban.getTejun().getTesu();
        int kaitoTesu = tejun.getKirokuTesu();
        // Stays enabled while no more moves are played than the answer has; 6 against 5 shows "6 /
        // 5" and disables it.
        questionActivity.setButtonEnabled(tesu <= kaitoTesu, tesu + " / " + kaitoTesu);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true to take the event; only a press on a sized board, not showing the
        // answer and with a question, places a stone.
        if (event.getAction() != MotionEvent.ACTION_DOWN || kaitoFlg || questionNone || isiSize == 0) {
            return true;
        }
        // With 25-pixel points, x 95 is column 95/25+1 = 4; the spare strip can give 20, which utu
        // refuses.
        Point p = new Point((int) event.getX() / isiSize + 1, (int) event.getY() / isiSize + 1);
        if (goban.utu(p)) {
            tesuHyouji();
            invalidate();
        }
        return true;
    }

    //＜＜＜　盤は画面の幅の正方形　＞＞＞
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored.
        setMeasuredDimension(w, w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = isiSize / 2;
        // h is both the half-cell margin and the stone radius; the lines run from the first
        // point's centre to the last one's.
        int end = h + (ROSU - 1) * isiSize;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(220, 179, 92));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < ROSU; i++) {
            canvas.drawLine(h, h + i * isiSize, end, h + i * isiSize, paint);
            canvas.drawLine(h + i * isiSize, h, h + i * isiSize, end, paint);
        }
        for (int x = 1; x <= ROSU; x++) {
            for (int y = 1; y <= ROSU; y++) {
                byte iro = goban.getIsi(x, y);
                if (iro == NASI) continue;
                float cx = (x - 1) * isiSize + h;
                float cy = (y - 1) * isiSize + h;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(iro == KURO ? Color.BLACK : Color.WHITE);
                canvas.drawCircle(cx, cy, h, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                // The black outline drawn after the fill keeps white stones visible on the light
                // board.
                canvas.drawCircle(cx, cy, h, paint);
            }
        }
    }
}
