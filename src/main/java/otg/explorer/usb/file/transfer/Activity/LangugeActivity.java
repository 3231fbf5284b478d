/*
 * Lets the user pick an app language from a fixed grid of fourteen entries. The chosen code is
 * saved under LanguagePrefs, and the user is then sent on to the next screen. The stored code is
 * read first (defaulting to "en") and handed to the adapter along with the list. Only the first
 * confirmation goes to AppInfoActivity and clears the first-time flag. Every later confirmation
 * goes to HomeActivity.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import otg.explorer.usb.file.transfer.Adpter.LangugesAdapter;
import otg.explorer.usb.file.transfer.HomeActivity;
import otg.explorer.usb.file.transfer.Model.LangugeModel;
import otg.explorer.usb.file.transfer.Other.BaseActivity;
import otg.explorer.usb.file.transfer.R;

public class LangugeActivity extends BaseActivity {

    private static final String KEY_FIRST_TIME = "is_first_time";
    private static final String KEY_LANGUAGE = "selected_language";
    private static final String PREFS_NAME = "LanguagePrefs";
    private ArrayList<LangugeModel> languge_list;
    private RecyclerView rv_languge;
    private LangugesAdapter languageListAdapter;
    private LinearLayout llayout_ok;
    private SharedPreferences preferences;

    private String str_current_languge;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languge);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Initialize SharedPreferences
        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Falls back to "en" when no language has been saved yet.
        str_current_languge = preferences.getString(KEY_LANGUAGE, "en");

        rv_languge = findViewById(R.id.rv_languge);
        llayout_ok = findViewById(R.id.llayout_ok);
        // This call must come after rv_languge is found and str_current_languge is read, because
        // addLanguage uses both. The OK listener also depends on the languageListAdapter it
        // creates.
        addLanguage();

        llayout_ok.setOnClickListener(view -> {
            SharedPreferences.Editor editor = preferences.edit();// Save selected language to SharedPreferences
            // The code is taken from the adapter at tap time, so the selection in the grid is what
            // gets saved.
            editor.putString(KEY_LANGUAGE, languageListAdapter.getSelectedLanguageCode());

            // Check if it's the first time and navigate accordingly
            boolean isFirstTime = preferences.getBoolean(KEY_FIRST_TIME, true);
            // The flag defaults to true when absent, so the very first run takes this branch. Both
            // branches call apply exactly once, so the language write is committed either way.
            if (isFirstTime) {

                // Update isFirstTime flag to false after showing
                editor.putBoolean(KEY_FIRST_TIME, false);
                editor.apply();

                // Start AppInfo activity if it's the first time
                Intent intent = new Intent(LangugeActivity.this, AppInfoActivity.class);
                // CLEAR_TOP removes activities above the target if it is already in the task. This
                // screen itself is not finished here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                editor.apply();
                // Navigate to Home activity
                Intent intent = new Intent(LangugeActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Each entry holds an icon, a display label and a language code. List order is the grid order,
     * laid out two per row, so "en" sits top-left.
     */
    public void addLanguage(){
        languge_list=new ArrayList<>();
        languge_list.clear();
        languge_list.add(new LangugeModel(R.drawable.ic_english,"English","en"));
        languge_list.add(new LangugeModel(R.drawable.ic_hindi,"HINDI","hi"));
        languge_list.add(new LangugeModel(R.drawable.ic_arabic,"ARABIC","ar"));
        languge_list.add(new LangugeModel(R.drawable.ic_portugal,"PORTUGUESE","pt"));
        languge_list.add(new LangugeModel(R.drawable.ic_indonesian,"INDONESIAN","in"));
        languge_list.add(new LangugeModel(R.drawable.ic_spanish,"SPANISH","es"));
        languge_list.add(new LangugeModel(R.drawable.ic_french,"FRENCH","fr"));
        languge_list.add(new LangugeModel(R.drawable.ic_korea,"KOREAN","ko"));
        languge_list.add(new LangugeModel(R.drawable.ic_japan,"JAPANESE","ja"));
        languge_list.add(new LangugeModel(R.drawable.ic_mandarin_chinese,"Mandarin Chinese","zh"));
        languge_list.add(new LangugeModel(R.drawable.ic_thailand,"THAI","th"));
        languge_list.add(new LangugeModel(R.drawable.ic_turkish,"Turkish","tr"));
        languge_list.add(new LangugeModel(R.drawable.ic_filipino,"Filipino","fil"));
        languge_list.add(new LangugeModel(R.drawable.ic_malay,"Malay","ms"));

        languageListAdapter=new LangugesAdapter(this,languge_list,str_current_languge);
        rv_languge.setLayoutManager(new GridLayoutManager(this,2));
        rv_languge.setAdapter(languageListAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The toolbar up action also routes here, so both paths finish the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
