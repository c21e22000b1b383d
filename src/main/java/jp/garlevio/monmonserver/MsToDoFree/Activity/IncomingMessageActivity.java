/*
 * Shows the category and task identified by the integer extras "category_id" and "task_id", looked
 * up through DBAccess. Both buttons cancel the notification whose id is R.string.app_name and then
 * close the screen. The repeat button first opens SaitsuuchiSettingActivity with the same task id.
 * The title colours follow the saved skin.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class IncomingMessageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incoming_message_activity);

		// The launching intent must carry extras; getInt yields 0 for a key that is absent.
		Bundle extras = getIntent().getExtras();
		int categoryId;
		int taskId;

		categoryId = extras.getInt("category_id");
		taskId = extras.getInt("task_id");

		DBAccess dbAccess = new DBAccess(this);
		Category category = dbAccess.getCategory(categoryId);
		Task task = dbAccess.getTask(taskId);

		setColor();

		// Either lookup may return null; the views for a missing record then keep whatever text
		// the layout gives them.
		if ( category != null ) {
			TextView textCategory = (TextView)findViewById(R.id.id15_text_category);
			textCategory.setText(category.getName());
		}
		if ( task != null ){
			TextView textTask = (TextView)findViewById(R.id.id15_text_task);
			textTask.setText(task.getName());

			TextView textNote = (TextView)findViewById(R.id.id15_text_note);
			textNote.setText(task.getTaskMemo());

			// The repeat button is enabled here only when the task was found, though its click
			// listener below is attached in every case.
			Button btnRepeat = (Button)findViewById(R.id.id15_btn_repeat);
			btnRepeat.setEnabled(true);
		}

		Button btnRepeat = (Button)findViewById(R.id.id15_btn_repeat);
		btnRepeat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	// The notification id used here is R.string.app_name, so it must match the id the
		    	// notification was posted with, or nothing is cancelled.
		    	NotificationManager mNM = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		    	mNM.cancel(R.string.app_name);

		    	// The setting screen is started before finish() so it opens in place of this one.
		    	dispSaitsuuchiSettingActivity();
				finish();
			}
		});

		Button btnOk = (Button)findViewById(R.id.id15_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	NotificationManager mNM = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		    	mNM.cancel(R.string.app_name);

				finish();
			}
		});
	}

	/**
	 * Reads task_id again from the launching intent instead of the looked-up Task, so the id is
	 * passed on even when getTask returned null.
	 */
	private void dispSaitsuuchiSettingActivity(){
		Intent intent = new Intent(this,SaitsuuchiSettingActivity.class);
		Bundle extras = getIntent().getExtras();
		intent.putExtra("task_id", extras.getInt("task_id"));
		startActivity(intent);
	}

	/**
	 * With no separate frame here, the skin background is set on the title TextView itself. Every
	 * skin except WHITE also uses white text.
	 */
	private void setColor(){
		AppSetting appSetting = new AppSetting(this);
		final TextView txtTitle = (TextView)findViewById(R.id.id15_text_title);
		switch (appSetting.getSkin()) {
		case Skin.BLACK: //black
			txtTitle.setBackgroundResource(R.drawable.title_back_black);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.WHITE: //white
			txtTitle.setBackgroundResource(R.drawable.title_back_white);
			break;
		case Skin.PINK: //pink
			txtTitle.setBackgroundResource(R.drawable.title_back_pink);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.ORANGE: //orange
			txtTitle.setBackgroundResource(R.drawable.title_back_orange);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.GREEN: //green
			txtTitle.setBackgroundResource(R.drawable.title_back_green);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.BLUE: //blue
			txtTitle.setBackgroundResource(R.drawable.title_back_blue);
			txtTitle.setTextColor(Color.WHITE);
			break;
		}
	}
}
