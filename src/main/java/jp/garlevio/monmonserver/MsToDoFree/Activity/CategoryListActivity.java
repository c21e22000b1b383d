/*
 * Home screen that lists the categories read from DBAccess and leads to the other screens.
 * onCreate applies the skin, runs the start-up jobs kept in AppSetting (tutorial on first start,
 * overdue warning, rotating hint, date alarm), builds the list and wires the buttons. An intent
 * extra "category_id" sends it straight on to that category's checklist. Row choice is held in
 * _position, which createListView resets to -1 while hiding the delete and setting buttons; the
 * delete and setting actions read the category at that index. Every screen started from here is
 * started for a result, and any return rebuilds the list from the database.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.AppCommon.DateProcManager;
import jp.garlevio.monmonserver.MsToDoFree.Control.CategoryListAdapter;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.CategoryEx;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Tutorial;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.LastActivity;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

/**
 * カテゴリー一覧画面（ホーム画面）
 */
public class CategoryListActivity extends Activity {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult does not look at them, so
	 * every return is handled the same way.
	 */
	public static final int REQUEST_CATEGORY_SAKUSEI = 0;
	public static final int REQUEST_CATEGORY_SETTING = 1;
	public static final int REQUEST_CATEGORY_MANUAL_SORT = 2;
	public static final int REQUEST_CHECK_LIST = 3;
	public static final int REQUEST_MENU = 4;

	/**
	 * _dbAccess and _appSetting are created in onCreate after setColor runs; _categoryList is
	 * replaced by each createListView call and indexed by _position.
	 */
	DBAccess _dbAccess;
	AppSetting _appSetting;
	ArrayList<CategoryEx> _categoryList;
	// 選択中の行（未選択: -1）
	int _position = -1;
	// 最後に開いたカテゴリーの行
	int _selectCategoryPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_list_activity);
		// Runs before _appSetting is assigned, which is why setColor builds its own AppSetting.
		setColor();

		_dbAccess = new DBAccess(this);
		_appSetting = new AppSetting(this);

		// 初回起動時はチュートリアルを追加する。
		if (_appSetting.getInitStartup() == 1) {
			// Tutorial rows are written before createListView further down, so they appear in the
			// first list; the flag is then set to 0 so later starts skip this block until
			// something sets it back to 1.
			Tutorial.AddTutorial(this);
			Util.showDialog(this, getString(R.string.s01_text_init_message_title),
					getString(R.string.s01_text_init_message_text));
			_appSetting.setInitStartup(0);
		}

		// 期限切れタスクの警告
		if (_appSetting.getAlertLimitTask() == 1) {
			// Only a count above zero shows the warning; the message is the count placed between
			// two string resources.
			int count = _dbAccess.getTaskCount_LimitOverTask();
			if (count > 0) {
				new AlertDialog.Builder(this)
					.setTitle(getString(R.string.s01_alert_limit_task_title))
					.setMessage(getString(R.string.s01_alert_limit_task1) + count
							+ getString(R.string.s01_alert_limit_task2))
					.setPositiveButton("OK", null)
					.show();
			}
		}

		// ヒントを表示する。
		if (_appSetting.getEnableHint() == 1) {
			int[] hints = { R.string.s01_hint_1, R.string.s01_hint_2, R.string.s01_hint_3,
					R.string.s01_hint_4, R.string.s01_hint_5, R.string.s01_hint_6 };
			// The stored count picks the hint and is then advanced with wraparound: count 1 shows
			// hints[0] and stores 2, count 6 shows hints[5] and stores 6 % 6 + 1 = 1, so the
			// seventh start shows hints[0] again; the stored value is expected to stay in 1..6.
			int startupCount = _appSetting.getStartupCount();
			Toast.makeText(this, getString(hints[(startupCount - 1) % hints.length]), Toast.LENGTH_LONG).show();
			_appSetting.setStartupCount(startupCount % hints.length + 1);
		}

		// 日付処理のアラームを設定する。
		new DateProcManager(this).setDateProcAlarm();

		// Built after the tutorial step so newly added tutorial rows are read from the database.
		createListView();

		// メニューボタン
		ImageView menuIcon = (ImageView) findViewById(R.id.id01_image_menu);
		menuIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispMenuDialog();
			}
		});

		// 削除ボタン
		Button btnDelete = (Button) findViewById(R.id.id01_btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispDeleteDialog();
			}
		});

		// カテゴリー設定ボタン
		Button btnSetting = (Button) findViewById(R.id.id01_btn_category_setting);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Expects a selected row: _position is -1 after every createListView, and this
				// button is hidden until a row is chosen. The id and name go to the setting screen
				// as extras.
				CategoryEx category = _categoryList.get(_position);
				Intent intent = new Intent(CategoryListActivity.this, CategorySettingActivity.class);
				intent.putExtra("category_id", category.getId());
				intent.putExtra("category_name", category.getName());
				startActivityForResult(intent, REQUEST_CATEGORY_SETTING);
			}
		});

		// ソートボタン
		Button btnSort = (Button) findViewById(R.id.id01_btn_sort);
		btnSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispSortDialog();
			}
		});

		// 追加ボタン
		Button btnAdd = (Button) findViewById(R.id.id01_btn_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CategoryListActivity.this, CategorySakuseiActivity.class);
				startActivityForResult(intent, REQUEST_CATEGORY_SAKUSEI);
			}
		});

		// ウィジェットから指定されたカテゴリーのチェックリストを開く。
		Bundle extras = getIntent().getExtras();
		// When started with a "category_id" extra, the category is read from the database and its
		// checklist opened for a result, so returning from it also rebuilds this list.
		if (extras != null && extras.containsKey("category_id")) {
			Category category = _dbAccess.getCategory(extras.getInt("category_id"));
			Intent intent = new Intent(this, CheckListActivity.class);
			intent.putExtra("category_id", category.getId());
			intent.putExtra("category_name", category.getName());
			startActivityForResult(intent, REQUEST_CHECK_LIST);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as the last one shown each time it comes to the front.
		_appSetting.setLastActivity(LastActivity.CATEGORY_LIST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 戻ってきたら一覧を作り直し、最後に開いたカテゴリーまでスクロールする。
		createListView();
		ListView listView = (ListView) findViewById(R.id.id01_ListView01);
		// requestCode and resultCode are ignored, so even a cancelled child screen causes a full
		// reload, which also clears the row selection through createListView;
		// _selectCategoryPosition holds whatever row was last set through
		// setSelectCategoryPosition, 0 by default.
		listView.setSelection(_selectCategoryPosition);
	}

	// 選択された行の保存
	public void setActivePosition(int pos) { _position = pos; }
	// 選択された行の取得
	public int getActivePosition() { return _position; }
	// 最後に開いたカテゴリーの行の保存
	public void setSelectCategoryPosition(int pos) { _selectCategoryPosition = pos; }

	// カテゴリー一覧を作成する。
	private void createListView() {
		// Any previous selection is dropped, since its index may not match the new list after an
		// add, delete or sort.
		_position = -1;
		_categoryList = new ArrayList<CategoryEx>();
		_dbAccess.getCategoriesEx(_categoryList);

		// The adapter gets this activity and the new list object; a fresh adapter is made on each
		// rebuild.
		CategoryListAdapter adapter = new CategoryListAdapter(this, _categoryList);
		ListView listView = (ListView) findViewById(R.id.id01_ListView01);
		listView.setAdapter(adapter);

		// 行が選択されるまでボタンを隠す。
		findViewById(R.id.id01_btn_delete).setVisibility(View.INVISIBLE);
		findViewById(R.id.id01_btn_category_setting).setVisibility(View.INVISIBLE);
	}

	// 一覧の背景色を更新する。
	public void updateListView() {
		ListView listView = (ListView) findViewById(R.id.id01_ListView01);
		// getChildCount covers only the row views currently on screen, so rows scrolled out of
		// view are not touched here.
		for (int i = 0; i < listView.getChildCount(); i++) {
			listView.getChildAt(i).setBackgroundColor(Color.WHITE);
		}
	}

	// 削除ダイアログを表示する
	private void dispDeleteDialog() {
		showItemsDialog(R.string.s01_del_dlg_title,
				new int[] { R.string.s01_del_dlg_ok, R.string.s01_del_dlg_cancel },
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the confirm choice and item 1 is cancel, which does nothing; after
				// deleting, the list is rebuilt from the database and the widget update flag is
				// set to 1.
				if (which == 0) {
					_dbAccess.deleteCategory(_categoryList.get(_position).getId());
					createListView();
					_appSetting.setWidgetUpdateFlag(1);
				}
			}
		});
	}

	// ソートダイアログを表示する
	private void dispSortDialog() {
		showItemsDialog(R.string.s01_sort_dlg_title,
				new int[] { R.string.s01_sort_dlg_manual, R.string.s01_sort_dlg_cancel },
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(CategoryListActivity.this, CategoryManualSortActivity.class);
					startActivityForResult(intent, REQUEST_CATEGORY_MANUAL_SORT);
				}
			}
		});
	}

	// メニューダイアログを表示する
	private void dispMenuDialog() {
		// The order must match the first six dialog items. The seventh item, cancel, has index 6,
		// which fails which < screens.length, so nothing is started.
		final Class<?>[] screens = {
			ToDoListActivity.class,
			AppFunctionActivity.class,
			AppSettingActivity.class,
			WebSupportPageActivity.class,
			WebAboutMSActivity.class,
			AdvertiseMsToDoActivity.class,
		};
		showItemsDialog(R.string.s01_app_setting_dlg_title,
				new int[] { R.string.s01_app_setting_dlg_todo, R.string.s01_app_setting_dlg_function,
						R.string.s01_app_setting_dlg_setting, R.string.s01_app_setting_dlg_support,
						R.string.s01_app_setting_dlg_information, R.string.s01_get_pro,
						R.string.s01_app_setting_dlg_cancel },
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which < screens.length) {
					startActivityForResult(new Intent(CategoryListActivity.this, screens[which]), REQUEST_MENU);
				}
			}
		});
	}

	// 項目ダイアログを表示する
	private void showItemsDialog(int titleId, int[] itemIds, DialogInterface.OnClickListener listener) {
		// Item strings are resolved in order, so the index the listener receives equals the
		// position in itemIds.
		String dialog_item[] = new String[itemIds.length];
		for (int i = 0; i < itemIds.length; i++) {
			dialog_item[i] = getString(itemIds[i]);
		}
		new AlertDialog.Builder(this)
			.setTitle(getString(titleId))
			.setItems(dialog_item, listener)
			.show();
	}

	// カラーを設定する
	private void setColor() {
		AppSetting appSetting = new AppSetting(this);
		ListView listView = (ListView) findViewById(R.id.id01_ListView01);
		TextView titleText = (TextView) findViewById(R.id.id01_title);
		FrameLayout frame = (FrameLayout) findViewById(R.id.id01_title_frame);
		ImageView menuIcon = (ImageView) findViewById(R.id.id01_image_menu);

		// Each skin sets the list selector, the title background and the menu icon. WHITE keeps
		// the title text color from the layout and uses the black menu icon; a skin value matching
		// no case leaves the layout's look unchanged.
		switch (appSetting.getSkin()) {
			case Skin.BLACK: // ブラック
				listView.setSelector(R.xml.list_selector_black);
				frame.setBackgroundResource(R.drawable.title_back_black);
				titleText.setTextColor(Color.WHITE);
				menuIcon.setImageResource(R.drawable.btn_menu_white);
				break;
			case Skin.WHITE: // ホワイト
				listView.setSelector(R.xml.list_selector_white);
				frame.setBackgroundResource(R.drawable.title_back_white);
				menuIcon.setImageResource(R.drawable.btn_menu_black);
				break;
			case Skin.PINK: // ピンク
				listView.setSelector(R.xml.list_selector_pink);
				frame.setBackgroundResource(R.drawable.title_back_pink);
				titleText.setTextColor(Color.WHITE);
				menuIcon.setImageResource(R.drawable.btn_menu_white);
				break;
			case Skin.ORANGE: // オレンジ
				listView.setSelector(R.xml.list_selector_orange);
				frame.setBackgroundResource(R.drawable.title_back_orange);
				titleText.setTextColor(Color.WHITE);
				menuIcon.setImageResource(R.drawable.btn_menu_white);
				break;
			case Skin.GREEN: // グリーン
				listView.setSelector(R.xml.list_selector_green);
				frame.setBackgroundResource(R.drawable.title_back_green);
				titleText.setTextColor(Color.WHITE);
				menuIcon.setImageResource(R.drawable.btn_menu_white);
				break;
			case Skin.BLUE: // ブルー
				listView.setSelector(R.xml.list_selector_blue);
				frame.setBackgroundResource(R.drawable.title_back_blue);
				titleText.setTextColor(Color.WHITE);
				menuIcon.setImageResource(R.drawable.btn_menu_white);
				break;
		}
	}
}
