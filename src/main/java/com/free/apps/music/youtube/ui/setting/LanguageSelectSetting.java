/*
 * Settings row for choosing a language from code and name pairs added with addLanguage(). Clicking
 * opens a single-choice dialog that preselects the device language. On a pick, it passes the
 * chosen name and code to the listener, but the row neither stores the choice nor changes its own
 * summary then. The summary is set only while adding, for the pair matching the device language.
 */
package com.free.apps.music.youtube.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;

import com.free.apps.music.youtube.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectSetting extends BasicSetting {

    protected OnLanguageChangeListener languageChangeListener;

    public LanguageSelectSetting(Context context) {
        super(context);
    }

    public LanguageSelectSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageSelectSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Parallel lists: entry i of mListName names code i of mListCode.
     */
    protected List<CharSequence> mListName;
    protected List<CharSequence> mListCode;

    @Override
    protected void initialize() {
        // Created during construction so addLanguage() can be used as soon as the row exists.
        mListName = new ArrayList<>();
        mListCode = new ArrayList<>();
        super.initialize();
        initEvent();
    }

    protected void initEvent() {
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListCode == null || mListName == null) return;
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.text_country)
                        .setSingleChoiceItems(mListName.toArray(new CharSequence[0]), getLanguageIndex(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (languageChangeListener != null)
                                    languageChangeListener.onLanguageChange(mListName.get(which).toString(), mListCode.get(which).toString());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    public void setLanguageChangeListener(OnLanguageChangeListener languageChangeListener) {
        this.languageChangeListener = languageChangeListener;
    }

    private int getLanguageIndex() {
        String systemLanguage = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        // contains and indexOf compare with String.equals, so only a code stored as a String equal
        // to the lowercase device language matches, for example "en" on an English device;
        // otherwise the first entry is preselected.
        if (mListCode.contains(systemLanguage))
            return mListCode.indexOf(systemLanguage);
        return 0;
    }

    public void addLanguage(CharSequence code, CharSequence name) {
        mListCode.add(code);
        mListName.add(name);
        // The same comparison decides whether this pair's name becomes the summary.
        if (getResources().getConfiguration().locale.getLanguage().toLowerCase().equals(code))
            setSummary(name.toString());
    }

    public interface OnLanguageChangeListener {
        void onLanguageChange(String languageName, String languageCode);
    }
}
