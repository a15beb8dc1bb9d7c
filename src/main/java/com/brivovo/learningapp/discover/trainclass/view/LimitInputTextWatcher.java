package com.brivovo.learningapp.discover.trainclass.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Keeps an EditText to the characters a rule allows. The rule is a regular expression that the
 * allowed text matches, such as "^[A-Za-z0-9\u4e00-\u9fa5]+$"; it may also be written in the
 * "/.../" form of a script literal, whose slashes are dropped. Each typed character that does not
 * match the rule on its own is removed, and the cursor goes to the end.
 */
public class LimitInputTextWatcher implements TextWatcher {
    private EditText et;
    private Pattern pattern;

    public LimitInputTextWatcher(EditText et, String regex) {
        this.et = et;
        if (regex.length() > 1 && regex.startsWith("/") && regex.endsWith("/")) {
            regex = regex.substring(1, regex.length() - 1);
        }
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String inputStr = clearLimitStr(str);
        if (!str.equals(inputStr)) {
            et.removeTextChangedListener(this);
            editable.replace(0, editable.length(), inputStr);
            et.setSelection(editable.length());
            et.addTextChangedListener(this);
        }
    }

    private String clearLimitStr(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String c = String.valueOf(str.charAt(i));
            if (pattern.matcher(c).matches()) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
