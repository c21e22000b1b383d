/*
 * Configures one widget of the 33 board kind with a choice between the tasks of a chosen category
 * and the limit tasks, saving it in AppSetting. A category is picked from a dialog filled through
 * DBAccess. Both choices finish through exitResultOK, which starts WidgetUpdateService33Board1 and
 * returns RESULT_OK carrying the widget ID. The activity otherwise ends with the RESULT_CANCELED
 * set at the start, and the title bar colour follows the stored skin.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider33Board1;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.WidgetDispType;

public class WidgetConfigure33Board1Activity extends Activity
{
    /**
     * Widget ID taken from the intent extras and sent back in the OK result; INVALID_APPWIDGET_ID
     * if not provided.
     */
    private int appWidgetID;
    /**
     * Source of the categories listed in the dialog.
     */
    private DBAccess _dbAccess;

    /**
     * Holds the display type and category ID written for this widget kind.
     */
    private AppSetting _appSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up front so any exit before a choice is reported to the host as a cancelled
        // configuration.
        setResult(RESULT_CANCELED);

        _appSetting = new AppSetting(this);

        _dbAccess = new DBAccess(this);

        setContentView(R.layout.widget_configure_33_board1_activity);

        // Needs the layout inflated by setContentView, since it finds the title views by ID.
        setColor();

        // Remains in place when extras are missing or lack the key, and the check below then
        // rejects it.
        appWidgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        findViewById(R.id.id22_btn_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispCategorySelectDialog();
            }
        });

        // Choosing limit tasks completes configuration in one step: save the type, then exit.
        findViewById(R.id.id22_btn_limit_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // display type 1: limit tasks
                _appSetting.setWidgetDispType33Board1(WidgetDispType.LIMIT_TASK);

                exitResultOK();
            }
        });
    }

    /**
     * Shows every category's name in a dialog. Because getCategories fills the list and the name
     * array is built in the same order, the index of the tapped row picks the same category from
     * the list. For example, with [Work, Home, Shop], which = 0 selects Work and its ID is saved
     * with the CATEGORY type.
     */
    private void dispCategorySelectDialog()
    {
        final ArrayList<Category> list = new ArrayList<Category>();
        _dbAccess.getCategories(list);

        String[] str_items = new String[list.size()];

        for(int i = 0; i < list.size(); i++)
            str_items[i] = list.get(i).getName();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.s22_category_dlg_title));
        builder.setItems(str_items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Category category = list.get(which);

                // display type 0: tasks of the selected category
                _appSetting.setWidgetDispType33Board1(WidgetDispType.CATEGORY);
                _appSetting.setWidgetDispCategoryID33Board1(category.getId());

                exitResultOK();
            }
        });
        builder.show();
    }

    /**
     * Both choices exit here after saving their setting. The method starts
     * WidgetUpdateService33Board1, then sets RESULT_OK over the earlier cancelled result and
     * closes.
     */
    private void exitResultOK()
    {
        Intent serviceIntent = new Intent(this, WidgetProvider33Board1.WidgetUpdateService33Board1.class);
        startService(serviceIntent);

        Intent resultValue = new Intent();
        // Returning the received ID lets the App Widget host tie the result to the right widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetID);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Chooses the title background from the stored skin. Every skin except WHITE also sets the
     * title text to white, leaving WHITE with the layout's text colour. A skin matching no case
     * keeps the layout defaults.
     */
    private void setColor()
    {
        AppSetting appSetting = new AppSetting(this);

        TextView textView = (TextView)findViewById(R.id.id22_text_title);
        FrameLayout frame = (FrameLayout)findViewById(R.id.id22_title_frame);

        switch (appSetting.getSkin())
        {
            case Skin.BLACK:

                frame.setBackgroundResource(R.drawable.title_back_black);
                textView.setTextColor(Color.WHITE);
                break;

            case Skin.WHITE:

                frame.setBackgroundResource(R.drawable.title_back_white);
                break;

            case Skin.PINK:

                frame.setBackgroundResource(R.drawable.title_back_pink);
                textView.setTextColor(Color.WHITE);
                break;

            case Skin.ORANGE:

                frame.setBackgroundResource(R.drawable.title_back_orange);
                textView.setTextColor(Color.WHITE);
                break;

            case Skin.GREEN:

                frame.setBackgroundResource(R.drawable.title_back_green);
                textView.setTextColor(Color.WHITE);
                break;

            case Skin.BLUE:

                frame.setBackgroundResource(R.drawable.title_back_blue);
                textView.setTextColor(Color.WHITE);
                break;
        }
    }
}
