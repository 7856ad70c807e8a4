/*
 * Shows the result screen after a Go problem has been answered. It reads the problem's row from
 * the local SQLite table `test` by id and loads its move record into GobanView. It then labels the
 * next button from the answer result and the correct/incorrect counts passed in the launching
 * Intent. From here the user can step through moves, cycle through up to four stored move records
 * with the reference button, open CheckActivity for the same problem, or go on to
 * QuestionActivity. The kifu fields are filled once in onCreate and only read by onClick
 * afterwards, and the board is sized on the first window-focus change after layout.
 */
package info.velsatec.igotesuji;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * Acts as the click listener for all six controls itself, so onClick tells them apart by comparing
 * the view against the stored references.
 */
public class AnswerActivity extends Activity implements View.OnClickListener
{
	private GobanView	gobanView;
	private Button		nextButton;
	private Button		checkButton;
	private Button		referButton;
	private ImageView	first, prev, next;
	private Locale		locale;

	/**
	 * Answer verdict from the Intent: 1 selects the correct label, 2 the wrong label, and any
	 * other value the remember label.
	 */
	private int result;
	/**
	 * id picks the database row; grade picks the title and is handed back to QuestionActivity
	 * unchanged.
	 */
	private int id=0,grade=0;
	/**
	 * kifu is the problem's own record, shown first and returned to at the end of each reference
	 * cycle; kifu2 is the first reference record; memo is shown as a toast.
	 */
	private String kifu,kifu2,memo;
	
	private SQLiteDatabase db;
	private DBHelper dbHelper;

	private int screen_width,screen_height;
	private InterstitialAd interstitialAd;
	private AdView adView;
	private ImageView bannerImage;
	private LinearLayout layout_banner;
	private int banner_no=0;
	private String banner_url="";
	/**
	 * Counts from the Intent that choose the review interval text in every setResult variant.
	 */
	private int correct,incorrect;
	/**
	 * Zero means the board has not been sized yet; onWindowFocusChanged sets it once.
	 */
	private int goban_width=0;
	/**
	 * Stay empty unless datamode is 1; an empty string makes the reference cycle skip that record.
	 */
	private String kifu3="",kifu4="";
	/**
	 * Which record the board shows: 0 kifu, 1 kifu2, 2 kifu3, 3 kifu4.
	 */
	private int kifu_flag=0;
	/**
	 * Counts presses of the first-move button; every fifth press shows memo.
	 */
	private int click_count = 0;
	/**
	 * When 1, the query also reads columns a3 and a4 into kifu3 and kifu4.
	 */
	private int datamode =0 ;
	/**
	 * Board setting received from the Intent, pushed into GobanView and later read back from the
	 * view for CheckActivity.
	 */
	private int xyj;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer);

		//　レイアウトエディタで張り付けたViewのIDを指定
		gobanView = findViewById(R.id.gobanView1);
		nextButton = findViewById(R.id.button_next);
		checkButton = findViewById(R.id.button_check);
		referButton = findViewById(R.id.button_refer);
		first = findViewById(R.id.first);
		prev = findViewById(R.id.prev);
		next = findViewById(R.id.next);
		layout_banner = findViewById(R.id.layout_banner2);
		
		nextButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		referButton.setOnClickListener(this);

		first.setOnClickListener(this);
		next.setOnClickListener(this);
		prev.setOnClickListener(this);

		// With no extras every field keeps its default of 0, so the query below looks up _id 0.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle)
		{
			id = bundle.getInt("id");
			grade = bundle.getInt("grade");
			result = bundle.getInt("result");
			correct = bundle.getInt("correct");
			incorrect = bundle.getInt("incorrect");
			xyj = bundle.getInt("xyj");
			gobanView.setXYJ(xyj);
			datamode = bundle.getInt("datamode");
		}

		// タイトルの設定
		if (grade == 1)
		{
			// Grades 1, 2, 3 and 5 map to title1 to title4; any other grade leaves the activity's
			// default title.
			this.setTitle(getString(R.string.app_name) + " " + getString(R.string.title1));
		}
		else if (grade == 2)
		{
			this.setTitle(getString(R.string.app_name) + " " + getString(R.string.title2));
		}
		else if (grade == 3)
		{
			this.setTitle(getString(R.string.app_name) + " " + getString(R.string.title3));
		}
		else if (grade == 5)
		{
			this.setTitle(getString(R.string.app_name) + " " + getString(R.string.title4));
		}
	
		// ロケール取得
		locale = Locale.getDefault();
		
		// データベースを開く
		dbHelper = new DBHelper(this);
		// The database is used only inside onCreate and is closed right after the row is read.
		db = dbHelper.getWritableDatabase();
		
		// Column indexes below depend on this order: q1 at 0, kifu at 1, a2 at 2, memo at 3, and
		// a3/a4 at 4 and 5 only when datamode is 1.
		String sql = "select q1, kifu, a2, memo";
		if(datamode==1){
			sql += ", a3, a4";
		}
		sql += " from test"; 
		// id is an int, so the concatenation yields a plain numeric literal in the SQL.
		sql += " where _id = " + id;
		Cursor c = db.rawQuery(sql, null);
		// 最初の行に移動し、データを取得
		c.moveToFirst();
		// Values are read from the first row that moveToFirst positioned the cursor on.
		kifu = c.getString(1) ;
		kifu2 = c.getString(2) ;
		memo =  c.getString(3);
		if(datamode==1){
			kifu3 =  c.getString(4);
			// A SQL NULL becomes "", so the equals("") tests in onClick can treat a missing column
			// as absent.
			if(kifu3 == null){
				kifu3 =  "";
			}

			kifu4 =  c.getString(5);
			if(kifu4 == null){
				kifu4 =  "";
			}
		}
		c.close();
		db.close();

		// With no reference record the button is hidden, and an invisible view gets no clicks, so
		// the reference cycle can never start.
		if (kifu2.equals(""))
		{
			// INVISIBLE hides the button but keeps its space in the layout.
			referButton.setVisibility(View.INVISIBLE);
		}

		// The same init-then-readKifu pair is used in onClick to reset the board before loading
		// another record.
		gobanView.init();
		gobanView.readKifu(kifu, true);
		// Japanese is chosen only when the default locale equals ja or ja_JP exactly; the others
		// match on the language code alone, and anything unmatched gets English.
		if (locale.equals(Locale.JAPANESE) || locale.equals(Locale.JAPAN))
		{
			setResult_ja();
		}
		else if (locale.getLanguage().equals("ko"))
		{
			setResult_ko();
		}
		else if (locale.getLanguage().equals("zh"))
		{
			setResult_zh();
		}
		else if (locale.getLanguage().equals("ru"))
		{
			setResult_ru();
		}
		else if (locale.getLanguage().equals("uk"))
		{
			setResult_uk();
		}
		else if (locale.getLanguage().equals("th"))
		{
			setResult_th();
		}
		else if (locale.getLanguage().equals("es"))
		{
			setResult_es();
		}
		else if (locale.getLanguage().equals("pt"))
		{
			setResult_pt();
		}
		else if (locale.getLanguage().equals("fr"))
		{
			setResult_fr();
		}
		else if (locale.getLanguage().equals("de"))
		{
			setResult_de();
		}
		else
		{
			setResult();
		}
		// 端末の解像度を取得する
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Screen size in pixels of the default display, stored in fields.
		screen_width = display.getWidth();
		screen_height = display.getHeight();

		// 広告の表示
		advertise();

		// Runs after the result label is set, so for country CN its text replaces that label on
		// the next button.
		language();
	}
	
	/**
	 * Sets simplified Chinese texts on the next and reference buttons when the default locale's
	 * country is CN, whatever the language.
	 */
	private void language()
	{
		if (locale.getCountry().equals("CN"))
		{
			nextButton.setText("接下来的问题");
			referButton.setText("参考");
		}
	}
	/**
	 * Centres a banner in layout_banner by putting it between two empty TextViews of weight 1,
	 * which split the spare width. It then loads the banner and preloads an interstitial with the
	 * same request for showAdvertise.
	 */
	private void advertise()
	{
		TextView space1 = new TextView(this);
		TextView space2 = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		// 広告の設定
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);


		layout_banner.addView(space1,params);
		layout_banner.addView(adView);
		layout_banner.addView(space2,params);

		// 広告読み込み
		AdRequest adRequest = new AdRequest.Builder()
		.build();

		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Loading now gives the interstitial time to be ready before the reference button is first
		// pressed.
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Builds the English label as a verdict from result followed by a review interval. For
	 * example, result 2, incorrect 1 and correct 3 give "Wrong. Next 2 days after".
	 */
	private void setResult()
	{
		String label = "";
		if (result == 1)
		{
			label += "Correct. ";
		}
		else if (result == 2)
		{
			label += "Wrong. ";
		}
		else { 
			label += "Remember. ";
		}
		// incorrect 0 always means the three-month interval, whatever correct holds.
		if(incorrect == 0){
			label += "Next 3 months after";
		}
		else {
			// correct 0 to 9 picks a step from minutes up to a month; any other value, negative
			// ones included, falls to three months.
			if(correct == 0)
			{
				label += "Next a few min after";
			}
			else if(correct == 1){
				label += "Next a 1 hour after";
			}
			else if(correct == 2){
				label += "Next a 24 hours after";
			}
			else if(correct == 3){
				label += "Next 2 days after";
			}
			else if(correct == 4){
				label += "Next 4 days after";
			}
			else if(correct == 5){
				label += "Next 6 days after";
			}
			else if(correct == 6){
				label += "Next 8 days after";
			}
			else if(correct == 7){
				label += "Next 10 days after";
			}
			else if(correct == 8){
				label += "Next 15 days after";
			}
			else if(correct == 9){
				label += "Next a month after";
			}
			else {
				label += "Next 3 months after";
			}
		}		

		nextButton.setText(label);
	}

	/**
	 * Japanese copy of setResult with the same branches; verdict and interval are joined with no
	 * space. A schedule change must be repeated in all eleven label methods.
	 */
	private void setResult_ja()
	{
		String label = "";
		if (result == 1)
		{
			label += "正解です。";
		}
		else if (result == 2)
		{
			label += "不正解です。";
		}
		else { 
			label += "覚えてください。";
		}
		if(incorrect == 0){
			label += "次3ヵ月後に出題";
		}
		else {
			if(correct == 0)
			{
				label += "次数分後に出題";
			}
			else if(correct == 1){
				label += "次1時間後に出題";
			}
			else if(correct == 2){
				label += "次24時間後に出題";
			}
			else if(correct == 3){
				label += "次2日後に出題";
			}
			else if(correct == 4){
				label += "次4日後に出題";
			}
			else if(correct == 5){
				label += "次6日後に出題";
			}
			else if(correct == 6){
				label += "次8日後に出題";
			}
			else if(correct == 7){
				label += "次10日後に出題";
			}
			else if(correct == 8){
				label += "次15日後に出題";
			}
			else if(correct == 9){
				label += "次1ヶ月後に出題";
			}
			else {
				label += "次3ヵ月後に出題";
			}
		}

		nextButton.setText(label);
	}
	/**
	 * German copy of setResult; same thresholds and fallbacks.
	 */
	private void setResult_de()
	{
		String label = "";
		if (result == 1)
		{
			label += "Richtige Antwort. ";
		}
		else if (result == 2)
		{
			label += "Falsche Antwort. ";
		}
		else { 
			label += "Erinnere dich daran. ";
		}
		if(incorrect == 0){
			label += "Die Fragen in den nächsten 3 Monaten";
		}
		else {
			if(correct == 0)
			{
				label += "Die Fragen in den nächsten Minuten";
			}
			else if(correct == 1){
				label += "Die Fragen nach einer Stunde folgende";
			}
			else if(correct == 2){
				label += "Die Fragen in den nächsten 24 Stunden";
			}
			else if(correct == 3){
				label += "Die Fragen nach zwei Tagen nach";
			}
			else if(correct == 4){
				label += "Die Fragen in den nächsten vier Tagen nach";
			}
			else if(correct == 5){
				label += "Die Fragen nach 6 Tagen nach";
			}
			else if(correct == 6){
				label += "Die Fragen auf der nächsten nach 8 Tagen";
			}
			else if(correct == 7){
				label += "Die Fragen nach 10 Tagen nach";
			}
			else if(correct == 8){
				label += "Die Fragen nach 15 Tagen nach";
			}
			else if(correct == 9){
				label += "Die Fragen in der nächsten einen Monat nach";
			}
			else {
				label += "Die Fragen in den nächsten 3 Monaten";
			}
		}

		nextButton.setText(label);
	}
	
	/**
	 * French copy of setResult; same thresholds and fallbacks.
	 */
	private void setResult_fr()
	{
		String label = "";
		if (result == 1)
		{
			label += "Bonne réponse. ";
		}
		else if (result == 2)
		{
			label += "Mauvaise réponse. ";
		}
		else { 
			label += "Souviens-toi. ";
		}
		if(incorrect == 0){
			label += "Les questions posées dans les 3 prochains mois";
		}
		else {
			if(correct == 0)
			{
				label += "Les questions posées dans les prochaines minutes";
			}
			else if(correct == 1){
				label += "Les questions après une heure suivant";
			}
			else if(correct == 2){
				label += "Les questions posées dans les prochaines 24 heures";
			}
			else if(correct == 3){
				label += "Les questions après les deux jours suivant";
			}
			else if(correct == 4){
				label += "Les questions posées dans les quatre prochains jours après";
			}
			else if(correct == 5){
				label += "Les questions après 6 jours qui suivent";
			}
			else if(correct == 6){
				label += "Les questions sur le prochain après 8 jours";
			}
			else if(correct == 7){
				label += "Les questions après les 10 jours suivant";
			}
			else if(correct == 8){
				label += "Les questions après les 15 jours suivant";
			}
			else if(correct == 9){
				label += "Les questions posées dans le prochain mois après";
			}
			else {
				label += "Les questions posées dans les 3 prochains mois";
			}
		}

		nextButton.setText(label);
	}
	
	/**
	 * Portuguese copy of setResult; same thresholds and fallbacks.
	 */
	private void setResult_pt()
	{
		String label = "";
		if (result == 1)
		{
			label += "resposta correta. ";
		}
		else if (result == 2)
		{
			label += "resposta incorreta. ";
		}
		else { 
			label += "Lembre-se disso. ";
		}
		if(incorrect == 0){
			label += "As perguntas nos próximos 3 meses";
		}
		else {
			if(correct == 0)
			{
				label += "As perguntas nos próximos minutos";
			}
			else if(correct == 1){
				label += "As perguntas depois de uma hora após";
			}
			else if(correct == 2){
				label += "As perguntas nas próximas 24 horas";
			}
			else if(correct == 3){
				label += "As perguntas após dois dias seguintes";
			}
			else if(correct == 4){
				label += "As perguntas nos próximos quatro dias após";
			}
			else if(correct == 5){
				label += "As perguntas após 6 dias após";
			}
			else if(correct == 6){
				label += "As perguntas sobre a próxima após 8 dias";
			}
			else if(correct == 7){
				label += "As perguntas depois de 10 dias após a";
			}
			else if(correct == 8){
				label += "As perguntas depois de 15 dias após a";
			}
			else if(correct == 9){
				label += "As perguntas no próximo mês após";
			}
			else {
				label += "As perguntas nos próximos 3 meses";
			}
		}

		nextButton.setText(label);
	}

	/**
	 * Korean copy of setResult; same thresholds and fallbacks.
	 */
	private void setResult_ko()
	{
		String label = "";
		if (result == 1)
		{
			label += "정답입니다. ";
		}
		else if (result == 2)
		{
			label += "오답입니다. ";
		}
		else { 
			label += "기억하십시오. ";
		}
		if(incorrect == 0){
			label += "다음 3 개월 후 출제";
		}
		else {
			if(correct == 0)
			{
				label += "다음 몇 분 후에 출제";
			}
			else if(correct == 1){
				label += "다음 1 시간 후 출제";
			}
			else if(correct == 2){
				label += "다음 24 시간 후에 출제";
			}
			else if(correct == 3){
				label += "다음 2 일 후에 출제";
			}
			else if(correct == 4){
				label += "다음 4 일 후에 출제";
			}
			else if(correct == 5){
				label += "다음 6 일 후에 출제";
			}
			else if(correct == 6){
				label += "다음 8 일 후에 출제";
			}
			else if(correct == 7){
				label += "다음 10 일 후에 출제";
			}
			else if(correct == 8){
				label += "다음 15 일 후에 출제";
			}
			else if(correct == 9){
				label += "다음 1 개월 후에 출제";
			}
			else {
				label += "다음 3 개월 후 출제";
			}
		}

		nextButton.setText(label);
	}

	
	/**
	 * Traditional Chinese copy of setResult, used for language zh. For country CN, language()
	 * later overwrites this label.
	 */
	private void setResult_zh()
	{
		String label = "";
		if (result == 1)
		{
			label += "是正確的答案。";
		}
		else if (result == 2)
		{
			label += "是不正確的。";
		}
		else { 
			label += "記住它。";
		}
		if(incorrect == 0){
			label += "在未來的3個月的問題";
		}
		else {
			if(correct == 0)
			{
				label += "在接下來的幾分鐘的問題";
			}
			else if(correct == 1){
				label += "一小時後，以下的問題";
			}
			else if(correct == 2){
				label += "在未來24小時內的問題";
			}
			else if(correct == 3){
				label += "之後兩天後的問題";
			}
			else if(correct == 4){
				label += "在接下來的四天後的問題";
			}
			else if(correct == 5){
				label += "經過6天的問題";
			}
			else if(correct == 6){
				label += "就下了8天之後的問題";
			}
			else if(correct == 7){
				label += "後10天之後的問題";
			}
			else if(correct == 8){
				label += "後15天之後的問題";
			}
			else if(correct == 9){
				label += "在接下來的1個月後的問題";
			}
			else {
				label += "在未來的3個月的問題";
			}
		}

		nextButton.setText(label);
	}

	/**
	 * Russian copy of setResult; the verdict strings carry no trailing space.
	 */
	private void setResult_ru()
	{
		String label = "";
		if (result == 1)
		{
			label += "Правильный";
		}
		else if (result == 2)
		{
			label += "Неверно.";
		}
		else { 
			label += "Помни это.";
		}
		if(incorrect == 0){
			label += "Вопросы в ближайшие 3 месяца";
		}
		else {
			if(correct == 0)
			{
				label += "Вопросы в ближайшие несколько минут";
			}
			else if(correct == 1){
				label += "Вопросы после одного часа после";
			}
			else if(correct == 2){
				label += "Вопросы в ближайшие 24 часов";
			}
			else if(correct == 3){
				label += "Вопросы после двух дней после";
			}
			else if(correct == 4){
				label += "Вопросы в течение следующих четырех дней после";
			}
			else if(correct == 5){
				label += "Вопросы через 6 дней после";
			}
			else if(correct == 6){
				label += "Вопросы в ближайшие восемь дней спустя";
			}
			else if(correct == 7){
				label += "Вопросы после 10 дней после";
			}
			else if(correct == 8){
				label += "Вопросы после 15 дней после";
			}
			else if(correct == 9){
				label += "Вопросы в следующий месяц после";
			}
			else {
				label += "Вопросы в ближайшие 3 месяца";
			}
		}

		nextButton.setText(label);
	}

	/**
	 * Ukrainian copy of setResult; the verdict strings carry no trailing space.
	 */
	private void setResult_uk()
	{
		String label = "";
		if (result == 1)
		{
			label += "Це правильна відповідь.";
		}
		else if (result == 2)
		{
			label += "Невірно.";
		}
		else { 
			label += "Пам'ятай це.";
		}
		if(incorrect == 0){
			label += "Запитання в найближчі 3 місяці";
		}
		else {
			if(correct == 0)
			{
				label += "Запитання в найближчі кілька хвилин";
			}
			else if(correct == 1){
				label += "Запитання після однієї години після";
			}
			else if(correct == 2){
				label += "Запитання в найближчі 24 годин";
			}
			else if(correct == 3){
				label += "Запитання після двох днів після";
			}
			else if(correct == 4){
				label += "Запитання протягом наступних чотирьох днів після";
			}
			else if(correct == 5){
				label += "Запитання через 6 днів після";
			}
			else if(correct == 6){
				label += "Запитання на наступний після 8 днів";
			}
			else if(correct == 7){
				label += "Запитання після 10 днів після";
			}
			else if(correct == 8){
				label += "Запитання після 15 днів після";
			}
			else if(correct == 9){
				label += "Запитання в наступний місяць після";
			}
			else {
				label += "Запитання в найближчі 3 місяці";
			}
		}

		nextButton.setText(label);
	}

	/**
	 * Thai copy of setResult; same thresholds and fallbacks.
	 */
	private void setResult_th()
	{
		String label = "";
		if (result == 1)
		{
			label += "คำตอบที่ถูกต้องคือ ";
		}
		else if (result == 2)
		{
			label += "ไม่ถูกต้อง ";
		}
		else { 
			label += "จำเอาไว้ ";
		}
		if(incorrect == 0){
			label += "คำถามใน 3 เดือนข้างหน้า";
		}
		else {
			if(correct == 0)
			{
				label += "คำถามในไม่กี่นาทีถัดไป";
			}
			else if(correct == 1){
				label += "คำถามต่อไปนี้หลังจากหนึ่งชั่วโมง";
			}
			else if(correct == 2){
				label += "คำถามใน 24 ชั่วโมงถัดไป";
			}
			else if(correct == 3){
				label += "คำถามหลังจากที่สองวันหลังจาก";
			}
			else if(correct == 4){
				label += "คำถามในอีกสี่วันหลังจาก";
			}
			else if(correct == 5){
				label += "คำถามหลังวันที่ 6 ต่อไปนี้";
			}
			else if(correct == 6){
				label += "คำถามที่ถัดไปหลังจากวันที่ 8";
			}
			else if(correct == 7){
				label += "คำถามหลังจาก 10 วันหลังจาก";
			}
			else if(correct == 8){
				label += "คำถามหลังจาก 15 วันหลังจาก";
			}
			else if(correct == 9){
				label += "คำถามในอีกหนึ่งเดือนหลังจาก";
			}
			else {
				label += "คำถามใน 3 เดือนข้างหน้า";
			}
		}

		nextButton.setText(label);
	}

	/**
	 * Spanish copy of setResult; same thresholds and fallbacks.
	 */
	private void setResult_es()
	{
		String label = "";
		if (result == 1)
		{
			label += "corrija respuesta. ";
		}
		else if (result == 2)
		{
			label += "respuesta incorrecta. ";
		}
		else { 
			label += "Recuérdalo. ";
		}
		if(incorrect == 0){
			label += "Las preguntas en los próximos 3 meses";
		}
		else {
			if(correct == 0)
			{
				label += "Las preguntas en los próximos minutos";
			}
			else if(correct == 1){
				label += "Las preguntas después de una hora después de";
			}
			else if(correct == 2){
				label += "Las preguntas en las próximas 24 horas";
			}
			else if(correct == 3){
				label += "Las preguntas después de dos días después de";
			}
			else if(correct == 4){
				label += "Las preguntas en los próximos cuatro días después";
			}
			else if(correct == 5){
				label += "Las preguntas a los 6 días siguientes";
			}
			else if(correct == 6){
				label += "Las preguntas en la próxima después de 8 días";
			}
			else if(correct == 7){
				label += "Las preguntas después de los 10 días siguientes";
			}
			else if(correct == 8){
				label += "Las preguntas después de los 15 días siguientes";
			}
			else if(correct == 9){
				label += "Las preguntas en el próximo mes después de";
			}
			else {
				label += "Las preguntas en los próximos 3 meses";
			}
		}

		nextButton.setText(label);
	}


	/**
	 * Handles every control. Board navigation is delegated to GobanView, the reference button
	 * cycles the loaded record, and the two buttons start other activities.
	 */
	public void onClick(View v)
	{
		if (v == prev)
		{
			gobanView.prev();
		}
		else if (v == next)
		{
			gobanView.next();
		}
		else if (v == first)
		{
			gobanView.prevAll();
			click_count++;
			// Presses 5, 10, 15 and so on show the memo; the counter is never reset while the
			// activity lives.
			if(click_count%5==0){
				Toast.makeText(this, memo, Toast.LENGTH_SHORT).show();		
			}
		}
		else if (v == referButton)
		{
			// The interstitial is attempted before the board changes; if none is loaded, the cycle
			// goes on without one.
			showAdvertise(); //インタースティシャル広告を表示する

			gobanView.init();
			// Cycle: 0 loads kifu2, 1 loads kifu3, 2 loads kifu4, 3 goes back to kifu, and an
			// empty kifu3 or kifu4 returns to kifu early. With only kifu2 present, presses
			// alternate kifu2, kifu, kifu2. With all four present, they go kifu2, kifu3, kifu4,
			// kifu.
			if(kifu_flag==0){
				gobanView.readKifu(kifu2, true);
				kifu_flag=1;
			}
			else if(kifu_flag==1){
				if(kifu3.equals("")){
					gobanView.readKifu(kifu, true);
					kifu_flag = 0;
				}
				else {
					gobanView.readKifu(kifu3, true);
					kifu_flag = 2;
				}
			}
			else if(kifu_flag==2){
				if(kifu4.equals("")){
					gobanView.readKifu(kifu, true);
					kifu_flag = 0;
				}
				else {
					gobanView.readKifu(kifu4, true);
					kifu_flag = 3;
				}
			}
			else {
				gobanView.readKifu(kifu, true);
				kifu_flag = 0;
			}

			// Forces a redraw so the newly loaded record appears.
			gobanView.invalidate();
		}
		else if (v == checkButton)
		{
			Intent nextIntent = new Intent(AnswerActivity.this, CheckActivity.class);
			nextIntent.putExtra("id", id);
			// Passes the view's current value rather than the one received in the Intent.
			nextIntent.putExtra("xyj", gobanView.getXYJ());
			startActivity(nextIntent);
		}
		else if (v == nextButton)
		{
			Intent nextIntent = new Intent(AnswerActivity.this, QuestionActivity.class);
			nextIntent.putExtra("grade", grade);
			nextIntent.putExtra("datamode", datamode);
			startActivity(nextIntent);
			// Finishing drops this screen from the back stack. The next question gets only grade
			// and datamode, not the id.
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		// Forwards the lifecycle to the banner; the null check covers an activity whose banner was
		// never created.
		if (adView != null)
		{
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Pausing the banner while the activity is in the background stops its refreshes.
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Releases the banner's resources before the activity goes away.
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	// Viewを張り付け終わったあとに呼ばれるメソッド
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// getWidth is still 0 during onCreate, so sizing waits for the first focus change after
		// layout. Later focus changes, such as returning from an interstitial, skip this block. If
		// the width were still 0, the next focus change would try again.
		if(goban_width == 0){
			goban_width = gobanView.getWidth();
			int goban_height = gobanView.getHeight();
			// The stone size is derived from the board width, so it must be set before drawing.
			gobanView.setIsiSize(goban_width);
			gobanView.setWidthHeight(goban_width,goban_height);
			gobanView.invalidate();
		}
	}

	/**
	 * Shows the interstitial only when one is loaded, then starts loading a fresh one so a later
	 * press can show another.
	 */
	private void showAdvertise() {
		if (interstitialAd == null) {
			return;
		}
		Log.e("interstitialAd", "showAdvertise");
		if (interstitialAd.isLoaded()) {
			Log.e("interstitialAd", "isLoaded");
			interstitialAd.show();
			// インタースティシャル広告を読み込み
			AdRequest adRequest = new AdRequest.Builder()
			.build();

			interstitialAd.loadAd(adRequest);
		}
	}

}
