/*
 * Presents one go problem for the grade passed in the intent, read from the SQLite table test and
 * drawn on gobanView. nextQuestion first takes a row whose nexttime is due, else a random row with
 * correct = 0; if neither exists it shows the earliest nexttime and turns the answer button into a
 * return button. Tapping the answer button runs setResult, which compares the two move sequences
 * held by gobanView. updateRecord then stores the counters and a new nexttime, and AnswerActivity
 * is started. The db handle opened in onCreate is shared by every query method until onDestroy
 * closes it.
 */
package info.velsatec.igotesuji;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class QuestionActivity extends Activity
        implements View.OnClickListener {

    private GobanView gobanView;
    private Button answerButton;
    private ImageView view_back, undo;
    private TextView question, yohaku, comment, achive;
    private ProgressBar progressBar;
    /**
     * grade filters every query; id is the _id of the row on screen, set by pastQuestion or
     * firstQuestion and read by updateRecord and the answer intent.
     */
    private int grade = 0, id = 0;
    private int datamode = 0;
    /**
     * correct and incorrect hold the row's counters as rewritten by updateRecord, so they are only
     * meaningful after setResult has run.
     */
    private int xyj = -1, screen_height, screen_width, correct, incorrect;
    /**
     * Set when no problem could be chosen; from then on any click ends the activity.
     */
    private boolean return_flg = false;
    /**
     * Filled from the chosen row: q1 is shown as the question text, kifu is passed to gobanView,
     * and memo is shown by the yohaku toast.
     */
    private String q1, kifu, memo;
    private DBHelper dbHelper;
    private SQLiteDatabase db = null;
    /**
     * Counts taps on yohaku; only every fifth tap shows memo.
     */
    private int click_count = 0;
    private AdView adView;
    private Locale locale;
    private LinearLayout layout_banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.question);
        gobanView = findViewById(R.id.gobanView1);
        answerButton = findViewById(R.id.button1);
        view_back = findViewById(R.id.imageBack);
        undo      = findViewById(R.id.undo);
        question   = findViewById(R.id.q1);
        yohaku   = findViewById(R.id.text_yohaku);
        comment = findViewById(R.id.comment);
        achive  = findViewById(R.id.achieve);
        progressBar  = findViewById(R.id.progress);
        layout_banner  = findViewById(R.id.layout_banner);


        answerButton.setOnClickListener(this);
        undo.setOnClickListener(this);
        view_back.setOnClickListener(this);
        question.setOnClickListener(this);
        yohaku.setOnClickListener(this);
        gobanView.setQuestionActivity(this);

        // Chosen once per screen and given to gobanView before the kifu is read; onClick forwards
        // gobanView.getXYJ() so AnswerActivity receives the same value.
        Random rand = new Random();
        xyj = rand.nextInt(8);	// 0〜7の値をランダムに設定
        gobanView.setXYJ(xyj);

        locale = Locale.getDefault();

        dbHelper = new DBHelper(this);
        // Opened before achievement and nextQuestion below, which both query it.
        db  = dbHelper.getWritableDatabase();

        // 前画面からのパラメータ受け取り
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            grade = extras.getInt("grade");
            datamode = extras.getInt("datamode");
        }
        // Grades other than 1, 2, 3 and 5 keep the default title; grade 5 uses title4.
        if (grade == 1) {
            setTitle(getString(R.string.app_name) + " " + getString(R.string.title1)); //タイトルを設定
        } else if (grade == 2) {
            setTitle(getString(R.string.app_name) + " " + getString(R.string.title2)); //タイトルを設定
        } else if (grade == 3) {
            setTitle(getString(R.string.app_name) + " " + getString(R.string.title3)); //タイトルを設定
        } else if (grade == 5) {
            setTitle(getString(R.string.app_name) + " " + getString(R.string.title4)); //タイトルを設定
        }
        // Both calls depend on grade, so they must come after the extras are read.
        achievement();
        nextQuestion();
        // 画面サイズの取得
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); //ディスプレイのインスタンス生成
        Display disp = wm.getDefaultDisplay();
        screen_width = disp.getWidth();
        screen_height = disp.getHeight();
        advertise();
        language();
    }
    private void language(){
        if (locale.getCountry().equals("CN")) {
            answerButton.setText("我看答案");
        }
    }
    //＜＜＜　広告を表示するメソッド　＞＞＞
    private void advertise(){
        // Empty spacers with weight 1 split the remaining space of layout_banner equally on either
        // side of the banner.
        TextView textView1 = new TextView(this);
        TextView textView2 = new TextView(this);
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparam.weight = 1f;
        // バナーを作成
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        layout_banner.addView(textView1, layoutparam);
        layout_banner.addView(adView);
        layout_banner.addView(textView2,layoutparam);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        // onResume also runs right after onCreate, so the rate is refreshed both at start and when
        // returning to this screen.
        if (db == null) return;
        achievement();
    }

    //＜＜＜　一時停止時に呼び出される　＞＞＞
    protected void onPause() {
        if (adView != null){
            adView.pause();
        }
        super.onPause();
    }

    //＜＜＜　アクティビティーの終了時に呼び出される　＞＞＞
    protected void onDestroy() {
        if (adView != null){ adView.destroy(); }

        try{
            if (db != null) db.close();
        }catch (SQLiteException e){

        }
        super.onDestroy();
    }


    /**
     * Views are not laid out during onCreate and report 0 for width and height, so the board size
     * is pushed here once the window has focus and the sizes are real.
     */
    public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        int w = gobanView.getWidth();
        int h = gobanView.getHeight();
        gobanView.setIsiSize(w);
        gobanView.setWidthHeight(w, h);
        gobanView.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Checked before any view test, so once no problem is left every tap, including one on the
        // relabelled answer button, finishes.
        if (return_flg) {
            finish();
        }else if (v == view_back) {
            finish();
        }else if (v == undo) {
            gobanView.cancel();
        }else if (v == yohaku) {
            // With the modulo test the toast appears on taps 5, 10, 15 and so on.
            click_count++;
            if (click_count % 5 == 0) {
                Toast.makeText(this, memo, Toast.LENGTH_SHORT).show();
            }
        }else if (v == answerButton) {
            // setResult must run first, because it is what rewrites correct and incorrect before
            // they are put into the extras. The finish afterwards drops this screen, so going back
            // from AnswerActivity does not reach the answered problem.
            int result = setResult();
            Intent intent = new Intent(this, AnswerActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("grade", grade);
            intent.putExtra("result", result);
            intent.putExtra("correct", correct);
            intent.putExtra("incorrect", incorrect);
            intent.putExtra("xyj", gobanView.getXYJ());
            intent.putExtra("datamode", datamode);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns 0 when getGobanTejun has no moves, 1 when the first tesu points of both sequences
     * are equal, and 2 at the first differing point. For example, with tesu 3, if move 2 differs
     * in x or y, the loop stops at i = 2 with 2.
     */
    private int setResult() {
        Tejun tejun = gobanView.getTejun();
        Tejun gpTejun = gobanView.getGobanTejun();
        int tesu = gpTejun.getTesu();
        int resultTesu = 0;
        if (tesu == 0) {
            // resultTesu = 0  未回答
        }else{
            // 正誤判定
            resultTesu = 1;		// 初期仮設定：．正解
            for (int i = 1; i <= tesu; i++) {
                Point tep = tejun.getLocate(i);	// 手順の座標
                Point gop = gpTejun.getLocate(i);	// 解答の座標
                if (tep.x != gop.x || tep.y != gop.y) {
                    resultTesu = 2;		// 不正解にする
                    break;
                }
            }
        }
        // Runs for all three codes; updateRecord treats anything but 1 as wrong, so an unanswered
        // problem (0) also resets correct.
        updateRecord(resultTesu);
        return resultTesu;
    }

    /**
     * 問題を設定する。
     * 過去の履歴から出題時期が来たものを選択する。
     */
    private void nextQuestion()
    {
        // Due rows are tried before unseen ones, so reviews take precedence.
        String q = pastQuestion();
        if (q == null) {
            q = firstQuestion();
        }
        // No due row and no row with correct = 0: show when the next one comes due and switch the
        // screen into return-only mode.
        if (q == null) {
            nextQuestionTime();
            gobanView.setQuestionNone(true);
            String mgs;
            if (locale.getLanguage().equals("ja")) {
                mgs = "メニューに戻る";
            }else if (locale.getLanguage().equals("ko")) {
                mgs = "메뉴로 돌아 가기";
            }else if (locale.getLanguage().equals("zh")) {
                if (locale.getCountry().equals("CN")) {
                    mgs = "我回到菜单";
                }else{
                    mgs = "我返回到菜單";
                }
            }else if (locale.getLanguage().equals("ru")) {
                mgs = "Я возвращаюсь в меню";
            }else if (locale.getLanguage().equals("uk")) {
                mgs = "Я повертаюся в меню";
            }else if (locale.getLanguage().equals("th")) {
                mgs = "ผมกลับไปที่เมนู";
            }else if (locale.getLanguage().equals("in")) {
                mgs = "Saya kembali ke menu";
            }else if (locale.getLanguage().equals("es")) {
                mgs = "Regrese al menú";
            }else if (locale.getLanguage().equals("ar")) {
                mgs = "أعود إلى القائمة";
            }else if (locale.getLanguage().equals("pt")) {
                mgs = "Eu voltar para o menu";
            }else if (locale.getLanguage().equals("fr")) {
                mgs = "Je reviens au menu";
            }else if (locale.getLanguage().equals("de")) {
                mgs = "Ich kehre zum Menü";
            }else if (locale.getLanguage().equals("it")) {
                mgs = "Torno al menu";
            }else if (locale.getLanguage().equals("tr")) {
                mgs = "Ben menüye dönmek";
            }else{
                mgs = "Back to Menu";
            }
            answerButton.setText(mgs);
            undo.setVisibility(View.INVISIBLE);
            return_flg = true;
            return;
        }
        // The board is reset before the new kifu is read into it.
        gobanView.init();
        gobanView.readKifu(q, false);
    }

    /**
     * Public hook for other classes; enables or disables the answer button and replaces the
     * comment text with so.
     */
    public void setButtonEnabled(boolean flg, String so) {
        answerButton.setEnabled(flg);
        answerButton.invalidate();
        comment.setText(so);
        comment.invalidate();
    }

    /**
     * Returns the kifu of one row of this grade whose nexttime is not after now, or null if none.
     * With limit 1 and no order by, which due row is returned is left to SQLite. It also sets id,
     * q1 and memo as side effects.
     */
    private String pastQuestion() {
        String date = getDateStr(Calendar.getInstance());
        String sql = "select _id, q1, kifu, memo from test where grade = " + grade;
        // nexttime is stored in the zero-padded format of getDateStr, so comparing the strings
        // gives the same order as comparing the times.
        String where = " and nexttime <= '" + date + "'";
        String limit = " limit 1";
        sql = sql + where + limit;

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        id = cursor.getInt(0);
        q1 = cursor.getString(1);
        kifu = cursor.getString(2);
        memo = cursor.getString(3);
        question.setText(q1);
        cursor.close();
        return kifu;
    }


    /**
     * Returns the kifu of a random row among at most 20 rows of this grade with correct = 0, or
     * null if none. correct = 0 also matches rows reset by a wrong answer, whatever their
     * nexttime.
     */
    private String firstQuestion() {
        String str = null;
        String sql = "select _id, q1, kifu, memo from test where grade = " + grade;
        String where = " and correct = 0";
        String limit = " limit 20";
        sql = sql + where + limit;

        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        if (count == 0) {
            cursor.close();
            return null;
        }
        Random rand = new Random();
        // r lies in 0..count-1; with count 7, r = 4 moves the cursor from row 0 to row 4.
        int r = rand.nextInt(count);

        cursor.moveToFirst();
        for (int i = 0; i < r; i++) {
            cursor.moveToNext();
        }
        id = cursor.getInt(0);
        q1 = cursor.getString(1);
        str = cursor.getString(2);
        memo = cursor.getString(3);
        question.setText(q1);
        cursor.close();
        return str;
    }

    /**
     * 次の問題の日付を設定する。
     */
    private void nextQuestionTime() {
        // Shows the smallest nexttime of the grade as raw text in comment; if the grade has no
        // rows, comment is left unchanged.
        String sql = "select nexttime from test where grade = " + grade;
        sql = sql + " order by nexttime limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        String nextQuestionTime = cursor.getString(0);
        cursor.close();
        // Unlike the other branches, which test only the language, this one matches just locales
        // equal to ja or ja_JP.
        if (locale.equals(Locale.JAPANESE) || locale.equals(Locale.JAPAN)) {
            comment.setText("次に出題されるのは " + nextQuestionTime + " です。");
        }else if (locale.getLanguage().equals("ko")) {
            comment.setText("다음 출제되는 것은 " + nextQuestionTime + "입니다.");
        }else if (locale.getLanguage().equals("zh")) {
            comment.setText("問題下面是 " + nextQuestionTime);
        }else if (locale.getLanguage().equals("ru")) {
            comment.setText("Будьте вопросов является следующий " + nextQuestionTime);
        }else if (locale.getLanguage().equals("uk")) {
            comment.setText("Будьте питань є наступний " + nextQuestionTime);
        }else if (locale.getLanguage().equals("th")) {
            comment.setText("ต่อไปนี้เป็นคำถามคือ " + nextQuestionTime);
        }else if (locale.getLanguage().equals("in")) {
            comment.setText("Jadilah pertanyaan berikut adalah " + nextQuestionTime);
        }else if (locale.getLanguage().equals("es")) {
            comment.setText("Sea preguntas siguientes es " + nextQuestionTime);
        }else if (locale.getLanguage().equals("ar")) {
            comment.setText(nextQuestionTime + "تكون الأسئلة التالية هو ");
        }else if (locale.getLanguage().equals("pt")) {
            comment.setText("Seja questões seguintes são" + nextQuestionTime + ".");
        }else if (locale.getLanguage().equals("fr")) {
            comment.setText("Soyez questions suivantes est " + nextQuestionTime + ".");
        }else if (locale.getLanguage().equals("de")) {
            comment.setText("Seien Sie Fragen nach ist " + nextQuestionTime + " .");
        }else if (locale.getLanguage().equals("it")) {
            comment.setText("Essere domande che segue è " + nextQuestionTime + " .");
        }else if (locale.getLanguage().equals("tr")) {
            comment.setText("Aşağıdaki sorular olun " + nextQuestionTime + " .");
        }else{
            comment.setText("Next question time is " + nextQuestionTime + " .");
        }
    }

    /**
     * Builds a fixed-width text form using Locale.US digits. Calendar.MONTH counts from 0, so
     * March gives 2, which the +1 turns into "03".
     */
    private String getDateStr(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, min, sec);
    }

    /**
     * Reads the current counters of row id, raises correct on a right answer, or sets correct to 0
     * and raises incorrect otherwise. It then writes both back along with a new nexttime, leaving
     * the new values in the fields.
     */
    private void updateRecord(int result)
    {
        String sql = "select correct, incorrect from test where _id = " + id;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        correct = cursor.getInt(0);
        incorrect = cursor.getInt(1);
        cursor.close();

        ContentValues values = new ContentValues();
        if (result == 1) {
            correct++;
            values.put("correct", correct);
        }else {
            correct = 0;
            values.put("correct", correct);
            incorrect++;
            values.put("incorrect", incorrect);
        }
        // Example: correct 2 and incorrect 1 with a right answer gives correct 3, so the row comes
        // due again in 2 days.
        values.put("nexttime", getNextTime(correct, incorrect));
        db.update("test", values, "_id = " + id, null);
    }


    /**
     * incorrect is tested first, so a row never answered wrong always waits 3 months. After a
     * wrong answer, the wait grows with the correct streak: 10 minutes, 1 hour, then 1, 2, 4, 6,
     * 8, 10, 15 and 30 days, and 3 months from correct 10 on.
     */
    private String getNextTime(int correct, int incorrect) {
        Calendar cal = Calendar.getInstance();
        if (incorrect == 0) {
            cal.add(Calendar.MONTH, 3);
        } else if (correct == 0) {
            cal.add(Calendar.MINUTE, 10);
        } else if (correct == 1) {
            cal.add(Calendar.HOUR, 1);
        } else if (correct == 2) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        } else if (correct == 3) {
            cal.add(Calendar.DAY_OF_MONTH, 2);
        } else if (correct == 4) {
            cal.add(Calendar.DAY_OF_MONTH, 4);
        } else if (correct == 5) {
            cal.add(Calendar.DAY_OF_MONTH, 6);
        } else if (correct == 6) {
            cal.add(Calendar.DAY_OF_MONTH, 8);
        } else if (correct == 7) {
            cal.add(Calendar.DAY_OF_MONTH, 10);
        } else if (correct == 8) {
            cal.add(Calendar.DAY_OF_MONTH, 15);
        } else if (correct == 9) {
            cal.add(Calendar.DAY_OF_MONTH, 30);
        } else {
            cal.add(Calendar.MONTH, 3);
        }
        return getDateStr(cal);
    }
    //＜＜＜　達成率を表示　＞＞＞
    private void achievement() {
        // The rate is the percentage of this grade's rows whose nexttime is strictly later than
        // now, so a row counts only while it is not due.
        int total = 0;
        int count = 0;
        double achievement;
        String sql;
        Cursor cursor;
        String date = getDateStr(Calendar.getInstance());
        sql = "select count(*) from test where grade = " + grade;
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        total = cursor.getInt(0);
        cursor.close();

        sql = "select count(*) from test where nexttime > '" + date + "'";
        sql += " and grade = " + grade;
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        // Example: 45 of 60 rows not yet due gives 75.0, shown as "75.0%".
        achievement = count * 100d / total;
        String s = String.format("%.1f", achievement);
        String mgs;
        if (locale.getLanguage().equals("ja")) {
            mgs = "達成率：";
        }else if (locale.getLanguage().equals("ko")) {
            mgs = "달성율：";
        }else if (locale.getLanguage().equals("zh")) {
            mgs = "成就率：";
        }else if (locale.getLanguage().equals("ru")) {
            mgs = "Достижение скорости：";
        }else if (locale.getLanguage().equals("uk")) {
            mgs = "досягнення швидкості：";
        }else if (locale.getLanguage().equals("th")) {
            mgs = "อัตราผลสัมฤทธิ์ทางการเรียน：";
        }else if (locale.getLanguage().equals("in")) {
            mgs = "tingkat prestasi：";
        }else if (locale.getLanguage().equals("es")) {
            mgs = "tasa de Logro：";
        }else if (locale.getLanguage().equals("ar")) {
            mgs = "معدل الإنجاز";
        }else if (locale.getLanguage().equals("pt")) {
            mgs = "taxa de realização：";
        }else if (locale.getLanguage().equals("fr")) {
            mgs = "taux de réalisation：";
        }else if (locale.getLanguage().equals("de")) {
            mgs = "Achievement-Rate：";
        }else if (locale.getLanguage().equals("it")) {
            mgs = "tasso di realizzazione：";
        }else if (locale.getLanguage().equals("tr")) {
            mgs = "başarı oranı：";
        }else{
            mgs = "AQ : ";
        }
        achive.setText(mgs + s + "%");
        // The cast truncates, so a rate of 74.9 sets the bar to 74.
        progressBar.setProgress((int) achievement);
    }
}
