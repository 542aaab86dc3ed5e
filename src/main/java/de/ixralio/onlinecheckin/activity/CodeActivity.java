/*
 * Lets the user type a code on an on-screen keypad of ten digit buttons, a dash button and a
 * delete button, and returns it to the caller. Each key press edits the text field, then
 * updateState vibrates and recomputes which controls are enabled from the current text. The
 * confirm item in the bottom navigation is enabled only at exactly ten characters; choosing it
 * finishes with RESULT_OK and the code attached, while any other bottom item finishes with
 * RESULT_CANCELED.
 */
package de.ixralio.onlinecheckin.activity;

import app.activity.BaseActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.util.AppConstants;

import android.content.Intent;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Activity that shows number input.
 */
public class CodeActivity extends BaseActivity
{
    /**
     * Fetched in onCreate and used by every vibrate() call, so it has to be set before any key
     * press reaches updateState.
     */
    private Vibrator vibrator;

    private EditText codeField;
    private Button button9;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button0;
    private Button buttonDash;
    private Button deleteButton;

    /**
     * Held so that updateButtons can enable or disable confirming without looking the item up
     * again.
     */
    private MenuItem confirmItem;

    /**
     * Adds the key's string to the end of the current text, e.g. "12" plus the digit-3 string
     * gives "123". No length check happens here; the limits come only from updateButtons disabling
     * keys.
     */
    private void appendText(final String dWord)
    {
        final String code = codeField.getText().toString() + dWord;
        codeField.setText(code);
        updateState();
    }

    /**
     * Called after each edit made through the keypad, so the feedback and the enabled states
     * follow every change to the text.
     */
    private void updateState()
    {
        vibrate();

        updateButtons();
    }

    private void updateButtons()
    {
        // Confirm needs exactly 10 characters with any dash counted: "12345-6789" qualifies,
        // "123456789" does not.
        confirmItem.setEnabled(codeField.getText() != null && codeField.getText().length() == 10);

        // Delete is clickable, focusable and enabled only while the field has at least one
        // character to remove.
        deleteButton.setClickable(codeField.getText() != null && codeField.getText().length() > 0);
        deleteButton.setFocusable(codeField.getText() != null && codeField.getText().length() > 0);
        deleteButton.setEnabled(codeField.getText() != null && codeField.getText().length() > 0);
        // Allows a single dash, and never as the first character: disabled on an empty field and
        // while the text already contains "-", so after "12-" it stays off until that dash is
        // deleted.
        buttonDash.setEnabled(codeField.getText() != null && codeField.getText().length() > 0 && !codeField.getText().toString().contains("-"));

        // Digit keys stop at 10 characters: at length 9 they are still enabled, once the tenth
        // character is in they are all disabled.
        button9.setEnabled(codeField.getText().length() < 10);
        button1.setEnabled(codeField.getText().length() < 10);
        button2.setEnabled(codeField.getText().length() < 10);
        button3.setEnabled(codeField.getText().length() < 10);
        button4.setEnabled(codeField.getText().length() < 10);
        button5.setEnabled(codeField.getText().length() < 10);
        button6.setEnabled(codeField.getText().length() < 10);
        button7.setEnabled(codeField.getText().length() < 10);
        button8.setEnabled(codeField.getText().length() < 10);
        button0.setEnabled(codeField.getText().length() < 10);
    }

    /**
     * Removes one trailing character, digit or dash alike. An empty field returns early, so it
     * neither vibrates nor updates the buttons.
     */
    private void deleteLastDigit()
    {
        final String s = codeField.getText().toString();
        if (!s.isEmpty())
        {
            codeField.setText(s.substring(0, s.length() - 1));
        }
        else
        {
            return;
        }
        updateState();
    }

    /**
     * Bottom-navigation handler; returning true lets the navigation view mark the tapped item as
     * selected.
     */
    private boolean onMenuItemSelected(final MenuItem menuItem)
    {
        if (menuItem.getItemId() == ViewIds.menuConfirm)
        {
            Log.e(AppConstants.appName, "click");

            // Sends whatever the field holds, relying on the confirm item being disabled unless
            // the text is exactly ten characters long.
            returnCode(codeField.getText().toString());
        }
        else
        {
            // Any item other than confirm ends the screen as cancelled, with no result data.
            setResult(RESULT_CANCELED);
            finish();
        }
        return true;
    }

    /**
     * Each key handler appends the string resource for its key, so the inserted character is
     * whatever that resource holds.
     */
    private void onButton9Click(final View view)
    {
        appendText(getString(StringIds.digit9));
    }

    private void onButton0Click(final View view)
    {
        appendText(getString(StringIds.digit0));
    }

    private void onDashClick(final View view)
    {
        appendText(getString(StringIds.dash));
    }

    private void onDeleteClick(final View view)
    {
        deleteLastDigit();
    }

    private void onButton1Click(final View view)
    {
        appendText(getString(StringIds.digit1));
    }

    private void onButton2Click(final View view)
    {
        appendText(getString(StringIds.digit2));
    }

    private void onButton3Click(final View view)
    {
        appendText(getString(StringIds.digit3));
    }

    private void onButton4Click(final View view)
    {
        appendText(getString(StringIds.digit4));
    }

    private void onButton5Click(final View view)
    {
        appendText(getString(StringIds.digit5));
    }

    private void onButton6Click(final View view)
    {
        appendText(getString(StringIds.digit6));
    }

    private void onButton7Click(final View view)
    {
        appendText(getString(StringIds.digit7));
    }

    private void onButton8Click(final View view)
    {
        appendText(getString(StringIds.digit8));
    }

    /**
     * The result intent carries the code under the extra key "CODE"; finish() then hands it back
     * to the activity that launched this one.
     */
    private void returnCode(final String code)
    {
        final Intent intent = new Intent();
        intent.putExtra("CODE", code);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void vibrate()
    {
        // One-shot pulse of 100 milliseconds at the device's default amplitude.
        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate never calls updateButtons, so until the first key press the controls keep the
        // enabled states set by the layout.
        setContentView(LayoutIds.code);

        // get vibrator
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // get views
        codeField = findViewById(ViewIds.codeField);

        BottomNavigationView bottomNavigationView = findViewById(ViewIds.bottomNavigation);
        // Preselecting confirm happens before the listener below is installed, so it does not call
        // onMenuItemSelected and close the screen at start-up.
        bottomNavigationView.setSelectedItemId(ViewIds.menuConfirm);
        // Must be found before any key press, because updateButtons dereferences it on every edit.
        confirmItem = bottomNavigationView.getMenu().findItem(ViewIds.menuConfirm);
        
        final CodeActivity activity = this;
        bottomNavigationView.setOnItemSelectedListener((menuItem) -> activity.onMenuItemSelected(menuItem));

        // get buttons
        button9 = findViewById(ViewIds.button9);
        button1 = findViewById(ViewIds.button1);
        button2 = findViewById(ViewIds.button2);
        button3 = findViewById(ViewIds.button3);
        button4 = findViewById(ViewIds.button4);
        button5 = findViewById(ViewIds.button5);
        button6 = findViewById(ViewIds.button6);
        button7 = findViewById(ViewIds.button7);
        button8 = findViewById(ViewIds.button8);
        button0 = findViewById(ViewIds.button0);
        buttonDash = findViewById(ViewIds.buttonDash);
        deleteButton = findViewById(ViewIds.buttonDelete);

        /* set listeners */
        button9.setOnClickListener((view) -> activity.onButton9Click(view));

        button1.setOnClickListener((view) -> activity.onButton1Click(view));

        button2.setOnClickListener((view) -> activity.onButton2Click(view));

        button3.setOnClickListener((view) -> activity.onButton3Click(view));

        button4.setOnClickListener((view) -> activity.onButton4Click(view));

        button5.setOnClickListener((view) -> activity.onButton5Click(view));

        button6.setOnClickListener((view) -> activity.onButton6Click(view));

        button7.setOnClickListener((view) -> activity.onButton7Click(view));

        button8.setOnClickListener((view) -> activity.onButton8Click(view));

        button0.setOnClickListener((view) -> activity.onButton0Click(view));

        buttonDash.setOnClickListener((view) -> activity.onDashClick(view));

        deleteButton.setOnClickListener((view) -> activity.onDeleteClick(view));

        // setup ActionBar
        setTitle(StringIds.codeTitle);

        // Each action bar call is guarded because getSupportActionBar() returns null when the
        // theme provides no action bar.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.upIndicator);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The Up arrow behaves like Back; since no result was set, the caller receives
        // RESULT_CANCELED. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }
}
