/*
 * Drives the real screens under Robolectric, reaching each one through the intent the screen
 * before it starts. The screens are checked through the shared question database, the texts shown
 * and the pixels drawn. Each test starts a fresh MainActivity and opens the database it prepared.
 * setAnswered pushes a grade's problems far ahead, so that chosen problems, or none, are left due.
 * Points are tapped and sampled with the same cell arithmetic GobanView uses.
 */
package info.velsatec.igotesuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The screens as the app joins them: the main screen first, then the intents that each screen sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest implements GoConst {

    /**
     * Every xyj turn maps the centre onto itself, so it is the same cell on any turned board.
     */
    private static final Point TENGEN = new Point(10, 10);
    private ActivityController<MainActivity> main;
    private SQLiteDatabase db;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opened after setup, so it reads the data MainActivity's launch prepared; closed after
        // every test.
        db = new DBHelper(main.get()).getWritableDatabase();
    }

    @After
    public void close() {
        db.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GobanView goban(Activity activity) {
        return activity.findViewById(R.id.gobanView1);
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Null if the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Focus lets screens that size the board in onWindowFocusChanged, as CheckActivity does,
        // set isiSize; until then taps are ignored.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private QuestionActivity question(int button) {
        return start(QuestionActivity.class, click(main.get(), button));
    }

    private static AnswerActivity answer(QuestionActivity question) {
        return start(AnswerActivity.class, click(question, R.id.button1));
    }

    private static void tap(GobanView view, Point p) {
        // Same integer cell size as setIsiSize; the touch lands on the cell centre, e.g. 237.5 for
        // column 10 with 25-pixel cells.
        int size = view.getWidth() / ROSU;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (p.x - 1) * size + size / 2f, (p.y - 1) * size + size / 2f, 0));
    }

    /** The colour drawn inside the stone's circle at p, off the lines: black, white or the board's. */
    private static int drawn(GobanView view, Point p) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int size = view.getWidth() / ROSU;
        // Three quarters into the cell is a quarter cell from both lines through the centre, about
        // 0.35 of a cell from it. That is inside the half-cell radius but off the lines.
        return bitmap.getPixel((p.x - 1) * size + size * 3 / 4, (p.y - 1) * size + size * 3 / 4);
    }

    private void setAnswered(int grade, String where) {
        // where is appended to the grade filter, so it must be empty or start with and.
        db.execSQL("update test set correct = 1, incorrect = 0, nexttime = ? where grade = ?" + where,
                new Object[] {"2999-01-01 00:00:00", grade});
    }

    @Test
    public void firstLaunchShowsEveryGradeAndHandsOnTheDatamode() {
        // Nothing has been answered yet, so every grade's rate is zero.
        for (int id : new int[] {R.id.achieve1, R.id.achieve2, R.id.achieve3, R.id.achieve4}) {
            assertEquals("AQ : 0.0%", text(main.get(), id));
        }
        Intent intent = click(main.get(), R.id.button4);
        assertEquals(5, intent.getIntExtra("grade", 0));
        assertEquals(1, intent.getIntExtra("datamode", 0));
    }

    @Test
    public void closeItemFinishes() {
        shadowOf(main.get()).clickMenuItem(R.id.close);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void rightAnswerWaitsThreeMonthsAndRaisesTheRate() throws Exception {
        QuestionActivity question = question(R.id.button1);
        Tejun kaito = goban(question).getTejun();
        // The answer's points are already turned by the question's xyj, so tapping them plays the
        // answer as shown.
        for (int i = 1; i <= kaito.getKirokuTesu(); i++) {
            tap(goban(question), kaito.getLocate(i));
        }
        AnswerActivity answer = answer(question);
        assertEquals(1, answer.getIntent().getIntExtra("result", -1));
        assertEquals("Correct. Next 3 months after", text(answer, R.id.button_next));

        Cursor c = db.rawQuery("select correct, incorrect, nexttime from test where _id = ?",
                new String[] {String.valueOf(answer.getIntent().getIntExtra("id", 0))});
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals(0, c.getInt(1));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 3);
        long next = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.getString(2)).getTime();
        // A minute of slack covers the time between saving and this check.
        assertTrue(Math.abs(next - later.getTimeInMillis()) < 60000);
        c.close();

        // The pause and resume cycle is what brings the new rate onto the main screen.
        main.pause().resume();
        assertEquals("AQ : 50.0%", text(main.get(), R.id.achieve1));
        assertEquals("AQ : 0.0%", text(main.get(), R.id.achieve2));
        assertEquals("AQ : 0.0%", text(main.get(), R.id.achieve4));
    }

    @Test
    public void wrongMoveOrNoMoveComesBackInMinutes() {
        QuestionActivity question = question(R.id.button2);
        // One move off the answer makes the result 2 and counts one incorrect answer.
        tap(goban(question), TENGEN);
        AnswerActivity answer = answer(question);
        assertEquals(2, answer.getIntent().getIntExtra("result", -1));
        assertEquals(1, answer.getIntent().getIntExtra("incorrect", -1));
        assertEquals("Wrong. Next a few min after", text(answer, R.id.button_next));

        // Going to the answer without any move gives result 0.
        answer = answer(question(R.id.button2));
        assertEquals(0, answer.getIntent().getIntExtra("result", -1));
        assertEquals("Remember. Next a few min after", text(answer, R.id.button_next));
    }

    @Test
    public void undoTakesBackAndAMoveBeyondTheAnswerTurnsItOff() {
        QuestionActivity question = question(R.id.button3);
        GobanView view = goban(question);
        Tejun kaito = view.getTejun();
        tap(view, kaito.getLocate(1));
        assertEquals(Color.BLACK, drawn(view, kaito.getLocate(1)));
        // Undo must both clear the stone and cut it from the board's record, not merely step back.
        question.findViewById(R.id.undo).performClick();
        assertEquals(0, view.getGobanTejun().getKirokuTesu());
        assertEquals(Color.rgb(220, 179, 92), drawn(view, kaito.getLocate(1)));

        int n = kaito.getKirokuTesu();
        for (int i = 1; i <= n; i++) {
            tap(view, kaito.getLocate(i));
        }
        assertTrue(question.findViewById(R.id.button1).isEnabled());
        // One move past the answer turns the answer button off and shows the count over the
        // answer's length.
        tap(view, TENGEN);
        assertFalse(question.findViewById(R.id.button1).isEnabled());
        assertEquals((n + 1) + " / " + n, text(question, R.id.comment));
    }

    @Test
    public void answerScreenStepsTheMovesAndCyclesTheReferenceLines() {
        // Of grade 3 only the problem with a3 and a4 is left to ask.
        setAnswered(3, " and a3 is null");
        AnswerActivity answer = answer(question(R.id.button3));
        Tejun shown = goban(answer).getGobanTejun();
        // The answer screen opens with all five answer moves played.
        assertEquals(5, shown.getTesu());
        answer.findViewById(R.id.prev).performClick();
        assertEquals(4, shown.getTesu());
        answer.findViewById(R.id.first).performClick();
        assertEquals(0, shown.getTesu());
        answer.findViewById(R.id.next).performClick();
        assertEquals(1, shown.getTesu());

        // Each press shows the next reference line played to its end; the fourth gives 5 moves,
        // the main answer's length.
        int[] lengths = {4, 7, 7, 5};
        Point[] firsts = new Point[4];
        for (int i = 0; i < 4; i++) {
            answer.findViewById(R.id.button_refer).performClick();
            assertEquals(lengths[i], shown.getKirokuTesu());
            assertEquals(lengths[i], shown.getTesu());
            firsts[i] = new Point(shown.getLocate(1));
        }
        // The two lines of length 7 must start differently, proving the second press really
        // changed the line.
        assertNotEquals(firsts[1], firsts[2]);
    }

    @Test
    public void gradeWithNothingDueOffersTheWayBack() {
        setAnswered(2, "");
        QuestionActivity question = question(R.id.button2);
        assertEquals("Next question time is 2999-01-01 00:00:00 .", text(question, R.id.comment));
        assertEquals("Back to Menu", text(question, R.id.button1));
        // With no question to ask, the board ignores taps.
        tap(goban(question), TENGEN);
        assertEquals(0, goban(question).getGobanTejun().getTesu());
        question.findViewById(R.id.button1).performClick();
        assertTrue(question.isFinishing());
    }

    @Test
    public void datesKeepAsciiDigitsUnderALocaleWithItsOwnDigits() {
        setAnswered(2, "");
        Locale locale = Locale.getDefault();
        // A locale such as ar can format numbers with its own digits, so text formatted under the
        // default locale would fail these checks.
        Locale.setDefault(new Locale("ar"));
        try {
            main.pause().resume();
            assertEquals(100, ((ProgressBar) main.get().findViewById(R.id.progress2)).getProgress());
            assertTrue(text(question(R.id.button2), R.id.comment).startsWith("2999-01-01 00:00:00"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void closingTheDataFileLeavesTheAssetsOpen() throws Exception {
        Util.openFile(main.get());
        Util.closeFile();
        // Passes when the asset can still be opened after Util.closeFile.
        main.get().getAssets().open(DBHelper.DB_NAME_ASSET).close();
    }

    @Test
    public void checkShowsTheProblemTurnedAsOnTheAnswer() {
        // Of grade 2 only the double atari (AB[cb] first) is left to ask.
        setAnswered(2, " and a2 <> ''");
        AnswerActivity answer = answer(question(R.id.button2));
        Intent intent = click(answer, R.id.button_check);
        int xyj = intent.getIntExtra("xyj", -1);
        assertEquals(goban(answer).getXYJ(), xyj);

        CheckActivity check = start(CheckActivity.class, intent);
        // Turns cb = (3,2) as henkan does: mirrors first, then the swap.
        int x = (xyj & 1) != 0 ? 17 : 3;
        int y = (xyj & 2) != 0 ? 18 : 2;
        Point cb = (xyj & 4) != 0 ? new Point(y, x) : new Point(x, y);
        assertEquals(Color.BLACK, drawn(goban(check), cb));
        // The centre is empty before the tap and black after it, showing that the check board
        // takes moves.
        assertEquals(Color.rgb(220, 179, 92), drawn(goban(check), TENGEN));
        tap(goban(check), TENGEN);
        assertEquals(Color.BLACK, drawn(goban(check), TENGEN));
    }
}
