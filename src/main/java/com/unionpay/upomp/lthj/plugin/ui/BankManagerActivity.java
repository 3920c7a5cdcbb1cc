/*
 * Runs the bank-card management screens. These are a list of bound cards, a detail view for one
 * card, a bind-new-card form, a PIN screen for a balance query and a result screen. Each screen is
 * shown by replacing this one Activity's content view. Clicks arrive through onClick and
 * onItemClick, which build request objects and pass them to LoginSession.sendMessage with this
 * Activity as the listener. Replies come back through onMessage, which branches on msgType,
 * rebuilds bankCards and listItems or shows a result. Several screens share bankCards,
 * selectedIndex, cardTitle and cardTail: a card-list reply and then a list click must set them
 * before the detail, default, delete or balance actions read them.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.SmsIssueForm;
import unnamed.LoginSession;
import unnamed.PanTextWatcher;
import unnamed.BankCardBindRequest;
import unnamed.BankCardAdapter;
import unnamed.BankOkListener;
import unnamed.DialogDismissListener;
import unnamed.BankEditListener;
import unnamed.BalanceQueryRequest;
import unnamed.MacFocusListener;
import unnamed.MobileMacClickListener;
import unnamed.CancelLoginClickListener;
import unnamed.BaseMessage;
import unnamed.FieldTouchListener;
import unnamed.FieldTag;
import unnamed.MessageListener;
import unnamed.DefaultPanSetRequest;
import unnamed.AppConfig;
import unnamed.InputValidator;
import unnamed.AppState;
import unnamed.DateTouchListener;
import unnamed.RemovePanSuccessListener;
import unnamed.BankCountdownTask;
import unnamed.BankManagerHandler;
import unnamed.PanDeleteRequest;
import unnamed.BindSuccessPayListener;
import unnamed.PluginUtils;
import unnamed.ByteCallback;
import unnamed.BankCardListRequest;

/**
 * The class is its own click, item and radio listener, so one onClick and one onItemClick serve
 * every screen. Each branch is chosen by comparing the view ID or adapter with values from
 * PluginLink. A view that was never given setOnClickListener(this) never reaches its branch.
 */
public class BankManagerActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, MessageListener {
    /**
     * Position in bankCards of the card whose isDefault parses to 1. The list rebuild in onMessage
     * sets it, and the last flagged card wins. When a new list has no flagged card it keeps its
     * previous value, starting at 0. The set-default dialogs use it to name the current default
     * card.
     */
    private int defaultIndex = 0;
    private View cvn2Line;
    private TextView panText;
    private EditText panEdit;
    private EditText pinEdit;
    private EditText mobileEdit;
    private EditText macEdit;
    private Button mobileMacButton;
    private EditText monthEdit;
    private EditText yearEdit;
    private EditText cvn2EditText;
    Button leaveSearchButton;
    Button backInfoButton;
    Button verifyButton;
    Button backBindButton;

    private TableRow pinRow;
    private TableRow cardUseRow;
    private TableRow cvn2Row;
    private RadioGroup cardRadioGroup;
    private ImageButton cvn2TipButton;
    private ImageButton useDateTip;

    /**
     * One HashMap per card, in bankCards order, with keys "bankmessage" (bank, type name and last
     * four pan digits) and "isDefault". showBankList replaces it, releaseViews empties it, and
     * each card-list reply clears and refills it.
     */
    public ArrayList listItems;
    private Vector cardBuffer = new Vector();
    /**
     * Set by showBindCardScreen. On a successful bind reply, the value 1 shows a two-button dialog
     * over the current screen instead of the bind-success layout. The new-card button always
     * passes 0.
     */
    private byte bindType;
    ListView bankListView;

    BankCardAdapter bankAdapter;

    SimpleAdapter menuAdapter;

    private CheckBox isDefaultBox;

    AlertDialog dialog;

    /**
     * Position of the card the user opened, set only by a click on a bankAdapter row. The detail,
     * set-default, delete and balance actions all index bankCards with it, so bankCards must still
     * hold the list that position came from.
     */
    private int selectedIndex;
    /**
     * GetBundleBankCardList records rebuilt from each card-list reply. It is null before the first
     * reply and after a reply with a nonzero code. It is an empty Vector when a reply's split
     * fields are null or have different lengths.
     */
    private Vector bankCards;
    private Vector savedItems;
    private Vector savedFlags;

    /**
     * Set in onCreate to the most recently created instance, so code without a reference to this
     * Activity can still reach it.
     */
    public static BankManagerActivity instance;

    /**
     * Byte holder passed to the month field's DateTouchListener. At bind time its bytes go through
     * JniMethod decryptConfig to form the start of the expiry date. releaseViews does not touch
     * it, so once created it is reused by every later bind screen.
     */
    private ByteCallback monthBuffer = null;
    /**
     * Counterpart of monthBuffer for the year field. Its decrypted bytes are appended after the
     * month's.
     */
    private ByteCallback yearBuffer = null;
    private ProgressBar progressBar;

    /**
     * These static accessors let code that holds an Activity reference reach its private views.
     * releaseViews does not clear macEdit, mobileMacButton or progressBar, so they keep pointing
     * at the last bind form's widgets after the screen changes.
     */
    public static EditText getMacEdit(BankManagerActivity activity) {
        return activity.macEdit;
    }

    public static ProgressBar getProgressBar(BankManagerActivity activity) {
        return activity.progressBar;
    }

    /**
     * Returns null after releaseViews until showBindCardScreen assigns the field again.
     */
    public static EditText getMobileEdit(BankManagerActivity activity) {
        return activity.mobileEdit;
    }

    public static Button getMobileMacButton(BankManagerActivity activity) {
        return activity.mobileMacButton;
    }

    /**
     * Static routes into the private request senders. Both act on the card at selectedIndex, so
     * they are meaningful only after a card has been opened from the list.
     */
    public static void setDefaultPan(BankManagerActivity activity) {
        activity.sendSetDefaultRequest();
    }

    public static void deletePan(BankManagerActivity activity) {
        activity.sendDeletePanRequest();
    }

    /**
     * Rebuilds the list screen and sends a new card-list request. The rows refill only when the
     * reply reaches onMessage.
     */
    public static void reloadBankList(BankManagerActivity activity) {
        activity.showBankList();
    }

    Button newButton;
    Button refreshButton;
    /**
     * Bank name plus type name of the selected card, set when its detail screen is built. Together
     * with cardTail it forms the bracketed card name in the removal prompts.
     */
    String cardTitle;

    /**
     * The last four characters of the selected card's pan. For example, a pan ending in "7890"
     * gives "7890".
     */
    String cardTail;

    /**
     * Returns null only when bankCards is null or empty. For a non-empty list, an index outside it
     * makes elementAt throw ArrayIndexOutOfBoundsException. The three getters below follow the
     * same rule.
     */
    private String getPan(int index) {
        String pan = null;
        if (this.bankCards != null && !this.bankCards.isEmpty()) {
            GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                    .elementAt(index);
            pan = card.pan;
        }

        return pan;
    }

    private String getPanBank(int index) {
        String bank = null;
        if (this.bankCards != null && !this.bankCards.isEmpty()) {
            GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                    .elementAt(index);
            bank = card.panBank;
        }

        return bank;
    }

    /**
     * Translates the stored two-character type code through getPanTypeName. The card's panType
     * must be non-null because compareTo is called on it.
     */
    private String getPanType(int index) {
        String typeName = null;
        if (this.bankCards != null && !this.bankCards.isEmpty()) {
            GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                    .elementAt(index);
            typeName = getPanTypeName(card.panType);
        }

        return typeName;
    }

    /**
     * Returns the raw flag string. Callers pass it to Integer.parseInt and treat 1 as the default
     * card, so a null or non-numeric value throws there.
     */
    private String getIsDefault(int index) {
        String isDefault = null;
        if (this.bankCards != null && !this.bankCards.isEmpty()) {
            GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                    .elementAt(index);
            isDefault = card.isDefault;
        }

        return isDefault;
    }

    /**
     * A compareTo result of 0 means the strings are equal. "00" and "01" get fixed labels, which
     * the bind form also sends for its debit and credit radios. "02" is returned unchanged, and
     * any other code gets the string resource from PluginLink. A null type throws
     * NullPointerException.
     */
    private String getPanTypeName(String type) {
        String name = null;
        if (0 == type.compareTo("00")) {
            name = "借记卡";
        } else if (0 == type.compareTo("01")) {
            name = "信用卡";
        } else if (0 == type.compareTo("02")) {
            name = "02";
        } else {
            name = getString(PluginLink.getStringupomp_lthj_pan_type_same());
        }

        return name;
    }

    /**
     * Called before most screen switches. Each input field's text is emptied before its reference
     * is dropped, so PAN, PIN, CVN2, date and mobile text is not left in the old views. Until the
     * next screen setup assigns them again, code that reads panEdit, pinEdit, mobileEdit,
     * monthEdit, yearEdit or cvn2EditText gets null. cardBuffer, savedItems and savedFlags are set
     * to null and never recreated here, so later calls skip them through the null checks.
     */
    public void releaseViews() {
        if (this.listItems != null) {
            this.listItems.clear();
        }

        if (this.bankListView != null) {
            this.bankListView.setAdapter(null);
        }

        this.bankListView = null;
        this.bankAdapter = null;

        if (this.panEdit != null) {
            this.panEdit.setText("");
        }

        this.panEdit = null;

        if (this.pinEdit != null) {
            this.pinEdit.setText("");
        }

        this.pinEdit = null;

        if (this.mobileEdit != null) {
            this.mobileEdit.setText("");
        }

        this.mobileEdit = null;

        if (this.monthEdit != null) {
            this.monthEdit.setText("");
        }

        this.monthEdit = null;

        if (this.yearEdit != null) {
            this.yearEdit.setText("");
        }

        this.yearEdit = null;

        if (this.cvn2EditText != null) {
            this.cvn2EditText.setText("");
        }

        this.cvn2EditText = null;

        if (this.cardBuffer != null) {
            this.cardBuffer.clear();
        }

        this.cardBuffer = null;

        if (this.savedItems != null) {
            this.savedItems.clear();
        }

        this.savedItems = null;

        if (this.savedFlags != null) {
            this.savedFlags.clear();
        }

        this.savedFlags = null;

        // Only asks the runtime to collect garbage. It gives no guarantee that the dropped views
        // are freed.
        System.gc();
    }

    /**
     * Used by the balance reply. It shows a heading and a content line in the result layout. Its
     * only button goes back to the PIN screen through the leavesearchResultBtn branch of onClick.
     */
    private void showResultScreen(String message, String content) {
        this.releaseViews();
        this.setContentView(PluginLink.getLayoutupomp_lthj_bankleftsearchresult());

        TextView view = (TextView) findViewById(PluginLink.getIdupomp_lthj_textview01());
        view.setText(message);

        view = (TextView) findViewById(PluginLink.getIdupomp_lthj_textview02());
        view.setText(content);

        Button tmpButton = (Button) findViewById(PluginLink.getIdupomp_lthj_leavesearchResultBtn());
        tmpButton.setOnClickListener(this);
    }

    /**
     * Needs a non-null bankCards that contains selectedIndex, because get throws otherwise. The
     * pan is shown masked, while the PIN field's tag carries the full pan.
     */
    private void showSearchScreen() {
        this.releaseViews();
        this.setContentView(PluginLink.getLayoutupomp_lthj_bankleftsearch());

        this.panText = (TextView) findViewById(PluginLink.getIdupomp_lthj_pan_textview());

        GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                .get(this.selectedIndex);
        String maskedPan = PluginUtils.maskCardNumber(card.pan);
        this.panText.setText(maskedPan);

        this.leaveSearchButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_leavesearch());
        this.leaveSearchButton.setOnClickListener(this);

        this.backInfoButton = (Button) findViewById(PluginLink.getIdupomp_lthj_backBankInfo());
        this.backInfoButton.setOnClickListener(this);

        this.pinEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panPinEditText());
        // The FieldTag attached to pinEdit pairs an off-screen EditText holding the unmasked pan
        // with the password hint resource. The touch and focus listener built with argument 0 is
        // attached to the same field.
        final FieldTag tag = new FieldTag();
        // This EditText is never added to the layout. It exists only to carry the pan inside the
        // tag.
        EditText storedPanEdit = new EditText(this);
        storedPanEdit.setText(card.pan);
        tag.editText = storedPanEdit;
        tag.hint = PluginLink.getStringupomp_lthj_bankcardpassword();
        this.pinEdit.setTag(tag);

        pinEdit.setBackgroundDrawable(null);
        FieldTouchListener pinTouch = new FieldTouchListener(0);
        pinEdit.setOnTouchListener(pinTouch);
        pinEdit.setOnFocusChangeListener(pinTouch);
        // The title belongs to IndexActivity, so IndexActivity.instance must be set before this
        // screen is shown.
        IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_main_bankManage()));
    }

    /**
     * Builds a type-8204 request with the "DefaultPanSet.Req" header for the card at
     * selectedIndex. Login name and mobile number come from AppState through toString, so both
     * must be non-null. The reply is handled by the 8204 branch of onMessage.
     */
    private void sendSetDefaultRequest() {
        GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                .get(this.selectedIndex);

        DefaultPanSetRequest request = new DefaultPanSetRequest(8204);

        request.setHeadData(HeadData.createHeadData("DefaultPanSet.Req", this));
        request.setLoginName(AppState.getInstance().loginName.toString());
        request.setMobileNumber(AppState.getInstance().mobileNumber.toString());
        request.setBindId(card.bindId);
        request.setPanType(card.panType);
        request.setPan(card.pan);

        // A failure in sendMessage is only printed. The screen stays as it was and no message is
        // shown to the user.
        try {
            LoginSession.getInstance().sendMessage(request, this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a type-8206 removal request for the card at selectedIndex. Its reply is handled by
     * the 8206 branch of onMessage.
     */
    private void sendDeletePanRequest() {
        GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                .get(this.selectedIndex);

        PanDeleteRequest request = new PanDeleteRequest(8206);

        request.setHeadData(HeadData.createHeadData("PanDelete.Req", this));
        request.setLoginName(AppState.getInstance().loginName.toString());
        request.setMobileNumber(AppState.getInstance().mobileNumber.toString());
        request.setPan(card.pan);
        request.setBindId(card.bindId);
        // Every removal sent from this class uses delete type "0".
        request.setDeleteType("0");

        try {
            LoginSession.getInstance().sendMessage(request, this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Back key. Neither super method is called, so the Activity's default
        // key handling, including finishing on Back, never runs here. Back is left to
        // PluginUtils.showQuitDialog.
        if (4 == keyCode) {
            PluginUtils.showQuitDialog(this);
        }

        return false;
    }

    /**
     * Returns false without calling super, so key-up events get no default Activity handling
     * either.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The static instance is set before any screen is built, so code that reads it during
     * showBankList already sees this Activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankManagerActivity.instance = this;
        // AppState.skipInit is consumed once. When it is set, this creation shows no screen and
        // sends no list request, and the flag is cleared so the next creation loads the list
        // normally.
        if (AppState.getInstance().skipInit) {
            AppState.getInstance().skipInit = false;
        } else {
            this.showBankList();
        }
    }

    /**
     * Each resume restores the bank-management title, hides IndexActivity's back button and shows
     * its title. Any exception in these steps, including one from a null IndexActivity.instance,
     * is printed and swallowed.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_main_bankManage()));
            IndexActivity.instance.backButton.setVisibility(View.GONE);
            IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (this.cardRadioGroup == group) {
            // For both recognised radio IDs, the mac field is cleared again below. The masked
            // mobile number set here remains only when checkedId matches neither.
            this.macEdit.setText(PluginUtils.maskMobileNumber(AppState
                    .getInstance().mobileNumber.toString()));
            // The debit layout clears every card field and shows only the PIN row, hiding the
            // expiry row, the CVN2 row and its divider.
            if (checkedId == PluginLink.getIdupomp_lthj_debitcardRadio()) {// 用于储蓄卡的界面
                this.panEdit.setText("");
                this.monthEdit.setText("");
                this.yearEdit.setText("");
                this.macEdit.setText("");
                this.cvn2EditText.setText("");
                this.pinRow.setVisibility(View.VISIBLE);
                this.cardUseRow.setVisibility(View.GONE);
                this.cvn2Row.setVisibility(View.GONE);
                this.cvn2Line.setVisibility(View.GONE);

                // pinEdit is looked up here, not in showBindCardScreen. Its tag now links the live
                // pan field, unlike the search screen's off-screen copy. The credit branch and the
                // PIN check in the verify branch of onClick use whatever this lookup last
                // assigned.
                this.pinEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panPinEditText());
                final FieldTag tag = new FieldTag();
                tag.editText = this.panEdit;
                tag.hint = PluginLink.getStringupomp_lthj_bankcardpassword();
                this.pinEdit.setTag(tag);

                pinEdit.setBackgroundDrawable(null);
                FieldTouchListener pinTouch = new FieldTouchListener(0);
                pinEdit.setOnTouchListener(pinTouch);
                pinEdit.setOnFocusChangeListener(pinTouch);
            } else if (checkedId == PluginLink.getIdupomp_lthj_creditcardRadio()) {// 用于信用卡的界面
                this.panEdit.setText("");
                this.macEdit.setText("");
                this.pinEdit.setText("");
                this.pinRow.setVisibility(View.GONE);
                this.cardUseRow.setVisibility(View.VISIBLE);
                this.cvn2Row.setVisibility(View.VISIBLE);
                this.cvn2Line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Branches are tried in order against the clicked view's ID, and the first match runs. IDs
     * come from PluginLink getters at call time, so every comparison calls one getter.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Binding is blocked once bankCards holds config.getMaxCards() cards. With a maximum of 5,
        // a list of 5 shows the limit alert and a list of 4 opens the bind form with type 0. A
        // null bankCards always opens the form.
        if (id == PluginLink.getIdupomp_lthj_bankNewButton()) {
            // 添加新卡
            if (this.bankCards != null
                    && this.bankCards.size() >= AppState.getInstance().config.getMaxCards()) {
                PluginUtils.showAlertDialog(this, getString(PluginLink.getStringupomp_lthj_BindPanGetmost_prompt()));
            } else {
                this.showBindCardScreen((byte) 0);
            }
        } else if (id == PluginLink.getIdupomp_lthj_removebindBtn()) {
            // The removal prompt uses the shared two-button layout shown through
            // LoginSession.showView. Cancel gets CancelLoginClickListener and confirm gets
            // BankEditListener. It needs cardTitle and cardTail from the detail screen.
            View myView = this.getLayoutInflater().inflate(PluginLink.getLayoutupomp_lthj_common_progresstwobtn(), null);

            TextView messageText = (TextView) myView.findViewById(PluginLink.getIdupomp_lthj_textview01());
            // The prompt ends with the bracketed card name, for example "[" + bank + type name +
            // "7890]".
            messageText.setText(getString(PluginLink.getStringupomp_lthj_removeBindPan()) + "\n["
                            + this.cardTitle + this.cardTail + "]");

            Button btn = (Button) myView
                            .findViewById(PluginLink.getIdupomp_lthj_button_cancel());
            btn.setOnClickListener(new CancelLoginClickListener(this));
            btn = (Button) myView
                    .findViewById(PluginLink.getIdupomp_lthj_button_ok());
            btn.setOnClickListener(new BankEditListener(this));

            LoginSession.getInstance().showView(myView);
        } else if (id == PluginLink.getIdupomp_lthj_leavesearchBtn()) {
            // Both buttons close any dialog held in the dialog field before switching to the PIN
            // screen, so an open dialog does not stay over the new layout.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            this.showSearchScreen();
        } else if (id == PluginLink.getIdupomp_lthj_leavesearchResultBtn()) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            this.showSearchScreen();
        } else if (id == PluginLink.getIdupomp_lthj_setthiscarddefaultBtn()) {
            View whiteDialog = getLayoutInflater().inflate(PluginLink.getLayoutupomp_lthj_dialogtextview(), null);

            TextView textDialog = (TextView) whiteDialog
                    .findViewById(PluginLink.getIdupomp_lthj_textview_dialogtitle());
            TextView contentDialog = (TextView) whiteDialog
                    .findViewById(PluginLink.getIdupomp_lthj_textview_dialogcontent());

            // Throws NumberFormatException when the flag is null or not numeric.
            int isDefault = Integer.parseInt(this.getIsDefault(this.selectedIndex));

            // The dialog text is built from defaultIndex, so that card's pan must have at least
            // four characters.
            if (isDefault == 1) {
                textDialog.setText(PluginLink.getStringupomp_lthj_defaultcardchange());
                contentDialog.setText(getString(PluginLink.getStringupomp_lthj_pan_isdefault()));

                new AlertDialog.Builder(this).setView(whiteDialog).setNegativeButton(
                        getString(PluginLink.getStringupomp_lthj_verify()),
                                new DialogDismissListener(this)).create().show();
            } else {
                textDialog.setText(PluginLink.getStringupomp_lthj_defaultcardchange());

                // The old default is the card at defaultIndex: its bank, type and last four digits.
                // That pan must have at least four characters.
                contentDialog.setText(getString(PluginLink.getStringupomp_lthj_oldpan_is())
                        + "["
                        + this.getPanBank(this.defaultIndex) + this.getPanType(this.defaultIndex)
                        + this.getPan(this.defaultIndex).substring(
                                this.getPan(this.defaultIndex).length() - 4) + "]\n"
                        + getString(PluginLink.getStringupomp_lthj_setdefaultpan()));

                // The positive slot carries the "no" label and only dismisses. The negative slot
                // carries the confirm label and runs BankOkListener, which leads on to
                // sendSetDefaultRequest through setDefaultPan. The same layout is used in the menu
                // branch of onItemClick.
                new AlertDialog.Builder(this)
                        .setView(whiteDialog)
                        .setPositiveButton(getString(PluginLink.getStringupomp_lthj_str_no()),
                                new DialogDismissListener(this))
                        .setNegativeButton(getString(PluginLink.getStringupomp_lthj_verify()),
                                new BankOkListener(this)).create().show();
            }
        } else if (id == PluginLink.getIdupomp_lthj_button_leavesearch()) {// 余额查询

            // Builds a type-8213 request with the "BalanceEnquiry.Req" header. The request is
            // built before the PIN check and simply dropped if the check fails.
            BalanceQueryRequest balanceRequest = new BalanceQueryRequest(8213);

            balanceRequest.setHeadData(HeadData.createHeadData(
                    "BalanceEnquiry.Req", this));

            GetBundleBankCardList card = (GetBundleBankCardList) this.bankCards
                    .elementAt(this.selectedIndex);

            // Login name and mobile number come from the stored card record, which the list reply
            // filled from its own login name and mobile list, not from AppState.
            balanceRequest.setLoginName(card.loginName);

            balanceRequest.setMobileNumber(card.mobileNumber);

            balanceRequest.setPan(card.pan);

            // The PIN sent is read from AppState.pinBuffer rather than from the text of pinEdit.
            // validatePin only receives pinEdit to check it.
            if (InputValidator.validatePin(this, this.pinEdit)) {
                String pin = AppState.getInstance().pinBuffer.toString();
                balanceRequest.setPin(pin);
                try {
                    LoginSession session = LoginSession.getInstance();
                    session.sendMessage(balanceRequest, this, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == PluginLink.getIdupomp_lthj_button_backlist()) {// 回列表界面
            // Goes through showBankList, so it also releases the current views and sends a new
            // card-list request.
            this.showBankList();
        } else if (id == PluginLink.getIdupomp_lthj_bindbankcard_verify()) {// 绑定前验证输入
            // Checks run in order and stop at the first failure: pan, then the card-type fields,
            // then mobile number, then SMS code. Nothing is sent unless every check passes.
            if (InputValidator.validatePan(this, this.panEdit)) {// 输入了卡号
                // For credit, month, year and CVN2 are checked in that order, and the
                // short-circuit OR stops at the first failure. When the credit radio is not
                // checked, including when no radio is checked, the PIN is checked instead.
                if (this.cardRadioGroup.getCheckedRadioButtonId() == PluginLink.getIdupomp_lthj_creditcardRadio()) {// 信用卡
                    if (!InputValidator.validateMonth(this, this.monthEdit) || !InputValidator.validateYear(this, this.yearEdit) || !InputValidator.validateCvn2(this, this.cvn2EditText))
                    {
                        return;
                    }
                } else if (!InputValidator.validatePin(this, this.pinEdit)) // 密码输入及验证
                {
                    return;
                }

                // Only when both the mobile number and the SMS code pass is a type-8203 bind
                // request with the "PanBankBind.Req" header built. Its reply is handled by the
                // 8203 branch of onMessage.
                if (InputValidator.validateMobileNumber(this, this.mobileEdit)) {// 输入了手机号
                    if (InputValidator.validateMobileMac(this, this.macEdit)) {// 输入了短信验证码

                        BankCardBindRequest bindRequest = new BankCardBindRequest(8203);

                        bindRequest.setHeadData(HeadData.createHeadData(
                                        "PanBankBind.Req", this));

                        bindRequest.setLoginName(AppState.getInstance().loginName.toString());

                        int i = 0;

                        // The mobile field starts with the masked number from AppState. If its
                        // text still contains an asterisk, the stored number is sent. Any text
                        // without one, such as a newly typed number, is sent as typed.
                        if (this.mobileEdit.getText().toString().contains("*")) {
                            bindRequest.setMobileNumber(AppState.getInstance().mobileNumber.toString());
                        } else {
                            bindRequest.setMobileNumber(this.mobileEdit
                                    .getText().toString());
                        }

                        bindRequest.setMobileMac(this.macEdit.getText()
                                .toString());

                        // Credit sends type "01", an expiry date and CVN2. Debit sends "00" and
                        // the PIN from AppState. If neither radio is checked, none of these fields
                        // is set.
                        if (this.cardRadioGroup.getCheckedRadioButtonId() == PluginLink.getIdupomp_lthj_creditcardRadio()) {
                            bindRequest.setPanType("01");

                            // The expiry date is the decrypted month followed by the decrypted
                            // year. For example, month "12" and year "25" give "1225". Both
                            // buffers must be non-null, which showBindCardScreen guarantees. new
                            // String decodes the bytes with the platform default charset.
                            StringBuffer panDate = new StringBuffer();
                            panDate = panDate
                                    .append(new String(JniMethod.getInstance().decryptConfig(
                                            this.monthBuffer.getBytes(),
                                            this.monthBuffer.getBytes().length)));
                            panDate = panDate
                                    .append(new String(JniMethod.getInstance().decryptConfig(
                                            this.yearBuffer.getBytes(),
                                            this.yearBuffer.getBytes().length)));

                            bindRequest.setPanDate(panDate.toString());

                            // Empties the buffer after its contents were copied into a String for
                            // the request. The String already passed on keeps its value.
                            panDate.delete(0, panDate.length());

                            String cvn2 = this.cvn2EditText.getText()
                                    .toString();

                            bindRequest.setCvn2(cvn2);
                        } else if (this.cardRadioGroup
                                .getCheckedRadioButtonId() == PluginLink.getIdupomp_lthj_debitcardRadio()) {
                            // Debit binds take the PIN from AppState.pinBuffer, as the balance
                            // query does.
                            bindRequest.setPanType("00");
                            String pin = AppState.getInstance().pinBuffer
                                    .toString();

                            bindRequest.setPin(pin);
                        }

                        // Spaces, char 32, are removed from the typed pan before sending. After
                        // each deletion i steps back, so the character that moved into that slot
                        // is checked too. For example, "6222 0212 3456" becomes "622202123456".
                        // The counter i is the one declared above and starts at 0.
                        StringBuffer pan = new StringBuffer();
                        pan.append(this.panEdit.getText().toString());

                        for (; i < pan.length(); ++i) {
                            if (pan.charAt(i) == 32) {
                                pan.deleteCharAt(i--);
                            }
                        }

                        bindRequest.setPan(pan.toString());

                        // The checkbox gives "1" or "0". When no cards are known, because
                        // bankCards is null or empty, the flag is forced to "1", so the first card
                        // bound is always sent as the default.
                        if (this.isDefaultBox.isChecked()) {
                            bindRequest.setIsDefault("1");
                        } else {
                            bindRequest.setIsDefault("0");
                        }

                        if (this.bankCards == null
                                || this.bankCards.size() == 0) {
                            bindRequest.setIsDefault("1");
                        }

                        try {
                            LoginSession session = LoginSession.getInstance();
                            // This is the only request sent with false as the last argument. Every
                            // other send here passes true for both flags.
                            session.sendMessage(bindRequest, this, true, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (id == PluginLink.getIdupomp_lthj_bindbankcard_back()) {
            this.showBankList();
        } else if (id == PluginLink.getIdupomp_lthj_carkUseDateTip()) {
            // Both tip buttons, the expiry one and the CVN2 one, open the same card-information
            // tip.
            PluginUtils.showCardInfoTip(this);
        } else if (id == PluginLink.getIdupomp_lthj_cvn2Tip()) {
            PluginUtils.showCardInfoTip(this);
        } else if (id == PluginLink.getIdupomp_lthj_backBankInfo()) {// 回详细信息界面
            // Rebuilds the detail screen for the current selectedIndex without calling
            // releaseViews. It wires the same views as a list-row click in onItemClick, and it
            // also needs the selected pan to have at least four characters.
            this.setContentView(PluginLink.getLayoutupomp_lthj_bankinfo());
            this.cardTitle = this.getPanBank(this.selectedIndex)
                    + this.getPanType(this.selectedIndex);
            this.cardTail = this.getPan(this.selectedIndex).substring(
                    this.getPan(this.selectedIndex).length() - 4);
            TextView textView = (TextView) findViewById(PluginLink.getIdupomp_lthj_pan_textview());
            textView.setText(this.getPanBank(this.selectedIndex));

            textView = (TextView) findViewById(PluginLink.getIdupomp_lthj_textview01());
            textView.setText(this.getPanType(this.selectedIndex));
            textView = (TextView) findViewById(PluginLink.getIdupomp_lthj_textview02());

            String maskedPan = PluginUtils
                    .maskCardNumber(this.getPan(this.selectedIndex));
            textView.setText(maskedPan);

            Button tempButton = (Button) findViewById(PluginLink.getIdupomp_lthj_removebindBtn());
            tempButton.setOnClickListener(this);
            tempButton = (Button) findViewById(PluginLink.getIdupomp_lthj_setthiscarddefaultBtn());
            tempButton.setOnClickListener(this);
            tempButton = (Button) findViewById(PluginLink.getIdupomp_lthj_leavesearchBtn());
            tempButton.setOnClickListener(this);

            tempButton = (Button) findViewById(PluginLink.getIdupomp_lthj_bindbankcard_back());
            tempButton.setOnClickListener(this);
        } else if (id == PluginLink.getIdupomp_lthj_refreshBtn()) {
            // Re-requests the card list without rebuilding the screen. The reply refreshes the
            // adapter and the list view that are already in place.
            IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_main_bankManage()));
            try {
                LoginSession.getInstance().sendMessage(PluginUtils.requestPanBankBindList(
                        AppState.getInstance().loginName.toString()), this, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position,
            long id) {
        // Rows of bankAdapter open the card detail screen. Rows of the list whose adapter is the
        // object in menuAdapter run a numbered menu action on the card already selected.
        if (parent.getAdapter() == this.bankAdapter) {

            this.setContentView(PluginLink.getLayoutupomp_lthj_bankinfo());
            // selectedIndex must be set before cardTitle, cardTail and the text views are filled,
            // because they all read it. The pan at this position must have at least four
            // characters for cardTail.
            this.selectedIndex = position;
            this.cardTitle = this.getPanBank(position)
                    + this.getPanType(position);
            this.cardTail = this.getPan(position).substring(
                    this.getPan(position).length() - 4);
            TextView textView = (TextView) findViewById(PluginLink
                    .getIdupomp_lthj_pan_textview());
            textView.setText(this.getPanBank(this.selectedIndex));

            textView = (TextView) findViewById(PluginLink
                    .getIdupomp_lthj_textview01());
            textView.setText(this.getPanType(this.selectedIndex));

            textView = (TextView) findViewById(PluginLink
                    .getIdupomp_lthj_textview02());

            String maskedPan = PluginUtils.maskCardNumber(this
                    .getPan(this.selectedIndex));
            textView.setText(maskedPan);

            Button tempButton = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_removebindBtn());
            tempButton.setOnClickListener(this);
            tempButton = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_setthiscarddefaultBtn());
            tempButton.setOnClickListener(this);
            tempButton = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_leavesearchBtn());
            tempButton.setOnClickListener(this);

            tempButton = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_bindbankcard_back());
            tempButton.setOnClickListener(this);
        } else if (parent.getAdapter() == this.menuAdapter) // menu item for bank
        // card manager
        {
            // Menu positions: 0 shows details in a dialog, 1 sets the default, 2 confirms removal
            // and 3 opens the balance PIN screen. Any other position does nothing.
            switch (position) {
            case 0:// 详细信息
                // Shows the detail layout inside a dialog instead of as the screen, with each
                // value prefixed by a full-width colon. The close button has a null listener, so
                // the dialog only dismisses.
                View view = this.getLayoutInflater().inflate(
                        PluginLink.getLayoutupomp_lthj_bankinfo(), null);
                TextView infoText = (TextView) view
                        .findViewById(PluginLink
                                .getIdupomp_lthj_textview_dialogtitle());
                infoText.setText(this.cardTitle);

                infoText = (TextView) view.findViewById(PluginLink
                                .getIdupomp_lthj_pan_textview());
                infoText.setText("：" + this.getPanBank(this.selectedIndex));

                infoText = (TextView) view.findViewById(PluginLink
                                .getIdupomp_lthj_textview01());
                infoText.setText("：" + this.getPanType(this.selectedIndex));

                infoText = (TextView) view.findViewById(PluginLink
                                .getIdupomp_lthj_textview02());

                String pan = PluginUtils.maskCardNumber(this
                        .getPan(this.selectedIndex));
                infoText.setText("：" + pan);

                new AlertDialog.Builder(this).setView(view)
                        .setNegativeButton(PluginLink
                        .getStringupomp_lthj_close(), null).show();

                break;
            case 1:// 设为默认

                // Same flow as the set-default button in onClick. An already-default card only
                // gets a notice, and otherwise the confirm button runs BankOkListener.
                View whiteDialog = getLayoutInflater().inflate(PluginLink.getLayoutupomp_lthj_dialogtextview(),
                        null);

                TextView textDialog = (TextView) whiteDialog.findViewById(PluginLink.getIdupomp_lthj_textview_dialogtitle());
                TextView contentDialog = (TextView) whiteDialog.findViewById(PluginLink.getIdupomp_lthj_textview_dialogcontent());

                // Throws when the selected card's flag is null or not numeric.
                int isDefault = Integer
                        .parseInt(this.getIsDefault(this.selectedIndex));

                if (isDefault == 1) {
                    textDialog.setText(PluginLink.getStringupomp_lthj_defaultcardchange());
                    contentDialog.setText(getString(PluginLink.getStringupomp_lthj_pan_isdefault()));

                    new AlertDialog.Builder(this).setView(whiteDialog)
                            .setNegativeButton(getString(PluginLink.getStringupomp_lthj_verify()),
                                            new DialogDismissListener(this)).create().show();
                } else {
                    textDialog.setText(PluginLink.getStringupomp_lthj_defaultcardchange());

                    contentDialog.setText(getString(PluginLink.getStringupomp_lthj_oldpan_is())
                            + "["
                            + this.getPanBank(this.defaultIndex) + this.getPanType(this.defaultIndex)
                            + this.getPan(this.defaultIndex).substring(
                                    this.getPan(this.defaultIndex).length() - 4) + "]\n"
                            + getString(PluginLink.getStringupomp_lthj_setdefaultpan()));

                    // The labels are swapped here too: the positive slot shows "no" and dismisses,
                    // and the negative slot shows the confirm label.
                    new AlertDialog.Builder(this)
                            .setView(whiteDialog)
                            .setPositiveButton(getString(PluginLink.getStringupomp_lthj_str_no()),
                                    new DialogDismissListener(this))
                            .setNegativeButton(getString(PluginLink.getStringupomp_lthj_verify()),
                                    new BankOkListener(this)).create().show();
                }

                break;
            case 2:// 解除绑定

                // An AlertDialog version of the removal prompt in onClick, using the same
                // cardTitle and cardTail text. Confirm runs BankEditListener, which leads on to
                // sendDeletePanRequest through deletePan.
                View deleteDialog = getLayoutInflater().inflate(PluginLink.getLayoutupomp_lthj_dialogtextview(),
                        null);

                textDialog = (TextView) deleteDialog
                                .findViewById(PluginLink.getIdupomp_lthj_textview_dialogtitle());
                contentDialog = (TextView) deleteDialog
                                .findViewById(PluginLink.getIdupomp_lthj_textview_dialogcontent());

                textDialog.setText(PluginLink.getStringupomp_lthj_removebind());

                contentDialog.setText(getString(PluginLink.getStringupomp_lthj_removeBindPan())
                        + "\n[" + this.cardTitle + this.cardTail + "]");

                new AlertDialog.Builder(this)
                        .setView(deleteDialog)
                        .setPositiveButton(getString(PluginLink.getStringupomp_lthj_str_no()),
                                new DialogDismissListener(this))
                        .setNegativeButton(getString(PluginLink.getStringupomp_lthj_verify()),
                                new BankEditListener(this)).create().show();

                break;
            case 3:// 余额查询

                // Closes any dialog held in the dialog field so it is not left over the PIN
                // screen.
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }

                this.showSearchScreen();

                break;
            default:
                break;
            }

        }
    }

    /**
     * Required by OnItemSelectedListener. Selection changes are ignored, and only clicks act.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id) {

    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Releases the old views, records the bind type and wires the bind form. Each text field gets
     * a FieldTouchListener with its own int argument: 4 for pan, 2 for CVN2, 5 for mobile and 6
     * for mac. pinEdit is not assigned here; onCheckedChanged assigns it when the debit radio is
     * chosen.
     */
    public void showBindCardScreen(byte type) {
        this.releaseViews();
        this.bindType = type;

        this.setContentView(PluginLink.getLayoutupomp_lthj_bindbankcard());

        this.verifyButton = (Button) findViewById(PluginLink
                .getIdupomp_lthj_bindbankcard_verify());
        this.verifyButton.setOnClickListener(this);
        this.backBindButton = (Button) findViewById(PluginLink
                .getIdupomp_lthj_bindbankcard_back());
        this.backBindButton.setOnClickListener(this);

        TextView loginNameText = (TextView) findViewById(PluginLink
                .getIdupomp_lthj_loginName_textview());
        loginNameText.setText(AppState.getInstance().loginName);

        // HideReturnsTransformationMethod shows the pan as typed. The tag holds the card-number
        // string resource, and PanTextWatcher watches every edit.
        this.panEdit = (EditText) findViewById(PluginLink
                .getIdupomp_lthj_panNumEditText());
        this.panEdit.setTag(PluginLink.getStringupomp_lthj_bankcardnum());
        this.panEdit.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());

        // The pan field uses one listener object for both touch and focus events.
        FieldTouchListener panTouch = new FieldTouchListener(4);

        this.panEdit.setOnTouchListener(panTouch);
        this.panEdit.setOnFocusChangeListener(panTouch);
        this.panEdit.setBackgroundDrawable(null);
        this.panEdit.addTextChangedListener(new PanTextWatcher(this.panEdit));

        this.monthEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_monthEditText());

        // Created only when missing. releaseViews leaves both buffers alone, so later bind screens
        // reuse the same objects.
        if (this.monthBuffer == null) {
            this.monthBuffer = new ByteCallback();
        }

        DateTouchListener dateTouch = new DateTouchListener(0, this.monthBuffer);

        this.monthEdit.setOnTouchListener(dateTouch);
        this.monthEdit.setOnFocusChangeListener(dateTouch);

        this.yearEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_yearEditText());

        if (this.yearBuffer == null) {
            this.yearBuffer = new ByteCallback();
        }

        // The month uses DateTouchListener(0, monthBuffer) and the year uses DateTouchListener(1,
        // yearBuffer). The pair ties each field to the buffer that verify later decrypts.
        dateTouch = new DateTouchListener(1, this.yearBuffer);

        // The year field gets only a touch listener and no focus listener, unlike the month field.
        // The CVN2 field below is wired the same way.
        this.yearEdit.setOnTouchListener(dateTouch);

        this.cvn2EditText = (EditText) findViewById(PluginLink
                .getIdupomp_lthj_cnv2EditText());
        this.cvn2EditText.setBackgroundDrawable(null);
        this.cvn2EditText.setTag(PluginLink.getStringupomp_lthj_cnv2());

        FieldTouchListener cvn2Touch = new FieldTouchListener(2);

        this.cvn2EditText.setOnTouchListener(cvn2Touch);

        this.cvn2TipButton = (ImageButton) findViewById(PluginLink
                .getIdupomp_lthj_cvn2Tip());
        this.cvn2TipButton.setOnClickListener(this);

        this.cvn2Line = findViewById(PluginLink.getIdupomp_lthj_cvn2line());
        // The CVN2 divider starts visible. Choosing the debit radio hides it.
        this.cvn2Line.setVisibility(View.VISIBLE);

        this.useDateTip = (ImageButton) findViewById(PluginLink
                .getIdupomp_lthj_carkUseDateTip());
        this.useDateTip.setOnClickListener(this);

        this.mobileEdit = (EditText) findViewById(PluginLink
                .getIdupomp_lthj_mobileNumEditText());
        this.mobileEdit.setTag(PluginLink.getStringupomp_lthj_phone_num());
        this.mobileEdit
                .setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());

        FieldTouchListener mobileTouch = new FieldTouchListener(5);

        this.mobileEdit.setOnTouchListener(mobileTouch);
        this.mobileEdit.setOnFocusChangeListener(mobileTouch);
        this.mobileEdit.setBackgroundDrawable(null);
        // The masked prefill matters to the verify branch: text that still contains an asterisk
        // makes it send the stored AppState number.
        this.mobileEdit.setText(PluginUtils.maskMobileNumber(AppState
                .getInstance().mobileNumber.toString()));

        this.macEdit = (EditText) findViewById(PluginLink
                .getIdupomp_lthj_mobileMacEditText());
        this.macEdit.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        this.macEdit.setTag(PluginLink.getStringupomp_lthj_message_checknum());// 短信验证码输入栏

        FieldTouchListener macTouch = new FieldTouchListener(6);
        this.macEdit.setOnTouchListener(macTouch);
        this.macEdit.setBackgroundDrawable(null);
        // The mac field's focus events go to MacFocusListener, while its touch events go to
        // macTouch.
        this.macEdit.setOnFocusChangeListener(new MacFocusListener(this));

        this.mobileMacButton = (Button) findViewById(PluginLink
                .getIdupomp_lthj_mobileMacButton());// 获取短信验证码 按钮
        this.mobileMacButton.setBackgroundDrawable(null);
        this.progressBar = (ProgressBar) findViewById(PluginLink
                .getIdupomp_lthj_progressMobileMac());

        // progressBar is assigned just above and releaseViews never clears it. The 8200 reply
        // branch of onMessage hides it, so it must be set before an SMS reply arrives.
        this.mobileMacButton.setOnClickListener(new MobileMacClickListener(this));

        this.cardRadioGroup = (RadioGroup) findViewById(PluginLink
                .getIdupomp_lthj_cardRadioGroup());
        this.cardRadioGroup.setOnCheckedChangeListener(this);

        this.pinRow = (TableRow) findViewById(PluginLink
                .getIdupomp_lthj_pinTableRow());
        this.cardUseRow = (TableRow) findViewById(PluginLink
                .getIdupomp_lthj_cardUseTableRow());
        this.cvn2Row = (TableRow) findViewById(PluginLink
                .getIdupomp_lthj_cnv2TableRow());
        this.isDefaultBox = (CheckBox) findViewById(PluginLink
                .getIdupomp_lthj_isdefault_CheckBox());

        IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_bindbankcard()));
    }

    /**
     * Builds a fresh list screen and then requests the cards. Rows appear only when the 8207 reply
     * fills bankCards and listItems and notifies bankAdapter.
     */
    private void showBankList() {
        this.releaseViews();
        this.listItems = new ArrayList();
        this.setContentView(PluginLink.getLayoutupomp_lthj_bankmanagernew());
        // BankCardAdapter receives this Activity twice. Its row data comes from the fields the
        // list reply fills.
        this.bankAdapter = new BankCardAdapter(this, this);
        this.newButton = (Button) findViewById(PluginLink.getIdupomp_lthj_bankNewButton());
        this.newButton.setOnClickListener(this);
        this.refreshButton = (Button) findViewById(PluginLink.getIdupomp_lthj_refreshBtn());
        this.refreshButton.setOnClickListener(this);
        this.bankListView = (ListView) findViewById(PluginLink.getIdupomp_lthj_bankNewListView());
        this.bankListView.setAdapter(this.bankAdapter);
        this.bankListView.setOnItemClickListener(this);
        this.bankListView.setOnItemSelectedListener(this);
        // Checks the first row even before any data has arrived. The list reply repeats this after
        // rebinding the adapter.
        this.bankListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.bankListView.setItemChecked(0, true);

        IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_main_bankManage()));
        // A failure in sending the list request is printed only, so the screen stays empty until
        // Refresh is pressed.
        try {
            LoginSession session = LoginSession.getInstance();

            session
                    .sendMessage(PluginUtils.requestPanBankBindList(AppState
                            .getInstance().loginName.toString()), this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(BaseMessage message) {
        // The branches match the requests built here: 8207 card list, 8203 bind, 8204 set default,
        // 8206 delete and 8213 balance, plus 8200. In every branch respCode is parsed with
        // Integer.parseInt and 0 means success. Except for 8200, a reply with a null respCode is
        // ignored completely.
        if (message.msgType == 8200) {
            SmsIssueForm smsReply = (SmsIssueForm) message;
            // A reply without a return code only closes the dialog and hides the progress indicator.
            if (smsReply.respCode == null) {
                LoginSession.getInstance().dismissDialog();
                this.progressBar.setVisibility(View.GONE);
                return;
            }
            // A non-numeric code throws here.
            int code = Integer.parseInt(smsReply.respCode);

            LoginSession.getInstance().dismissDialog();

            if (code == 0) {
                Toast toast = Toast
                        .makeText(
                                this,
                                getString(PluginLink.getStringupomp_lthj_sendMessageSuccess()),
                                Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // A successful reply replaces the contents of AppState.macBuffer with the reply's
                // mobile mac.
                AppState.getInstance().macBuffer.delete(0,
                        AppState.getInstance().macBuffer.length());
                AppState.getInstance().macBuffer.append(smsReply
                        .getMobileMac());

                // Starts the one-second countdown. startCountdown does nothing while a countdown
                // task is already held.
                this.startCountdown();
            } else {
                Toast toast = Toast.makeText(
                        this,
                        getString(PluginLink.getStringupomp_lthj_sendMessageLose()) + smsReply.respDesc + ",错误码为：" + code,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Reached on both success and failure, after the toast. progressBar must already be
            // set, which showBindCardScreen does.
            this.progressBar.setVisibility(View.GONE);
        } else if (message.msgType == 8207) {// 显示卡列表
            // The reply holds seven '|'-separated strings. Entry i of each split array forms card
            // i. For example, bind IDs "a|b" together with two-entry pans, types, banks, bank IDs,
            // mobiles and flags give two cards.
            BankCardListRequest listReply = (BankCardListRequest) message;

            if (listReply.respCode != null) {
                int code;
                String[] bindIds;
                String[] panTypes;
                String[] panBanks;
                String[] panBankIds;
                String[] pans;

                String[] mobiles;

                String[] isDefaults;

                boolean listsMatch;

                // Old rows and cards are dropped before parsing, so a rejected reply leaves an
                // empty list, never stale cards.
                if (this.listItems != null) {
                    this.listItems.clear();
                }

                if (this.bankCards != null) {
                    this.bankCards.clear();
                }

                // respCode is known to be non-null here because of the check above.
                this.bankCards = null;
                // respCode must be numeric. Integer.parseInt throws NumberFormatException
                // otherwise, and nothing here catches it.
                code = Integer.parseInt(listReply.respCode);
                Log.i(AppConfig.TAG, "code:" + code);

                if (code == 0) {
                    // Each field list is split on '|'. A null array from any of the seven rejects
                    // the whole reply.
                    bindIds = PluginUtils.splitString(
                            listReply.getBindIds(), '|');
                    panTypes = PluginUtils.splitString(
                            listReply.getPanTypes(), '|');
                    panBanks = PluginUtils.splitString(
                            listReply.getPanBanks(), '|');
                    panBankIds = PluginUtils.splitString(
                            listReply.getPanBankIds(), '|');
                    pans = PluginUtils.splitString(listReply.getPans(),
                            '|');
                    mobiles = PluginUtils.splitString(
                            listReply.getMobileNumbers(), '|');

                    isDefaults = PluginUtils.splitString(
                            listReply.getIsDefaults(), '|');

                    // The reply is used only when every array is non-null and all seven lengths
                    // are equal. Otherwise listsMatch is false and no cards are added.
                    if (bindIds == null || panTypes == null
                            || panBanks == null || panBankIds == null
                            || pans == null || mobiles == null
                            || isDefaults == null) {
                        if (this.bankCards != null) {
                            this.bankCards.removeAllElements();
                            this.bankCards = null;
                        }

                        // A null array means nothing can be paired, so no card is built.
                        listsMatch = false;
                    } else if (bindIds.length == panTypes.length
                            && panTypes.length == panBanks.length
                            && panBanks.length == panBankIds.length
                            && panBankIds.length == pans.length
                            && pans.length == mobiles.length
                            && mobiles.length == isDefaults.length) {
                        // Seven equal lengths, linked in a chain of comparisons, are what allow
                        // the loop below to index every array with the same i.
                        listsMatch = true;
                    } else {
                        listsMatch = false;
                    }

                    // After any code-0 reply bankCards becomes a new Vector, empty if listsMatch
                    // is false. The empty-state text and the card-count limits then read size 0
                    // rather than null.
                    this.bankCards = new Vector();
                    GetBundleBankCardList card;
                    // Copies entry i of every list into one record.
                    if (listsMatch) {
                        for (int i = 0; i < bindIds.length; ++i) {
                            card = new GetBundleBankCardList();
                            card.bindId = bindIds[i];
                            card.panType = panTypes[i];
                            card.panBank = panBanks[i];
                            card.panBankId = panBankIds[i];
                            card.pan = pans[i];
                            card.mobileNumber = mobiles[i];

                            card.isDefault = isDefaults[i];

                            // Every record takes the reply's login name. The balance query later
                            // sends this value instead of the one in AppState.
                            card.loginName = listReply.getLoginName();

                            this.bankCards.add(card);
                        }
                    }

                    // Builds one list row per card in bankCards order, so row positions match
                    // selectedIndex and defaultIndex.
                    if (this.bankCards != null && !this.bankCards.isEmpty()) {
                        String pan = null;
                        String bank = null;
                        String type = null;
                        for (int i = 0; i < this.bankCards.size(); ++i) {
                            pan = this.getPan(i);
                            bank = this.getPanBank(i);
                            type = this.getPanType(i);

                            // A null flag counts as not default. A non-null flag must be numeric
                            // or parseInt throws. The last card whose flag is 1 becomes
                            // defaultIndex.
                            if (this.getIsDefault(i) != null
                                    && Integer.parseInt(this.getIsDefault(i)) == 1) {
                                this.defaultIndex = i;

                                HashMap item = new HashMap();

                                // The list label is the bank name plus the type name plus the
                                // last four digits. For example, "6222021234567890" ends the label
                                // with "7890". A pan shorter than four characters throws here.
                                item.put("bankmessage", bank
                                        + type
                                        + pan.substring(pan.length()
                                        - 4));
                                // The default card's row gets the default-card label as its second
                                // value. Other rows get an empty string.
                                item.put("isDefault", getString(PluginLink.getStringupomp_lthj_defaultPan()));

                                this.listItems.add(item);
                            } else {
                                HashMap item = new HashMap();

                                item.put("bankmessage", bank
                                        + type
                                        + pan.substring(pan.length()
                                        - 4));
                                item.put("isDefault", "");

                                this.listItems.add(item);
                            }
                        }
                    }

                    LoginSession session = LoginSession.getInstance();
                    session.dismissDialog();
                } else {
                    // On a nonzero code the cards are dropped. LoginSession shows respDesc
                    // followed by the code.
                    if (this.bankCards != null) {
                        this.bankCards.removeAllElements();
                    }

                    this.bankCards = null;

                    LoginSession session = LoginSession.getInstance();
                    session.showMessage(listReply.respDesc + ",错误码"
                            + code);
                }

                // After every parsed reply, whatever its code, the adapter is notified and set on
                // the list view again. The click listeners and the first-row check are reapplied.
                this.bankAdapter.notifyDataSetChanged();

                // bankListView is only valid while the list screen is built. It is null after
                // releaseViews, and this call then throws NullPointerException.
                this.bankListView.setAdapter(this.bankAdapter);
                this.bankListView.setOnItemClickListener(this);
                this.bankListView.setOnItemSelectedListener(this);
                this.bankListView
                        .setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                this.bankListView.setItemChecked(0, true);

                int len = 0;
                if (this.bankCards != null) {
                	len = this.bankCards.size();
                }
                // The empty-state text is shown when no cards remain, and hidden otherwise.
                if ( len == 0) {
                  TextView emptyText = (TextView) findViewById(PluginLink
                  .getIdupomp_lthj_bankListContentTextView());
                  emptyText.setVisibility(View.VISIBLE);
                } else {
                	TextView emptyText = (TextView) findViewById(PluginLink
                          .getIdupomp_lthj_bankListContentTextView());
                  emptyText.setVisibility(View.GONE);
                }

                // The add button is shown only below the limit. With a maximum of 5, four cards
                // keep it visible and five hide it.
                if (len < AppState.getInstance().config.getMaxCards())
                	this.newButton.setVisibility(View.VISIBLE);
                else
                	this.newButton.setVisibility(View.GONE);
            }
        } else if (message.msgType == 8203) {// 绑定卡

            BankCardBindRequest bindReply = (BankCardBindRequest) message;

            if (bindReply.respCode != null) {
                // A null respCode skips the branch, leaving the bind form and its progress dialog
                // as they were.
                int code = Integer.parseInt(bindReply.respCode);

                Log.i(AppConfig.TAG, "code:" + code);
                LoginSession session = LoginSession.getInstance();
                session.dismissDialog();

                Button addCardButton;

                int len;
                if (code == 0) {
                    // Success sets AppState.panListChanged, as the delete and set-default replies
                    // also do.
                    AppState.getInstance().panListChanged = true;

                    // With bindType 1, a dialog with relabeled "find" and "pay" buttons is shown
                    // over the current screen. The early return skips the add-button handling
                    // below.
                    if (this.bindType == 1) {
                        View view = this.getLayoutInflater().inflate(
                        		PluginLink.getLayoutupomp_lthj_common_progresstwobtn(), null);
                        TextView messageText = (TextView) view
                                .findViewById(PluginLink
                                        .getIdupomp_lthj_textview01());

                        messageText.setText(getString(PluginLink.getStringupomp_lthj_addpansuccess()));
                        Button button = (Button) view
                                .findViewById(PluginLink
                                        .getIdupomp_lthj_button_cancel());
                        button.setText(getString(PluginLink.getStringupomp_lthj_find()));

                        button.setOnClickListener(new RemovePanSuccessListener(this));

                        button = (Button) view.findViewById(PluginLink
                                .getIdupomp_lthj_button_ok());
                        button.setText(getString(PluginLink.getStringupomp_lthj_pay()));
                        button.setOnClickListener(new BindSuccessPayListener(this));

                        LoginSession.getInstance().showView(view);

                        return;
                    }
                    // setContentView is used rather than releaseViews, so mobileEdit still refers
                    // to the bind form's field and its text can be masked for this screen.
                    this.setContentView(PluginLink.getLayoutupomp_lthj_bind_success());

                    String cardTypeName = "";

                    if (this.cardRadioGroup.getCheckedRadioButtonId() == PluginLink.getIdupomp_lthj_debitcardRadio()) {
                        cardTypeName = getString(PluginLink.getStringupomp_lthj_debitcard());
                    } else {
                        cardTypeName = getString(PluginLink.getStringupomp_lthj_creditcard());
                    }

                    // The shown mobile is whatever the field holds, masked by PluginUtils. The
                    // buffer is emptied once its text is on screen.
                    StringBuffer maskedMobile = new StringBuffer();

                    maskedMobile.append(PluginUtils
                            .maskMobileNumber(this.mobileEdit
                                    .getText().toString()));

                    TextView view = (TextView) findViewById(PluginLink
                            .getIdupomp_lthj_textview01());
                    view.setText(AppState.getInstance().loginName);

                    view = (TextView) findViewById(PluginLink.getIdupomp_lthj_phonenum_textview());
                    view.setText(maskedMobile.toString());
                    maskedMobile.delete(0, maskedMobile.length());

                    // On both result layouts, back runs showBankList through onClick and the add
                    // button runs the new-card branch with its limit check.
                    view = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bindbankcard_back());
                    view.setOnClickListener(this);

                    addCardButton = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bankNewButton());
                    addCardButton.setOnClickListener(this);
                } else {// 绑定失败
                    // The failure layout shows the login name, the masked mobile number and
                    // respDesc after the failure prefix.
                    this.setContentView(PluginLink.getLayoutupomp_lthj_bind_fail());

                    StringBuffer maskedMobile = new StringBuffer();
                    maskedMobile.append(PluginUtils
                            .maskMobileNumber(this.mobileEdit
                                    .getText().toString()));

                    TextView view = (TextView) findViewById(PluginLink
                            .getIdupomp_lthj_textview01());
                    view.setText(AppState.getInstance().loginName);

                    view = (TextView) findViewById(PluginLink.getIdupomp_lthj_phonenum_textview());
                    view.setText(maskedMobile.toString());

                    view = (TextView) findViewById(PluginLink
                            .getIdupomp_lthj_textview02());
                    view.setText(getString(PluginLink.getStringupomp_lthj_addpanlose()) + bindReply.respDesc);

                    maskedMobile.delete(0, maskedMobile.length());

                    view = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bindbankcard_back());
                    view.setOnClickListener(this);

                    addCardButton = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bankNewButton());
                    addCardButton.setOnClickListener(this);
                }

                // count the card just bound as well
                len = 0;
                if (this.bankCards != null) {
                    len = this.bankCards.size();
                }
                len++;
                // The count is the last list reply's size plus one, whether the bind succeeded or
                // failed. With a maximum of 5, three stored cards give 4 and show the button. Four
                // cards give 5, and the button keeps whatever visibility the layout gave it, since
                // nothing here hides it.
                if (len < AppState.getInstance().config.getMaxCards()) {
                    addCardButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (message.msgType == 8204) {// 设默认
            DefaultPanSetRequest setDefaultReply = (DefaultPanSetRequest) message;

            if (setDefaultReply.respCode != null) {
                int code = Integer.parseInt(setDefaultReply.respCode);

                Log.i(AppConfig.TAG, "code:" + code);

                // Success only shows a message and raises panListChanged. The list and
                // defaultIndex are not reloaded here.
                if (code == 0) {
                    AppState.getInstance().panListChanged = true;
                    LoginSession session = LoginSession.getInstance();
                    session
                            .showMessage(getString(PluginLink.getStringupomp_lthj_setDefaultPan_success()));

                } else {
                    LoginSession session = LoginSession.getInstance();
                    session
                            .showMessage(getString(PluginLink.getStringupomp_lthj_setDefaultPan_lose())
                                    + setDefaultReply.respDesc + ",错误码为：" + code);
                }
            }
        } else if (message.msgType == 8206) {
            PanDeleteRequest deleteReply = (PanDeleteRequest) message;

            View view;

            if (deleteReply.respCode != null) {
                int code = Integer.parseInt(deleteReply.respCode);
                Log.i(AppConfig.TAG, "code:" + code);

                if (code == 0) {
                    // After a successful removal, a one-button dialog whose OK runs
                    // RemovePanSuccessListener is shown through LoginSession.
                    AppState.getInstance().panListChanged = true;

                    // Only the success case inflates a view. A failure message goes through
                    // LoginSession.showMessage with respDesc and the code.
                    LayoutInflater factory = LayoutInflater.from(this);
                    view = factory.inflate(PluginLink.getLayoutupomp_lthj_common_progressonebtn(), null);

                    TextView messageText = (TextView) view
                            .findViewById(PluginLink.getIdupomp_lthj_textview01());
                    messageText.setText(getString(PluginLink.getStringupomp_lthj_removePan_success()));

                    Button okButton = (Button) view
                            .findViewById(PluginLink.getIdupomp_lthj_button_ok());
                    okButton.setOnClickListener(new RemovePanSuccessListener(this));

                    LoginSession.getInstance().showView(view);
                } else {
                    LoginSession session = LoginSession.getInstance();

                    session
                            .showMessage(getString(PluginLink.getStringupomp_lthj_removePan_lose())
                                    + deleteReply.respDesc
                                    + ",错误码为：" + code);
                }
            }
        } else if (message.msgType == 8213) {// show balance
            BalanceQueryRequest balanceReply = (BalanceQueryRequest) message;

            // A null respCode leaves the PIN screen and its progress dialog as they were.
            if (balanceReply.respCode != null) {
                int code = Integer.parseInt(balanceReply.respCode);

                Log.i(AppConfig.TAG, "code:" + code);

                View whiteDialog = getLayoutInflater().inflate(PluginLink.getLayoutupomp_lthj_dialogtextview(),
                        null);

                TextView textDialog = (TextView) whiteDialog.findViewById(PluginLink
                        .getIdupomp_lthj_textview_dialogtitle());
                TextView contentDialog = (TextView) whiteDialog
                        .findViewById(PluginLink.getIdupomp_lthj_textview_dialogcontent());

                textDialog.setText(PluginLink.getStringupomp_lthj_leavesearch());

                // The progress dialog is closed before the screen changes. Both outcomes then
                // replace the PIN screen with the result screen.
                LoginSession.getInstance().dismissDialog();

                // Success shows the balance-is prefix joined with getBalance. Failure shows
                // respDesc.
                if (code == 0) {
                    // show result screen
                    this.showResultScreen(getString(PluginLink.getStringupomp_lthj_balance_query_success()),
                            getString(PluginLink.getStringupomp_lthj_balance_is()) + balanceReply.getBalance());
                } else {
                    // show result screen
                    this.showResultScreen(getString(PluginLink.getStringupomp_lthj_balance_query_lose()),
                            "错误描述   ：" + balanceReply.respDesc);
                }
            }
        }
    }

    /**
     * Static accessor for the BankManagerHandler created with this Activity.
     */
    public static Handler getHandler(BankManagerActivity activity) {
        return activity.handler;
    }

    /**
     * Public countdown value, starting at 60 and not changed in this class.
     */
    public int waitSeconds = 60;
    /**
     * Created during field initialisation, so it exists before onCreate runs. It is bound to the
     * thread that creates the Activity.
     */
    private Handler handler = new BankManagerHandler(this);
    public TimerTask countdownTask;

    /**
     * While countdownTask is non-null, later calls start nothing, so repeated successful SMS
     * replies do not add more timers.
     */
    public void startCountdown() {
        if (this.countdownTask == null) {
            Timer timer = new Timer();
            this.countdownTask = new BankCountdownTask(this);
            // Runs the task at once and then every 1000 ms on the Timer's own thread, not the UI
            // thread. The Timer itself is not kept, so only cancel on countdownTask can stop the
            // schedule.
            timer.schedule(this.countdownTask, 0, 1000);
        }
    }
}
