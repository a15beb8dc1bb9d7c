/*
 * Checks that LimitInputTextWatcher, given the invoice rule in its slash-delimited form, strips
 * every character outside Latin letters, digits and the U+4E00–U+9FA5 range, and leaves the cursor
 * at the end.
 */
package com.brivovo.learningapp.discover.trainclass.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimitInputTextWatcherTest {

    @Test
    public void invoiceFieldKeepsOnlyLettersDigitsAndChineseOfTheRule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText head = new EditText(activity);
        // The rule as the invoice screen writes it.
        head.addTextChangedListener(new LimitInputTextWatcher(head, "/^[A-Za-z0-9\u4e00-\u9fa5]+$/"));

        // The space, the comma, the period, the second space and the '#' are removed, which leaves
        // "甘肃CoLtd2023".
        head.setText("甘肃 Co., Ltd#2023");
        assertEquals("甘肃CoLtd2023", head.getText().toString());
        // The cursor must sit after the last kept character, at index 11.
        assertEquals(head.getText().length(), head.getSelectionEnd());

        // Text made only of allowed characters passes through unchanged.
        head.setText("有限公司");
        assertEquals("有限公司", head.getText().toString());
    }
}
