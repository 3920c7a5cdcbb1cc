/*
 * Shows an on-screen keyboard in the lower half of the window for entering a value into a target
 * EditText, keeping the entry in its own keyboardEdit until it is confirmed. Callers set the
 * target and type first. onCreate then copies the target's text, picks masking and enabled tabs by
 * type, and shows the digit pad, whose labels are put in random order for types other than 4, 5
 * and 6. onClick switches between pads (inflating each once), toggles letter case, or sends
 * characters and deletes to handleKey, which applies per-type length caps. Confirming checks the
 * length per type, then either writes the text back to the target or, when the target's tag is a
 * FieldTag, stores an encrypted block in AppState's pinBuffer and shows asterisks. onTouch shows
 * an enlarged preview popup above a pressed single-character key.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Custom keyboard dialog class.
 */
public class SecureKeyboardDialog extends Dialog implements
        View.OnClickListener, View.OnTouchListener {

    /**
     * Edit text view
     */
    private EditText target;

    /**
     * Type
     */
    private int type;

    /**
     * layouts and views
     */
    private View letterView, numView, signView;

    /**
     * The in-dialog field that holds the entry until it is confirmed; it is found in onCreate and
     * set to null after confirm or cancel.
     */
    private EditText keyboardEdit;

    /**
     * Holds one pad at a time; every tab click clears it and adds the chosen digit, letter or sign
     * pad.
     */
    private LinearLayout rightLayout;

    /**
     * The selected tab gets the enlarged background and the other two get the plain one; letter
     * and sign tabs are disabled for types 0, 2, 3, 4, 5 and 6.
     */
    private Button numTab, letterTab, signTab;

    /**
     * okButton is compared by reference in onClick so that it is not treated as a character key.
     */
    private Button okButton, cancelButton;

    /**
     * Each pad binder reassigns this to its own clear key, so it holds the last one bound; onClick
     * therefore matches clear keys by id, not by this reference.
     */
    private Button clearButton;

    /**
     * The ten digit keys in layout order, with the key whose id is button1 first and the key whose
     * id is button0 last; index j shows digits[j].
     */
    private Button[] numButtons;

    /**
     * Digit labels, shuffled in place by bindNumKeys, so the shuffled order replaces the natural
     * one for the life of the dialog.
     */
    private int[] digits = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * True means the letter keys show lower case; it is set to true when the letter pad is first
     * inflated.
     */
    private boolean shifted;

    /**
     * The 26 letter keys in a to z layout order, looked up lazily on the first setLetterCase call.
     */
    private Button[] letterButtons;

    private Button shiftButton;

    /**
     * Anchor view passed to showAtLocation for the key preview popup.
     */
    private View keyboardView;

    private WindowManager windowManager;

    /**
     * The current key preview window; each press replaces it.
     */
    private PopupWindow popup;

    /**
     * Minimum preview size, recomputed on every touch as 1.2 times the sign tab's size.
     */
    private int keyWidth, keyHeight;

    /**
     * Tag of the target view
     */
    private Object tag;

    /**
     * context
     */
    private Context context;

    /**
     * This holds the space-stripped text of a FieldTag's field, which is used when
     * encrypting the entry.
     */
    private StringBuffer pinText = new StringBuffer();

    /**
     * @param context
     */
    public SecureKeyboardDialog(Context context) {
        super(context);
        // Each constructor caches the WindowManager, which onCreate uses to size the window from
        // the display, and the context, which is used to inflate pads, build previews and show
        // alerts.
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * @param context
     * @param theme
     */
    public SecureKeyboardDialog(Context context, int theme) {
        super(context, theme);
        // Same setup as the single-argument constructor, with a theme passed to Dialog.
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * @param context
     * @param cancelable
     * @param cancelListener
     */
    public SecureKeyboardDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // Same setup again, with Dialog's cancelable flag and cancel listener.
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * Bind the digit keys to keyboard
     */
    private void bindNumKeys() {
        // Runs only once numView is inflated; it wires the clear key and the ten digit keys to
        // this dialog for clicks and previews, then labels them.
        if (numView != null) {
            clearButton = (Button) numView
                    .findViewById(PluginLink
                            .getIdupomp_lthj_keyboard_buttonC());

            clearButton.setOnClickListener(SecureKeyboardDialog.this);

            clearButton.setOnTouchListener(SecureKeyboardDialog.this);
            // Array position follows layout position, not the id's digit, so each key's value
            // comes from digits[j] and not from its id.
            numButtons = new Button[10];
            Button numButton = (Button) numView
                    .findViewById(PluginLink
                            .getIdupomp_lthj_keyboard_button1());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[0] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button2());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[1] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button3());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[2] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button4());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[3] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button5());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[4] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button6());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[5] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button7());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[6] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button8());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[7] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button9());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[8] = numButton;
            numButton = (Button) numView.findViewById(PluginLink
                    .getIdupomp_lthj_keyboard_button0());
            numButton.setOnClickListener(SecureKeyboardDialog.this);
            numButton.setOnTouchListener(SecureKeyboardDialog.this);
            numButtons[9] = numButton;
            // Types 4, 5 and 6 keep the fixed 0 to 9 order. For the other types, if the shuffle
            // puts 7 first, the key with id button1 shows and enters 7.
            if (type != 5 && type != 6 && type != 4) {
                // shuffle the digits
                shuffleDigits(digits);
            }

            // Each key's text becomes digits[j], and onClick later enters the first character of
            // that text, so the visible label is always the value typed.
            if (digits != null && digits.length == 10) {
                for (int j = 0; j < digits.length; j++) {
                    numButtons[j].setText(digits[j] + "");
                }
            }

        }
    }

    /**
     * Handle the click on keys
     *
     * @param key
     *            key value, '\b' deletes
     */
    private void handleKey(char key) {
        // A backward selection has start greater than end, so the two are ordered before use.
        int start = keyboardEdit.getSelectionStart();
        int end = keyboardEdit.getSelectionEnd();
        int selectStart = start > end ? end : start;
        int selectEnd = start > end ? start : end;
        Editable txt = keyboardEdit.getText();

        // handle the delete key
        if (key == '\b') {
            // With no selection, delete removes the one character before the caret; with the caret
            // at 3 in "1234" it deletes index 2, leaving "124".
            if (selectStart == selectEnd && selectStart > 0) {
                selectStart--;
            }
            // The caret is at 0 with nothing selected, so there is nothing to delete.
            if (selectStart + selectEnd == 0) {
                return;
            }
            txt.delete(selectStart, selectEnd);
        } else {
            // limit the input length
            if (!((type == 0 && txt.length() >= 6)
                    || (type == 2 && txt.length() >= 3)
                    || (type == 5 && txt.length() >= 11)
                    || (type == 6 && txt.length() >= 6)
                    || (type == 3 && txt.length() >= 6)
                    || (type == 4 ? keyboardEdit.getText().length() > 22
                            : keyboardEdit.getText().length() > 11))) {
                // A key is accepted only below the type's cap: 6 characters for types 0, 3 and 6,
                // 3 for type 2, 11 for type 5, 23 for type 4 and 12 for the rest. The check uses
                // the length before insertion, so type 2 with "12" takes a third digit and then
                // refuses further keys, even when text is selected.
                txt.replace(selectStart, selectEnd, String.valueOf(key), 0, 1);
                // The selection is replaced by the single character, and the caret index moves
                // just past it.
                selectStart++;
            } else {
                return;
            }
        }
        // For type 4 the caret is not moved here; that is also the only type with a PanTextWatcher
        // on keyboardEdit.
        if (type != 4) {
            keyboardEdit.setSelection(selectStart);
        }

    }

    /**
     * Handle the upper case or lower case for letter keys.
     *
     * @param lowerCase
     */
    private void setLetterCase(boolean lowerCase) {
        // Does nothing until the letter pad has been inflated.
        if (letterView != null) {
            // The keys are looked up and wired only on the first call; later calls only relabel
            // the 26 cached buttons.
            if (letterButtons == null) {
                clearButton = (Button) letterView
                        .findViewById(PluginLink
                                .getIdupomp_lthj_keyboard_buttonC());

                clearButton.setOnClickListener(SecureKeyboardDialog.this);

                clearButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons = new Button[26];
                Button letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_a());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[0] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_b());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[1] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_c());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[2] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_d());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[3] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_e());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[4] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_f());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[5] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_g());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[6] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_h());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[7] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_i());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[8] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_j());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[9] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_k());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[10] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_l());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[11] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_m());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[12] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_n());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[13] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_o());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[14] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_p());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[15] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_q());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[16] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_r());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[17] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_s());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[18] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_t());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[19] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_u());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[20] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_v());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[21] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_w());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[22] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_x());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[23] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_y());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[24] = letterButton;
                letterButton = (Button) letterView
                        .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_z());
                letterButton.setOnClickListener(SecureKeyboardDialog.this);
                letterButton.setOnTouchListener(SecureKeyboardDialog.this);
                letterButtons[25] = letterButton;
            }

            // The labels are 'a'+i for lower case (97 is 'a') or 'A'+i (65 is 'A'), so i=2 gives
            // "c" or "C". onClick enters the label, so the case is decided here.
            for (int i = 0; i < letterButtons.length; i++) {
                if (lowerCase) {
                    letterButtons[i].setText((char) (i + 97) + "");
                } else {
                    letterButtons[i].setText((char) (i + 65) + "");
                }
            }

        }
    }

    /**
     * Shuffle the digits
     *
     * @param digitsArr
     */
    private void shuffleDigits(int[] digitsArr) {

        // Each digit gets a random key in 1 to n cubed, which is 1 to 1000 for ten digits. A
        // bubble sort then orders the keys and moves the digits along with them, which yields a
        // random order of the digits.
        int intLength = digitsArr.length;
        int[] randomDigits = randomInts(1, intLength * intLength * intLength,
                intLength);

        // Each pass carries the largest remaining key to position i. Equal keys are never swapped,
        // so tied digits keep their relative order; keys {5,2} on digits {0,1} give {1,0}.
        for (int i = intLength - 1; i > 0; i--) {
            for (int m = 0; m < i; m++) {
                int tem = 0;
                int temp = 0;
                if (randomDigits[m] > randomDigits[m + 1]) {
                    tem = digitsArr[m];
                    digitsArr[m] = digitsArr[m + 1];
                    digitsArr[m + 1] = tem;
                    temp = randomDigits[m];
                    randomDigits[m] = randomDigits[m + 1];
                    randomDigits[m + 1] = temp;
                }
            }
        }
    }

    /**
     * Generate some random numbers with an array
     *
     * @param min
     *            Minimum
     * @param max
     *            Maximum
     * @param amounts
     *            The expected amounts to be generated
     * @return
     */
    private int[] randomInts(int min, int max, int amounts) {

        // Bounds given in reverse are swapped, so results always fall between the smaller and the
        // larger value.
        if (min > max) {
            int temp = min;
            min = max;
            max = temp;
        }
        int randoms[] = null;
        // A new SecureRandom is created on every call and used through the Random type.
        Random random = new SecureRandom();
        randoms = new int[amounts];
        for (int i = 0; i < amounts; i++) {
            // nextDouble is in [0,1). Scaling it by the range width plus one and adding min gives
            // whole numbers from min to max inclusive; for 1 to 1000 this is 0 to 999 plus 1.
            randoms[i] = (int) (random.nextDouble() * (Math.abs(min - max) + 1))
                    + min;
        }

        return randoms;
    }

    /**
     * Bind the sign keys.
     */
    private void bindSignKeys() {
        // Wires signView's clear key and its ten symbol keys; the symbols are fixed and never
        // shuffled.
        if (numView != null) {
            clearButton = (Button) signView
                    .findViewById(PluginLink
                            .getIdupomp_lthj_keyboard_buttonC());

            clearButton.setOnClickListener(SecureKeyboardDialog.this);

            clearButton.setOnTouchListener(SecureKeyboardDialog.this);
            // Each symbol key's label is set in code, and onClick enters that label's first
            // character, so changing a label here changes the symbol that is entered.
            Button signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign1());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("!");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign2());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("@");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign3());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("#");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign4());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("$");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign5());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText(":");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign6());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("&");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign7());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("*");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign8());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("+");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign9());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("-");
            signButton = (Button) signView
                    .findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign10());
            signButton.setOnClickListener(SecureKeyboardDialog.this);
            signButton.setOnTouchListener(SecureKeyboardDialog.this);
            signButton.setText("?");
        }
    }

    /**
     * Set keyboard type.
     *
     * @param type
     */
    public void setType(int type) {
        // Type codes used here: 0 needs exactly 6 on confirm, 1 at least 6, 2 exactly 3, 3 at most
        // 6, 4 is unmasked with a PanTextWatcher, 5 needs at least 11 and 6 at least 6.
        this.type = type;
    }

    /**
     * Set the view used this keyboard.
     *
     * @param target
     */
    public void setTarget(EditText target) {
        // The target is read in onCreate, written on confirm, and made clickable again on cancel,
        // on confirm or on any key press.
        this.target = target;
    }

    /**
     * Called when this dialog be clicked.
     */
    @Override
    public void onClick(View v) {
        // Branch order matters. Cancel and clear are matched by id, the tabs and shift by
        // reference, and any other button except okButton is treated as a character key, so a new
        // non-character button must be handled before the v != okButton branch.
        if (v.getId() == PluginLink.getIdupomp_lthj_button_cancel()) {
            // Cancel leaves the target's text unchanged and discards the entry by emptying
            // keyboardEdit and clearing the field.
            target.setClickable(true);
            this.dismiss();
            keyboardEdit.setText("");
            keyboardEdit = null;
            // dismiss
        } else if (v == letterTab) {
            // handle letter tab click
            numTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn());
            letterTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn_enlarge_1());
            signTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn());
            // Each tab switch empties rightLayout and adds the cached pad, inflating and binding
            // it only the first time.
            rightLayout.removeAllViews();
            if (letterView == null) {
                letterView = View.inflate(context,
                        PluginLink.getLayoutupomp_lthj_keyboard_letter(),
                        null);
                // default is lower case
                shifted = true;
                setLetterCase(shifted);
                letterView.setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                // The shift key is wired here rather than in setLetterCase because it is not
                // relabelled as a letter.
                shiftButton = (Button) letterView
                        .findViewById(PluginLink
                                .getIdupomp_lthj_keyboard_button_shift());
                shiftButton.setOnTouchListener(this);
                shiftButton.setOnClickListener(this);
            }
            rightLayout.addView(letterView);
        } else if (v == numTab) {
            // handle num tab click
            letterTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn());
            numTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn_enlarge_1());
            signTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn());
            rightLayout.removeAllViews();
            if (numView == null) {
                numView = View.inflate(context,
                        PluginLink.getLayoutupomp_lthj_keyboard_num(), null);
                bindNumKeys();
                numView.setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }

            rightLayout.addView(numView);
        } else if (v == signTab) {
            // handle sign tab click
            letterTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn());
            signTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn_enlarge_1());
            numTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn());
            rightLayout.removeAllViews();
            if (signView == null) {
                signView = View.inflate(context,
                        PluginLink.getLayoutupomp_lthj_keyboard_sign(), null);
                bindSignKeys();
                signView.setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }

            rightLayout.addView(signView);
        } else if (v == shiftButton) {
            // handle shift button click
            shifted = !shifted;

            // display tips when press shift button
            if (shifted) {
                // The shift label mirrors the letter case: lower case while the letters are lower
                // case, upper case otherwise.
                shiftButton.setText("shift");
            } else {
                shiftButton.setText("SHIFT");
            }
            setLetterCase(shifted);
        } else if (v.getId() == PluginLink.getIdupomp_lthj_keyboard_buttonC()) {
            // handle the delete button click

            handleKey('\b');
        } else if (v != okButton) {
            // Digit, letter and sign keys all reach this branch, and each enters the first
            // character of its label.
            CharSequence sbText = ((Button) v).getText();
            char text = sbText.charAt(0);
            handleKey(text);
        } else {
            // handle the confirm button click

            // check the password length
            if (type == 0
                    && keyboardEdit.getText().length() != 6) {
                // Type 0 needs exactly 6 characters; with 5 an alert is shown and the method
                // returns, so the dialog stays open with the entry intact.
                PluginUtils
                        .showAlertDialog(
                                context,
                                context.getString(PluginLink
                                        .getStringupomp_lthj_validateBankPassWord_Length_prompt()));

                return;

            } else if (type == 2
                    && keyboardEdit.getText().length() != 3) {
                // Type 2 needs exactly 3 characters before it can be confirmed.
                PluginUtils.showAlertDialog(context, context
                        .getString(PluginLink
                                .getStringupomp_lthj_validateCVN2_Format_prompt()));

                return;
            } else if (type == 1
                    && keyboardEdit.getText().length() < 6) {
                // Type 1 needs at least 6 characters; handleKey caps it at 12.
                PluginUtils
                        .showAlertDialog(
                                context,
                                context.getString(PluginLink
                                        .getStringupomp_lthj_validatePassWord_Length_prompt()));

                return;
            } else if (type == 5
                    && keyboardEdit.getText().length() < 11) {
                // Type 5 needs at least 11 characters, and handleKey also caps it at 11, so only
                // exactly 11 passes.
                PluginUtils
                        .showAlertDialog(
                                context,
                                context.getString(PluginLink
                                        .getStringupomp_lthj_validateNum_Length_prompt()));

                return;
            } else if (type == 6
                    && keyboardEdit.getText().length() < 6) {
                // Type 6 needs at least 6 characters and is capped at 6, so exactly 6 passes.
                PluginUtils
                        .showAlertDialog(
                                context,
                                context.getString(PluginLink
                                        .getStringupomp_lthj_mobileMacError_Length_prompt()));

                return;
            } else {
                // the password format is proper
                StringBuffer sb = new StringBuffer();
                sb.append(keyboardEdit.getText().toString());
                if (type == 5 || type == 6 || type == 4) {
                    // Types 5, 6 and 4 show the target's text as entered, and the other types mask
                    // it, matching what keyboardEdit used in onCreate.
                    target.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    target.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // sb already holds the entry, so dismissing before the result is written loses
                // nothing.
                this.dismiss();
                // For a FieldTag target, the plain entry never reaches the target. The
                // shared pinBuffer is emptied first, so it holds only this one encrypted result.
                // That result comes from the holder's text (pinText) and the entered digits. The
                // target then shows six asterisks, and its caret is placed after them.
                if (tag instanceof FieldTag) {
                    AppState.getInstance().pinBuffer.delete(0,
                            AppState.getInstance().pinBuffer.length());
                    AppState.getInstance().pinBuffer
                            .append(new String(JniMethod
                                    .getInstance()
                                    .encryptPinBlock(
                                            pinText.toString().getBytes(),
                                            pinText.toString().getBytes().length,
                                            sb.toString().getBytes(),
                                            sb.toString().getBytes().length)));
                    target.setText("******");
                    target.setSelection(6);

                } else {
                    // A target whose tag is not a FieldTag gets the plain entry, with the caret
                    // after its last character; "123456" puts it at 6.
                    target.setText(sb.toString());
                    if (sb != null && sb.toString().length() > 0) {
                        int len = sb.length();
                        target.setSelection(len);
                    }
                }
                target.setClickable(true);
                // Both the local buffer and keyboardEdit are emptied once the result has been
                // written.
                sb.delete(0, sb.length());
                keyboardEdit.setText("");
                keyboardEdit = null;
            }
        }
    }

    /**
     * Set the view for this keyboard
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginLink.getLayoutupomp_lthj_keyboard());
        TextView keyboardTextTip = (TextView) findViewById(PluginLink
                .getIdupomp_lthj_textview01());
        // onCreate reads target and type, so setTarget and setType must be called before the
        // dialog is first shown. The tag must be null, a FieldTag, or an Integer string
        // resource id for the tip text. Any other tag type fails the cast.
        tag = target.getTag();
        if (tag != null) {
            if (tag instanceof FieldTag) {
                FieldTag holder = (FieldTag) tag;
                // pinText takes the holder field's text with every space removed.
                // deleteCharAt(index--) makes the loop recheck the same index, so "12  34" becomes
                // "1234".
                pinText.append(holder.editText.getText().toString());
                for (int index = 0; index < pinText.length(); index++) {
                    if (pinText.charAt(index) == ' ') {
                        pinText.deleteCharAt(index--);
                    }
                }
            } else {
                keyboardTextTip.setText(((Integer) tag).intValue());
            }
        }
        Display d = windowManager.getDefaultDisplay();
        LayoutParams p = getWindow().getAttributes();
        // The window takes the lower half of the display at full width. On an 800-pixel-high
        // display the height is 400 and y is 800 - 400 = 400.
        p.height = (int) (d.getHeight() * 0.5);
        p.width = d.getWidth();
        p.x = 0;
        p.y = d.getHeight() - p.height;
        getWindow().setAttributes(p);
        keyboardEdit = (EditText) findViewById(PluginLink
                .getIdupomp_lthj_keyboard_editText());

        // pass the text to the keyboard view from the pass word edit
        keyboardEdit.setText(target.getText().toString());

        // keyboardEdit uses the same masking rule that is applied to the target on confirm.
        if (type == 5 || type == 6 || type == 4) {
            keyboardEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            keyboardEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }

        // The caret goes to the end of the copied text, so new keys append to it.
        if (keyboardEdit.getText() != null && keyboardEdit.getText().length() > 0) {
            int len = keyboardEdit.getText().length();
            keyboardEdit.setSelection(len);
        }

        keyboardView = findViewById(PluginLink
                .getIdupomp_lthj_keyboard_view());

        cancelButton = (Button) findViewById(PluginLink
                .getIdupomp_lthj_button_cancel());
        cancelButton.setOnClickListener(this);
        cancelButton.setOnTouchListener(this);

        okButton = (Button) findViewById(PluginLink
                .getIdupomp_lthj_keyboard_buttonOK());
        okButton.setOnClickListener(this);
        okButton.setOnTouchListener(this);

        numTab = (Button) (Button) findViewById(PluginLink
                .getIdupomp_lthj_keyboardButtonNum());
        numTab.setOnTouchListener(this);
        numTab.setOnClickListener(this);

        letterTab = (Button) findViewById(PluginLink
                .getIdupomp_lthj_keyboard_buttonLetter());
        letterTab.setOnTouchListener(this);
        letterTab.setOnClickListener(this);

        signTab = (Button) findViewById(PluginLink
                .getIdupomp_lthj_keyboard_buttonSign());
        signTab.setOnTouchListener(this);
        signTab.setOnClickListener(this);
        // Only type 4 gets a PanTextWatcher on keyboardEdit.
        if (type == 4) {
            keyboardEdit.addTextChangedListener(new PanTextWatcher(
                    keyboardEdit));
        }
        if (type == 0
                || type == 2
                || type == 3
                || type == 5
                || type == 6
                || type == 4) {
            // Only type 1, or a code outside 0 to 6, keeps the letter and sign tabs, so every
            // other listed type enters digits only.
            letterTab.setEnabled(false);
            signTab.setEnabled(false);
        }

        rightLayout = (LinearLayout) findViewById(PluginLink
                .getIdupomp_lthj_keyboard_layoutRight());
        rightLayout.removeAllViews();

        // The digit pad is shown first with numTab highlighted, and bindNumKeys sets its labels,
        // shuffled where the type allows.
        if (numView == null) {
            numTab.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_keybtn_enlarge_1());
            numView = View.inflate(context,
                    PluginLink.getLayoutupomp_lthj_keyboard_num(), null);
            bindNumKeys();
            numView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT));
            rightLayout.addView(numView);
        }

    }

    /**
     * Called when a key is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any hardware key makes the target clickable again before the dialog's normal key
        // handling runs.
        target.setClickable(true);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when a key is touched.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The preview is never smaller than 1.2 times the sign tab's size, so small keys still get
        // a readable preview.
        keyWidth = (int) (signTab.getWidth() * 1.2);
        keyHeight = (int) (signTab.getHeight() * 1.2);
        Button b = (Button) v;
        // Only buttons whose text is at most one character get a preview; keys with longer labels
        // are skipped.
        if (b.getText().toString().length() <= 1) {
            int bWidth = b.getWidth();
            int bHeight = b.getHeight();
            // With a 50x40 key and a 60x50 sign tab, the scaled size is 60x48, which is raised to
            // the floor of 72x60.
            int width = (int) (bWidth * 1.2);
            int height = (int) (bHeight * 1.2);
            if (width < keyWidth) {
                width = keyWidth;
            }
            if (height < keyHeight) {
                height = keyHeight;
            }
            float textSize = b.getTextSize() * (float) 1.3;
            int[] isLocate = new int[2];
            b.getLocationInWindow(isLocate);
            // x centres the wider preview over the key; with a width of 72 and a bWidth of 50 it
            // starts 11 pixels left of the key.
            int x = isLocate[0] - (width - bWidth) / 2;
            int y = isLocate[1];
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Button view = new Button(context);
                view.setWidth(width);
                view.setHeight(height);
                view.setGravity(Gravity.CENTER);
                view.setText(((Button) v).getText().toString());
                // The preview is a new, unwired Button that shows a copy of the pressed key's
                // label on the enlarged key background.
                view.setBackgroundResource(PluginLink
                        .getDrawableupomp_lthj_keybtn_enlarge());
                if (view.getText().toString().length() < 2) {
                    view.setTextSize(textSize);
                    view.setTypeface(Typeface.DEFAULT_BOLD);
                    // Any earlier preview is closed before its reference is replaced, so only one
                    // preview shows at a time.
                    if (popup != null) {
                        popup.dismiss();
                    }
                    popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    // Subtracting 1.3 times the preview height raises it above the key; a height
                    // of 60 lifts it by 78 pixels.
                    popup.showAtLocation(this.keyboardView, Gravity.LEFT
                            | Gravity.TOP, x, y - (int) (height * 1.3));
                }
            } else {
                // Each ACTION_DOWN dismisses any earlier preview and replaces popup with a new
                // window, and ACTION_UP or ACTION_CANCEL dismisses the current one.
                if (MotionEvent.ACTION_UP == event.getAction()
                        || MotionEvent.ACTION_CANCEL == event.getAction()) {
                    if (popup != null) {
                        popup.dismiss();
                    }
                }
            }
        }

        // Returning false lets the button's own touch handling continue, so onClick still fires
        // after the preview.
        return false;
    }
}
