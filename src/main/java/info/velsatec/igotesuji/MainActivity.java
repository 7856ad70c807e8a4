/*
 * Runs the app's main menu: it makes sure the local SQLite database holds the bundled data, shows
 * banner and interstitial ads, and displays per-grade progress. onCreate opens the database and
 * replaces its file with the asset copy when sqlite_master lists at most one table. It then sets
 * datamode from the table definitions, reads the locale and screen size, builds the ads and
 * relabels the buttons. Each onResume recomputes the grade percentages from the test table. A
 * grade button may show an interstitial, then starts QuestionActivity with grade and datamode
 * extras. A null db marks a failed copy, and later queries are skipped.
 */
package info.velsatec.igotesuji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * Covers deprecated calls such as Display.getWidth and getHeight in onCreate.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * The buttons, achieve labels and progress bars form parallel sets, and the fourth of each
     * belongs to grade 5, not grade 4, in both onClick and achievement_kyu.
     */
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private TextView achieve1;
    private TextView achieve2;
    private TextView achieve3;
    private TextView achieve4;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private ProgressBar progressBar3;
    private ProgressBar progressBar4;
    /**
     * Stays 0 unless some table definition contains "a4", and is passed to QuestionActivity on
     * every grade launch.
     */
    private int datamode = 0;
    /**
     * Read once in onCreate and used by language and achievement_kyu; it stays null if the asset
     * copy fails, but achievement is then never called.
     */
    private Locale locale;
    private int screen_width;
    private int screen_height;
    private LinearLayout layout_banner;
    private ImageView view_menu;

    /**
     * Null until advertise runs, so each lifecycle method checks it before use.
     */
    private AdView adView;
    private InterstitialAd interstitialAd;

    private DBHelper dbHelper;
    /**
     * Shared by onCreate, achievement_kyu and onDestroy; it is set to null when the copy fails.
     */
    private SQLiteDatabase db;

    /** 初期処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        achieve1 = findViewById(R.id.achieve1);
        achieve2 = findViewById(R.id.achieve2);
        achieve3 = findViewById(R.id.achieve3);
        achieve4 = findViewById(R.id.achieve4);
        progressBar1 = findViewById(R.id.progress1);
        progressBar2 = findViewById(R.id.progress2);
        progressBar3 = findViewById(R.id.progress3);
        progressBar4 = findViewById(R.id.progress4);
        layout_banner = findViewById(R.id.layout_banner1);
        view_menu = findViewById(R.id.imageMenu);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        view_menu.setOnClickListener(this);

        // データベースオープン
        dbHelper = new DBHelper(this);
        // Opens the file, or creates it if it is absent, so the table check below always has a
        // database to query.
        db = dbHelper.getWritableDatabase();
        // テーブルの存在をチェック
        final String sql = "SELECT * FROM sqlite_master WHERE type='table'";
        // The cursor stays open and is reused by the definition loop below when no copy is needed.
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        // At most one table is taken to mean the app data is absent, so the bundled asset is
        // written over the file.
        if(count <=1){
            // The cursor and database are closed before copyDatabase overwrites its file, and
            // the database is reopened afterwards.
            cursor.close();
            db.close();
            // DBがなければアセットからコピー
            try {
                copyDatabase();
            } catch (IOException e) {
                // Returning here skips the locale, screen size, ad and label setup, so adView
                // stays null, and db is set to null so that nothing queries the closed database.
                db = null;
                return;
            }
            // DBオープン
            db = dbHelper.getWritableDatabase();
            // テーブルの存在をチェック
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        }

        // テーブル定義を確認
        cursor.moveToFirst();
        // Column 4 of sqlite_master holds each table's CREATE statement.
        for(int i = 0; i < count; i++) {
            String sqlcreate = cursor.getString(4); // SQL文
            // datamode is never reset, so a single matching table is enough to set it to 1.
            if (sqlcreate.indexOf("a4") >=0){
                this.datamode = 1;
            }
            cursor.moveToNext();
        }
        cursor.close();

        // 言語を取得
        locale = Locale.getDefault();
        // 画面サイズ
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        this.screen_width  = display.getWidth();
        this.screen_height = display.getHeight();

        // 広告を表示
        advertise();
        // 漢字表記にする
        language();
    }
    /** 漢字表記にする */
    private void language(){
        // Only the country code CN switches the labels; every other locale keeps the layout's
        // text.
        if(locale.getCountry().equals("CN")){
            button1.setText("简介");
            button2.setText("新手");
            button3.setText("中级");
            button4.setText("官子");
        }
    }
    // メニュー押した時
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the close item is consumed; other items return false and are left to default
        // handling.
        switch (item.getItemId()) {
            case R.id.close:
                this.finish();
                return true;
        }
        return false;
    }
    /** 広告表示 */
    private void advertise(){

        // ******************* 初期化 *******************
        // ad_mob_1 の初期化をします
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // ******************* バナー広告 *******************
        // スマートバナー（デフォルト）
        AdSize adSize = AdSize.SMART_BANNER;
        // 余白
        TextView spacer1 = new TextView(this);
        TextView spacer2 = new TextView(this);
        // Both spacers get weight 1, so they split the leftover row width equally and keep the
        // banner centred between them.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adParams.weight = 1.0f;
        // バナーレイアウト
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(adSize);
        layout_banner.addView(spacer1, adParams);
        layout_banner.addView(adView);
        layout_banner.addView(spacer2, adParams);

        // One request object serves both the banner load and the first interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();

        // ******************* インタースティシャ－広告 *******************
        // バナーを読み込む
        adView.loadAd(adRequest);
        // インタースティシャル
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        // インタースティシャル広告を読み込む
        interstitialAd.loadAd(adRequest);
    }
    /** 画面復帰時の処理 */
    @Override
    protected void onResume() {
        // Progress is recomputed on every resume, so the figures refresh on return from
        // QuestionActivity; it is skipped when db is null after a failed copy.
        if(adView!=null) this.adView.resume();
        super.onResume();
        if(db == null) return;
        // 達成状況を表示する
        achievement();
    }
    @Override
    protected void onPause() {
        if(adView!=null) this.adView.pause();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if(adView!=null) this.adView.destroy();
        // データベースを閉じる
        if(db != null) db.close();
        super.onDestroy();
    }
    /** ボタンを押した後の処理 */
    public void onClick(View view) {
        // The intent is built first, but the menu image and unknown views return before
        // startActivity is reached.
        Intent intent = new Intent(this, QuestionActivity.class);
        if(view == button1) {
            showAdvertise();
            intent.putExtra("grade", 1);
        } else if(view == button2) {
            showAdvertise();
            intent.putExtra("grade", 2);
        } else if(view == button3) {
            showAdvertise();
            intent.putExtra("grade", 3);
        } else if(view == button4) {
            showAdvertise();
            // The fourth button launches grade 5, matching achievement_kyu(5).
            intent.putExtra("grade", 5);
        } else if(view == view_menu){
            openOptionsMenu();
            return;
        }else {
            return;
        }
        // データモード
        intent.putExtra("datamode", this.datamode);
        startActivity(intent);
    }
    /** 達成状況を表示する */
    private void achievement() {
        achievement_kyu(1);
        achievement_kyu(2);
        achievement_kyu(3);
        achievement_kyu(5);
    }
    /** データベースをコピーする */
    private void copyDatabase() throws IOException{
        // Writes DBHelper.DB_PATH + DBHelper.DB_NAME from scratch, and any IOException propagates
        // to onCreate, which then nulls db and ends setup.
        InputStream mInput = this.getResources().getAssets().open(DBHelper.DB_NAME_ASSET);
        String outFileName = DBHelper.DB_PATH + DBHelper.DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[4096];
        int size;
        // read returns -1 at end of stream, and a chunk can be shorter than 4096, so only size
        // bytes are written each time.
        while ( (size = mInput.read(buffer)) != -1 )
            mOutput.write( buffer, 0, size );

        mOutput.close();
        mInput.close();
    }
    /** 達成状況を表示する */
    private void achievement_kyu(int kyu){
        String label;
        // The zero-padded "yyyy-MM-dd HH:mm:ss" form makes string comparison with nexttime
        // chronological for values in the same form.
        String now = getDateStr(Calendar.getInstance());
        String sql = "select count(*) from test where grade = " + kyu;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        // 問題数
        int alle = cursor.getInt(0);
        cursor.close();
        // remain counts this grade's rows whose nexttime is later than now.
        sql = "select count(*) from test where nexttime > '" + now + "'";
        sql = sql + " and grade = " + kyu;
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int remain = cursor.getInt(0);
        cursor.close();

        // ロケールで言語を判断
        if     (this.locale.equals(Locale.JAPANESE)) label = "達成率：";
        else if(this.locale.equals(Locale.JAPAN))    label = "達成率：";
        else if(this.locale.getLanguage().equals("ko")) label = "달성율：";
        else if(this.locale.getLanguage().equals("zh")) {
            if (this.locale.getCountry().equals("CN")) label = "达成率";
            else label = "成就率：";
        }
        else if(this.locale.getLanguage().equals("ru")) label = "Достижение скорости：";
        else if(this.locale.getLanguage().equals("uk")) label = "досягнення швидкості：";
        else if(this.locale.getLanguage().equals("th")) label = "อัตราผลสัมฤทธิ์ทางการเรียน：";
        else if(this.locale.getLanguage().equals("in")) label = "tingkat prestasi：";
        else if(this.locale.getLanguage().equals("es")) label = "tasa de Logro：";
        else if(this.locale.getLanguage().equals("ar")) label = "معدل الإنجاز：";
        else if(this.locale.getLanguage().equals("pt")) label = "taxa de realização：";
        else if(this.locale.getLanguage().equals("fr")) label = "taux de réalisation：";
        else if(this.locale.getLanguage().equals("de")) label = "Achievement-Rate：";
        else if(this.locale.getLanguage().equals("it")) label = "tasso di realizzazione：";
        else if(this.locale.getLanguage().equals("tr")) label = "başarı oranı：";
        else label = "AQ : ";

        // Example: alle 40 and remain 10 give 25.0, shown as label + "25.0%" with progress 25; the
        // cast truncates, so 37.5 sets 37.
        double a = remain * 100.0d / alle;
        // Formats in the default locale, so some languages show a comma as the decimal separator,
        // for example "25,0".
        String aString = String.format("%.1f", a);
        // Any kyu other than 1, 2, 3 or 5 runs both queries but updates no view.
        if     (kyu == 1){
            this.achieve1.setText(label + aString + "%");
            this.progressBar1.setProgress((int)a);
        }else if(kyu == 2){
            this.achieve2.setText(label + aString + "%");
            this.progressBar2.setProgress((int)a);
        }else if(kyu == 3){
            this.achieve3.setText(label + aString + "%");
            this.progressBar3.setProgress((int)a);
        }else if(kyu == 5){
            this.achieve4.setText(label + aString + "%");
            this.progressBar4.setProgress((int)a);
        }
    }
    /**
     * Calendar.MONTH counts from 0, hence the + 1, so month index 2 prints as "03"; Locale.US
     * keeps the digits ASCII for the SQL comparison.
     */
    private String getDateStr(Calendar c) {
        int year   = c.get(Calendar.YEAR);
        int month  = c.get(Calendar.MONTH) + 1;
        int date   = c.get(Calendar.DATE);
        int hour   = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                year, month, date, hour, minute, second);
    }
    private void showAdvertise() {
        // Guards the case where advertise never ran, because onCreate returned early after a
        // failed copy.
        if(interstitialAd == null) return;
        Log.e("interstitialAd","showAdvertise");
        // When the ad is not ready, nothing is shown and the launch proceeds at once; after a
        // shown ad, a fresh request is loaded so a later click can show one again.
        if (interstitialAd.isLoaded()) {
            Log.e("interstitialAd","isLoaded");
            interstitialAd.show();
            // 次の広告を読み込む
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
}
