/*
 * Opens one problem for free play. It loads the problem's record by the id in the intent and turns
 * it by the passed xyj, as the answer screen did. Only the setup stones are laid. Board sizing
 * waits until the view has been laid out, so that taps land on the right points.
 */
package info.velsatec.igotesuji;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * Shows the problem's position, turned as on the answer screen, so that the user can try moves
 * on it.
 */
public class CheckActivity extends Activity
{
	private GobanView	gobanView;
	/**
	 * 0 means the board has not been sized yet.
	 */
	private int goban_width=0;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check);
		this.setTitle(getString(R.string.app_name));
		gobanView = findViewById(R.id.gobanView1);

		Bundle bundle = getIntent().getExtras();
		int id = bundle.getInt("id");
		int xyj = bundle.getInt("xyj");

		// データベースから問題の棋譜を読む
		DBHelper dbHelper = new DBHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select kifu from test where _id = ?", new String[] { String.valueOf(id) });
		c.moveToFirst();
		String kifu = c.getString(0);
		c.close();
		db.close();

		// Must come before readKifu, which turns every point as it reads; init clears any earlier
		// stones first.
		gobanView.setXYJ(xyj);
		gobanView.init();
		gobanView.readKifu(kifu, false);
	}

	// Viewを張り付け終わったあとに呼ばれるメソッド
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// getWidth is 0 until layout is done, and focus changes can fire again, so the board is
		// sized only once.
		if(goban_width == 0){
			goban_width = gobanView.getWidth();
			gobanView.setIsiSize(goban_width);
			gobanView.setWidthHeight(goban_width,gobanView.getHeight());
			gobanView.invalidate();
		}
	}
}
