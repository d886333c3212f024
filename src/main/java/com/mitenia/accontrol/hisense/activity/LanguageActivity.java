/*
 * Shows a single-choice list of twelve app languages and switches the app to the one the user
 * picks. Two index-aligned lists hold each language's English name, which is what gets stored, and
 * its native name, which is what gets shown. Tapping a row only changes the inherited
 * currentLanguage in memory. The title bar's right button asks for confirmation, then saves the
 * choice, calls setTrigger on every device the manager holds, and after a fixed four-second wait
 * opens HomeActivity. The views must be bound before the list is filled, so onCreate calls
 * findview, iniData and setlistener in that order.
 */
package com.mitenia.accontrol.hisense.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.util.ToastUtill;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity {

    private ListView lv_language;
    private ArrayAdapter<String> adapter;
    private List<String> languageList;
    private TextView title_text;
    private ImageView top_left_button;
    private Button top_right_button;
    /**
     * Native-language labels shown in the list; position i here must name the same language as
     * position i of languageList.
     */
    List<String> languageListinView;
    ToastUtill toastUtil = new ToastUtill();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Must run before iniData, which sets the adapter and checked row on lv_language.
        findview();
        iniData();
        setlistener();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds both parallel lists, attaches the adapter, and checks the row that matches the
     * inherited currentLanguage.
     */
    private void iniData() {
        // English names, used as the stored language value and looked up by indexOf against
        // currentLanguage.
        languageList = new ArrayList<String>();
        languageList.add("English");
        languageList.add("French");
        languageList.add("Spanish");
        languageList.add("Portuguese");
        languageList.add("Italian");
        languageList.add("Dutch");
        languageList.add("German");
        languageList.add("Polish");
        languageList.add("Korean");
        languageList.add("Hebrew");
        languageList.add("Arabic");
        languageList.add("Russian");
        languageListinView = new ArrayList<String>();
        languageListinView.add("English");
        languageListinView.add("Français");
        languageListinView.add("Español");
        languageListinView.add("Português");
        languageListinView.add("Italiano");
        languageListinView.add("Nederlands");
        languageListinView.add("Deutsch");
        languageListinView.add("Polski");
        languageListinView.add("한국어");
        languageListinView.add("עברית");
        languageListinView.add("اللغة العربية");
        languageListinView.add("P\u0443\u0441\u0441\u043a\u0438\u0439");
        // The adapter displays languageListinView, so a click position indexes both lists the same
        // way.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, languageListinView);
        lv_language.setAdapter(adapter);
        lv_language.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf uses equals, so currentLanguage must match an English entry exactly, for example
        // "German" gives index 6.
        int index = languageList.indexOf(currentLanguage);
        // When the current value is not one of the twelve names, the stored "appLanguage"
        // preference is reset to "English" and row 0 is checked.
        if (index == -1) {
            editor1.putString("appLanguage", languageList.get(0));
            editor1.commit();
            lv_language.setItemChecked(0, true);
        } else lv_language.setItemChecked(index, true);
    }

    private void setlistener() {
        top_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only updates the in-memory selection; nothing is persisted until the confirm
                // button is pressed and accepted.
                currentLanguage = languageList.get(position);
                // The toast shows the native label for the tapped row, for example position 1
                // shows "Français".
                String chooseRemind = languageListinView.get(position);
                toastUtil.showToast(LanguageActivity.this, chooseRemind);
            }
        });
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LanguageActivity.this);
                builder.setTitle(getString(R.string.title_change_language));
                builder.setMessage(getString(R.string.message_change_language));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // currentLanguage holds the last row tapped, or the language loaded at
                        // start if no row was tapped.
                        LanguageActivity.this.saveAppLanguage(LanguageActivity.this, currentLanguage);
                        showProgressDialog("");
                        HisenseDeviceManager hisenseDeviceManager = HisenseDeviceManager.getInstance();
                        List<IUiDevice> uiDevices = hisenseDeviceManager.getUiDeviceList();
                        // Each device held by the manager gets setTrigger before the delayed jump
                        // to the home screen.
                        for (IUiDevice uiDevice : uiDevices) {
                            HisenseDeviceManager.getInstance().setTrigger(uiDevice);
                        }
                        // The progress dialog stays up for a fixed 4000 ms, then HomeActivity is
                        // started; this activity is not finished here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                Intent intent = new Intent(LanguageActivity.this, HomeActivity.class);
                                startActivity(intent);
                            }

                        }, 4000);

                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void findview() {
        top_left_button = (ImageView) findViewById(R.id.top_left_button);
        top_left_button.setVisibility(View.VISIBLE);
        top_right_button = (Button) findViewById(R.id.top_right_button);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.language);
        lv_language = (ListView) findViewById(R.id.lv_language);
    }


}
