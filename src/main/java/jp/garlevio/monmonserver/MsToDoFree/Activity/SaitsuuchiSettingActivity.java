/*
 * Lets the user pick a delay with a 24-hour TimePicker and schedules a repeat notification for the
 * task passed in the launching intent. OK opens a confirmation dialog showing the resulting time.
 * Choosing the dialog's first item stores a limit-over action for the task at that time, sets the
 * timer alarm and closes the screen. Cancel on the screen closes it with nothing saved.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.AppCommon.TimerActionManager;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.ActionDone;

public class SaitsuuchiSettingActivity extends Activity 
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.saitsuuchi_setting_activity);

		// 時刻初期値の設定
		TimePicker timePicker = (TimePicker)findViewById(R.id.id17_timepicker);
		// The picker is read as a length of time rather than a clock time, and it starts at 0
		// hours 30 minutes.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour( 0 );
		timePicker.setCurrentMinute( 30 );
		
		// ボタン（ＯＫ）イベント定義
		Button button_ok = (Button)findViewById(R.id.id17_button_ok);
		button_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dispKakuninDialog();
			}
		});

		// ボタン（Ｃａｎｃｅｌ）イベント定義
		Button button_cancel = (Button)findViewById(R.id.id17_button_cancel);
		button_cancel.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
	}

	// 画面「確認ダイアログ」表示
	private void dispKakuninDialog()
	{
		// 時刻取得
		TimePicker timePicker = (TimePicker)findViewById(R.id.id17_timepicker);
		// タスクID取得
    	Bundle extras = getIntent().getExtras() ;
    	// Reads the task ID stored in the launching intent under "task_id"; getInt gives 0 if that
    	// key is absent.
    	final int taskId = extras.getInt("task_id") ;
		// ＤＢアクセスを準備
		final DBAccess dbAccess = new DBAccess( this );

		// 現在時刻に選択された時間を加算して通知日時を算定
		Date curDate = new Date();
		// Adds the picked hours and then the picked minutes to the current time, so at 10:20 a
		// picker value of 1:45 gives 12:05.
		curDate = Util.addDate_hour( curDate, timePicker.getCurrentHour() );
		curDate = Util.addDate_minite( curDate, timePicker.getCurrentMinute() );

		final Date date = curDate ;
		String wFormat = "yyyy/MM/dd HH:mm" ;
		SimpleDateFormat wSdFormat = new SimpleDateFormat( wFormat ) ;
		String wStrDate = wSdFormat.format( date ) ;

		String wStrmsg = wStrDate + 
				getString( R.string.s17_dlg_title );
		
		String[] str_items = {	getString( R.string.s17_del_dlg_ok )
								, getString( R.string.s17_del_dlg_cancel )
								};

		new AlertDialog.Builder(this)
			.setTitle( wStrmsg )
			.setItems( str_items, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Item 0 is OK; item 1 (cancel) has no case, so the list dialog just closes
					// and the screen stays open.
					switch( which )
					{
					case 0 :
					{
						// 再通知データを登録
						dbAccess.createLimitOverAction( taskId, date, 6, ActionDone.MIKANRYO );
						// The action row is written before the alarm is set, so
						// setTimerActionAlarm runs with the new entry already stored.
						new TimerActionManager( SaitsuuchiSettingActivity.this ).setTimerActionAlarm();
						Toast.makeText( SaitsuuchiSettingActivity.this
										, getString( R.string.s17_dlg_message )
										, Toast.LENGTH_SHORT ).show() ;

						finish();
					}; break ;
					}
				}
			}).show();

	}

}
