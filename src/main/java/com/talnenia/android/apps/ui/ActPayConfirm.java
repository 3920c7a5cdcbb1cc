/*
 * Shows the order that was handed over in ProApplication.paymentOrder, works out the service tip
 * and total for the chosen payment method, and starts one of three payment flows: an Alipay client
 * plugin, a UnionPay plugin activity, or an Alipay web page. Order details are bound once in
 * onCreate and recomputed each time the payment radio button changes, so sProductTotalPrice always
 * matches the selected method when the buy button is pressed. UnionPay order submission runs on a
 * worker thread and reports back through unionPayHandler, while Alipay results arrive in mHandler
 * and UnionPay or web results come back through onNewIntent. Every successful path ends in
 * payOKDialog, which records the order and closes the purchase screens. The checkBuyButton flag is
 * shared across these paths to block a second purchase while one is in progress.
 */
package com.talnenia.android.apps.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.Arith;
import com.talnenia.android.apps.util.JsonUtils;
import com.talnenia.android.apps.util.StringUtil;
import com.talnenia.android.apps.util.alipay.AlipayUtil;
import com.talnenia.android.apps.util.alipay.BaseHelper;
import com.talnenia.android.apps.util.alipay.MobileSecurePayHelper;
import com.talnenia.android.apps.util.alipay.MobileSecurePayer;
import com.talnenia.android.apps.util.alipay.ResultChecker;
import com.talnenia.android.apps.util.alipay.TradeConfig;
import com.talnenia.android.apps.util.unionpay.UnionId;
import com.talnenia.android.apps.util.unionpay.UnionUtil;
import com.talnenia.android.apps.util.unionpay.XmlHttpConnection;

import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Confirmation screen for a group-buy order; it also acts as the click listener for its own
 * buttons and help icons.
 */
public class ActPayConfirm extends ActivityFrame implements View.OnClickListener {
    Button payConfirmTitleBack, payCancelOrder;
    TextView tvProductName, tvCount, tvPrice, tvTip, tvTotal, tvPhoneNumber;
    Button payBuy;
    RadioGroup rgPaymentMethod;
    ImageButton ibUnionpay, ibAlipay, ibAlipayWeb;
    /**
     * Taken from ProApplication.paymentOrder in initVariable; if it is null the screen closes
     * itself in bindData, so later handlers assume it is set.
     */
    private Order mOrder;
    /**
     * Static reference to the live instance, assigned in initVariable, so other screens can reach
     * this activity.
     */
    public static ActPayConfirm actPayConfirm;
    /**
     * 是否点击支付宝
     */
    private final int ALIPAY = 0;
    /**
     * 是否点了银联
     */
    private final int UNIONPAY = 1;
    /**
     * 是否点支付宝网页版
     */
    private final int ALIPAY_WEB = 2;
    /**
     * Starts as ALIPAY, so the tip first shown in bindData uses the Alipay rate until the user
     * picks another radio button.
     */
    private int mPayment = ALIPAY;
    /**
     * Tracks whether the product name is collapsed to two lines; flipped on each tap of
     * tvProductName.
     */
    private boolean isTwoLine = true;
    BusinessOrder mBussinessOrder;
    BusinessUserConfig mBusinessUserConfig;
    /**
     * Progress dialog shown when buying; closed by both result handlers, by onNewIntent and at the
     * start of startAliPay.
     */
    private Dialog mProgress = null;
    /**
     * Guard against double purchase: cleared when the buy button is accepted and set again on
     * resume, on a payment method change, on a UnionPay send failure, and after an Alipay result
     * or error.
     */
    boolean checkBuyButton = false;
    private UnionUtil unionUtil;
    /**
     * Total price string with two decimals, written by showOrderDetails and passed as the amount
     * to the payment flows.
     */
    private String sProductTotalPrice;
    /**
     * 启动手机支付安全插件CMD
     */
    public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";
    /**
     * 启动手机用户中心插件CMD
     */
    public static final String CMD_USERS_PLUGIN = "cmd_user_plugin";
    /**
     * 银联 支付
     */
    private Handler unionPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closed before inspecting the message so the spinner goes away for both the success
            // and failure cases posted by startUnionPay.
            closeProgress(mProgress);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // what 1 carries the signed XML bytes built on the worker thread; they are passed
                // in the "xml" bundle entry to the plugin activity named below.
                case 1: {
                    byte[] data = (byte[]) msg.obj;
                    // Targets the plugin activity by explicit package and class name rather than
                    // by an intent action.
                    ComponentName componentName = new ComponentName(
                            "com.talnenia",
                            "com.unionpay.upomp.lthj.plugin.ui.MainActivity");
                    Intent payIntent = new Intent();
                    payIntent.setComponent(componentName);
                    payIntent.putExtra("action_cmd", CMD_PAY_PLUGIN);
                    Bundle payBundle = new Bundle();
                    payBundle.putByteArray("xml", data);
                    payBundle.putString("merchantPackageName",
                            UnionId.MERCHANT_ACTION);
                    payIntent.putExtras(payBundle);
                    startActivity(payIntent);
                    break;
                }
                // what 2 carries an error text plus code; re-enabling the buy button lets the user
                // retry.
                case 2: {
                    String sendMsg = (String) msg.obj;
                    checkBuyButton = true;
                    showToast(ActPayConfirm.this, sendMsg);
                    break;
                }
            }
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see com.talnenia.android.apps.ui.base.ActivityFrame#onCreate(android
     * .os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_confirm);
        // 错误统计
        MobclickAgent.onError(this);
        // Order matters: variables (including mOrder) must exist before the views are bound, and
        // views must be found before data and listeners are attached.
        initVariable();
        initUI();
        bindData();
        initListener();
    }

    /**
     * 功能描述:初始化变量<br>
     */
    private void initVariable() {
        // Also unlocks the buy button for the first press.
        actPayConfirm = this;
        checkBuyButton = true;
        mBussinessOrder = new BusinessOrder(this);
        mBusinessUserConfig = new BusinessUserConfig(this);
        // Read once here; a null value is handled in bindData by closing the screen.
        mOrder = ProApplication.paymentOrder;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.talnenia.android.apps.ui.base.ActivityFrame#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        // Returning from a payment or help activity unlocks the buy button again.
        checkBuyButton = true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when a payment activity sends its result back to this activity; the progress
        // dialog from the buy press is dismissed first.
        closeProgress(mProgress);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A true WebPayInfo flag means the web payment page finished successfully; any other
            // bundle is treated as a UnionPay reply carrying XML bytes.
            Boolean isWebPayBoolean = bundle.getBoolean("WebPayInfo", false);
            if (isWebPayBoolean) {
                payOKDialog();
            } else {
                byte[] xml = bundle.getByteArray("xml");
                unionPayResult(xml);
            }
        }
    }

    /**
     * Parses the UnionPay reply; only the response code "0000" counts as success, anything else
     * (including null) shows a toast with the code appended.
     */
    private void unionPayResult(byte[] xml) {
        String respCode;
        respCode = UnionUtil.parseUnionPayBackData(xml);
        if (respCode != null && "0000".equals(respCode)) {
            payOKDialog();
        } else {
            showToast(this, "支付失败，请重新支付,错误代码:" + respCode);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.talnenia.android.apps.ui.base.ActivityFrame#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 功能描述:初始化控件<br>
     */
    private void initUI() {
        payConfirmTitleBack = (Button) findViewById(R.id.btTopLeft);
        payCancelOrder = (Button) findViewById(R.id.pay_cancel_oder);
        TextView payConfirmTitleText = (TextView) findViewById(R.id.tvTopTitle);
        payConfirmTitleText.setText(getString(R.string.ActivityTitlePayConfirm));
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        rgPaymentMethod = (RadioGroup) findViewById(R.id.rgPaymentMethod);
        payBuy = (Button) findViewById(R.id.pay_buy);

        ibUnionpay = (ImageButton) findViewById(R.id.ibUnionpay);
        ibAlipay = (ImageButton) findViewById(R.id.ibAlipay);
        ibAlipayWeb = (ImageButton) findViewById(R.id.ibAlipayWeb);
    }

    /**
     * 功能描述:绑定数据<br>
     */
    private void bindData() {
        // With no order, the toast is shown and the contact and group-buy screens are finished
        // along with this one, so the user does not land on a half-built flow.
        if (mOrder != null) {
            showOrderDetails(mOrder);
            tvPhoneNumber.setText(mOrder.getAlipayres());
        } else {
            showToast(this, "商品信息读取失败");
            if (ActPayContact.actPayContact != null) {
                ActPayContact.actPayContact.finish();
            }
            if (ActGroupOn.actGroupOn != null) {
                ActGroupOn.actGroupOn.finish();
            }
            finish();
        }
    }

    /**
     * 功能描述:显示参团信息<br>
     */
    private void showOrderDetails(Order pOrder) {
        // Recomputes price, tip and total for the current mPayment; it must run again whenever
        // mPayment changes because the tip rate depends on it.
        tvProductName.setText(pOrder.getProname());
        tvCount.setText(pOrder.getCount());
        double dDiscount = Double.valueOf(StringUtil.getDivPrice(pOrder
                .getFee()));// 将美分单位换为元
        tvPrice.setText(String.valueOf(dDiscount));
        int count = Integer.parseInt(pOrder.getCount());
        double postFee = Double.valueOf(StringUtil.getDivPrice(pOrder
                .getPostfee()));// 邮费
        // Subtotal is unit price times count plus postage; for example count 2, price 10.0 and
        // postage 5.0 give 25.0 before the tip rate is applied.
        double tips = count * dDiscount + postFee;
        if (mPayment == ALIPAY) {
            tips = tips * TradeConfig.ALIPAY_TIP;
        } else if (mPayment == UNIONPAY) {
            tips = tips * TradeConfig.UNIONPAY_TIP;
        } else if (mPayment == ALIPAY_WEB) {
            tips = tips * TradeConfig.ALIPAY_WEB_TIP;
        }
        // Rounds the tip half-up to cents; with the subtotal 25.0 and a rate of 0.015 the raw
        // 0.375 becomes 0.38.
        tips = new BigDecimal(tips).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        // UnionPay alone has a floor, applied after rounding, so a small order is charged at least
        // TradeConfig.UNIONPAY_MIN_TIP.
        if (mPayment == UNIONPAY && tips < TradeConfig.UNIONPAY_MIN_TIP) {
            tips = TradeConfig.UNIONPAY_MIN_TIP;
        }
        tvTip.setText(String.valueOf(tips));
        // Total is the subtotal plus the rounded tip, rounded again to two places; 25.0 plus 0.38
        // gives "25.38", which is both shown and sent for payment.
        Double totalPriceDouble = count * dDiscount + postFee + tips;
        sProductTotalPrice = String.valueOf(Double.valueOf(Arith.round(
                totalPriceDouble, 2)));
        tvTotal.setText("￥ " + sProductTotalPrice);
    }

    /**
     * 功能描述:监听器<br>
     */
    private void initListener() {
        payBuy.setOnClickListener(this);
        payConfirmTitleBack.setOnClickListener(this);
        payCancelOrder.setOnClickListener(this);
        tvProductName.setOnClickListener(this);
        ibUnionpay.setOnClickListener(this);
        ibAlipay.setOnClickListener(this);
        ibAlipayWeb.setOnClickListener(this);
        // Each radio choice sets mPayment and recomputes the display so the amount later sent to
        // payment matches the chosen method.
        rgPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Changing the method unlocks the buy button even if a previous attempt left it
                // locked.
                checkBuyButton = true;
                switch (checkedId) {
                    case R.id.rbUnionpay:
                        mPayment = UNIONPAY;
                        showOrderDetails(mOrder);
                        break;
                    case R.id.rbAlipay:
                        mPayment = ALIPAY;
                        showOrderDetails(mOrder);
                        break;
                    case R.id.rbAlipayWeb:
                        mPayment = ALIPAY_WEB;
                        showOrderDetails(mOrder);
                        break;
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see com.talnenia.android.apps.ui.base.ActivityFrame#onCreateOptionsMenu
     * (android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets ActPayContact.orderBack and closes this screen; other keys fall through to the
        // default handling.
        boolean z = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            homeGroupclickTrue();
            ActPayContact.orderBack = true;
            finish();
        } else {
            z = super.onKeyDown(keyCode, event);
        }

        return z;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // A single dispatcher for every clickable view, switched on the view id.
        switch (v.getId()) {
            case R.id.tvProductName:
                // Tapping the product name expands it to 100 lines or collapses it back to 2.
                if (isTwoLine) {
                    tvProductName.setMaxLines(100);
                    isTwoLine = false;
                } else {
                    isTwoLine = true;
                    tvProductName.setMaxLines(2);
                }
                break;
            // The three help icons open ActPayHelp with ShowPayHelp 0 for UnionPay, 1 for Alipay
            // and 2 for Alipay web.
            case R.id.ibUnionpay:
                Intent helpIntent = new Intent();
                helpIntent.setClass(ActPayConfirm.this, ActPayHelp.class);
                helpIntent.putExtra("ShowPayHelp", 0);
                startActivity(helpIntent);
                break;
            case R.id.ibAlipay:
                Intent helpIntent1 = new Intent();
                helpIntent1.setClass(ActPayConfirm.this, ActPayHelp.class);
                helpIntent1.putExtra("ShowPayHelp", 1);
                startActivity(helpIntent1);
                break;
            case R.id.ibAlipayWeb:
                Intent helpIntent2 = new Intent();
                helpIntent2.setClass(ActPayConfirm.this, ActPayHelp.class);
                helpIntent2.putExtra("ShowPayHelp", 2);
                startActivity(helpIntent2);
                break;
            // Cancel marks the order with status 2, sends the update in the background without
            // waiting, and closes this screen and the contact screen.
            case R.id.pay_cancel_oder:
                mOrder.setStatus(2);
                synchronousOrder(mOrder);
                if (ActPayContact.actPayContact != null) {
                    ActPayContact.actPayContact.finish();
                }
                finish();
                break;
            case R.id.pay_buy:
                // Ignored while checkBuyButton is false, so repeated taps start only one payment.
                if (checkBuyButton) {
                    checkBuyButton = false;
                    createStatistics(ActPayConfirm.this, "104", "确认购买");
                    // Status 3 is saved before the payment flow starts; the subject is the product
                    // name and the body is the order serialized by getBody.
                    mOrder.setStatus(3);
                    synchronousOrder(mOrder);
                    mProgress = showProgress(this, "", true);
                    beginToPay(mOrder.getOrderid(),
                            createSubject(mOrder.getProname()), getBody(),
                            sProductTotalPrice);
                }
                break;
            case R.id.btTopLeft:
                ActPayContact.orderBack = true;
                finish();
                break;
        }
    }

    /**
     * 功能描述:更新参团<br>
     *
     * @param order
     */
    public void synchronousOrder(final Order order) {
        // Runs the update on a new thread so the UI thread never blocks on it; the caller
        // continues at once, and errors are only printed, never reported back.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mBussinessOrder.updateOrder(order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * 功能描述:开始支付<br>
     *
     * @param pOrderNum
     * @param pSubject
     * @param pTotalFee
     */
    private void beginToPay(final String pOrderNum, String pSubject,
                            String pBody, String pTotalFee) {
        // Subjects longer than 64 characters are cut to their first 63 before being handed to a
        // payment flow.
        if (pSubject.length() > 64) {
            pSubject = pSubject.substring(0, 63);
        }
        // mPayment selects the flow; only the Alipay client flow receives the body text.
        switch (mPayment) {
            case ALIPAY:
                startAliPay(pOrderNum, pSubject, pBody, pTotalFee);
                break;
            case UNIONPAY:
                startUnionPay(pOrderNum, pSubject, pTotalFee);
                break;
            case ALIPAY_WEB:
                startAliPayWeb(pOrderNum, pSubject, pTotalFee);
                break;
        }
    }

    /**
     * 功能描述:创建订单概述<br>
     *
     * @param string
     * @return
     */
    String createSubject(String string) {
        // Returns the product name unchanged; it is the single place where the subject text is
        // formed.
        return string;
    }

    /**
     * 功能描述:支付宝网页版支付<br>
     */
    private void startAliPayWeb(String pOrderNum, String pSubject,
                                String pTotalFee) {
        // 传值给WebView显示
        Bundle data = new Bundle();
        // The web view receives subject, order number and total in a bundle stored under the
        // AlipayWebInfo extra; its result later comes back through onNewIntent with WebPayInfo.
        data.putString("Subject", pSubject);
        data.putString("OutTradeNo", pOrderNum);
        data.putString("TotalFee", pTotalFee);
        Intent intent = new Intent(this, ActAlipayWebView.class);
        intent.putExtra("AlipayWebInfo", data);
        startActivity(intent);
    }

    /**
     * 功能描述:启动银联互联的插件支付 <br>
     */
    private void startUnionPay(final String pOrderNum, String pSubject,
                               String pTotalFee) {
        // Converts the total to the smallest currency unit: "25.38" times 100 rounded to scale 0
        // gives 2538.0, and the ".0" is stripped below to send "2538".
        final double totalFee = Arith.round(Double.parseDouble(pTotalFee) * 100,
                0);
        final String description = mOrder.getAlipayres();
        unionUtil = new UnionUtil(this);
        // Network work runs off the UI thread; the outcome is posted to unionPayHandler, which
        // runs on the main thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                XmlHttpConnection tConnection = new XmlHttpConnection(
                        "http://mobilepay.unionpaysecure.com/qzjy/MerOrderAction/deal.action", 6000);
                // 当点击提交时产生时间参数变量
                String orderTmie = UnionUtil.createMerchantOrderTime();
                // The order time is generated once and used both in the signed source string and
                // in the submitted order, so the two stay consistent.
                String sign = unionUtil.createSigin(UnionUtil.MakeSrc(
                        pOrderNum, orderTmie,
                        String.valueOf(totalFee).replace(".0", ""), description));
                // The same order number, time, amount and description that were signed are placed
                // in the submitted order together with the signature.
                String SumbitOrder = UnionUtil.SubmitOrder(pOrderNum, orderTmie,
                        String.valueOf(totalFee).replace(".0", ""), description,
                        sign);
                // 发送订单消息
                boolean sent = tConnection.sendMsg(SumbitOrder);
                Message msg = Message.obtain();
                if (sent) {
                    tConnection.getRecvMsg();
                    // 交易插件参数说明
                    String clientSrc = UnionUtil.MakeClientSign(pOrderNum,
                            orderTmie);
                    // After a successful send, a second signature over order number and time is
                    // built for the client-side XML that launches the plugin.
                    String clientsign = unionUtil.createSigin(clientSrc);
                    String returnStr = UnionUtil.ReturnClient(pOrderNum,
                            orderTmie, clientsign);
                    // The XML string becomes the byte array that unionPayHandler places in the
                    // plugin intent.
                    byte[] data = returnStr.getBytes();
                    // data为返回给客户支付时的xml消息
                    msg.obj = data;
                    msg.what = 1;
                    unionPayHandler.sendMessage(msg);
                } else {
                    // On failure the message text is the connection's error text followed by its
                    // numeric code.
                    msg.what = 2;
                    String errMsg = tConnection.getErrMsg();
                    // An empty error text is replaced by a generic network-error label so the
                    // toast still says something.
                    if (errMsg.equals("")) {
                        errMsg = "网络异常:";
                    }
                    int errCode = tConnection.getErrCode();
                    msg.obj = errMsg + errCode;
                    unionPayHandler.sendMessage(msg);
                }
            }
        });
        t.start();
    }

    /**
     * 功能描述:购买完成后确定按钮的事件<br>
     */
    private void payOKDialog() {
        // Marks the order paid (status 4) and inserts it locally on the calling thread before the
        // dialog is shown.
        mOrder.setStatus(4);
        mBussinessOrder.insertOrder(mOrder);
        // Starts the push service with argument 1 after each successful payment.
        new BusinessUserConfig(this).stratPushService(1);
        String message = "支付已经成功,您的订单将在15-30分钟左右处理完成,如果遇到任何疑问请联系我们的客服人员\n电话: 010-00000000\nQQ：100000000 ";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must choose either the order list or the
        // home screen; both routes call customFinish.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.goto_order,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                dialog.dismiss();
                                // Flags the app-wide state that a new order exists before opening
                                // the order list.
                                ProApplication.isHasNewOrder = true;
                                myStartActivity(ActMyOrder.class);
                                customFinish();
                            }
                        })
                .setNegativeButton(R.string.goto_index,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                dialog.dismiss();
                                myStartActivity(ActIndex.class);
                                customFinish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 功能描述:关闭多个activity<br>
     */
    public void customFinish() {
        // Finishes each purchase-related screen that is still registered in its static field, then
        // this one, so the back stack no longer holds the purchase flow.
        if (ActPayContact.actPayContact != null) {
            ActPayContact.actPayContact.finish();
        }
        if (ActGroupOn.actGroupOn != null) {
            ActGroupOn.actGroupOn.finish();
        }
        if (ActMyOrderDetails.actMyOrderDetails != null) {
            ActMyOrderDetails.actMyOrderDetails.finish();
        }
        finish();
    }

    /**
     * Serializes the whole order as JSON for the payment body; if serialization throws, the
     * order's toString is used instead.
     */
    private String getBody() {
        String body;
        try {
            body = JsonUtils.objectToJson(mOrder);
        } catch (Exception e) {
            body = mOrder.toString();
        }
        return body;
    }

    /**
     * 支付宝支付
     */

    private void startAliPay(String orderNum, String subject, String body,
                             String total_fee) {

        // Called before any other AlipayUtil method in this flow.
        AlipayUtil.getMMD();
        // The spinner is closed at once because the secure pay plugin shows its own interface.
        this.closeProgress(mProgress);
        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
                ActPayConfirm.this);
        // If the plugin is not detected nothing else happens here, and the buy button stays locked
        // until checkBuyButton is set again, for example by onResume or a method change.
        boolean isMobile_spExist = mspHelper.detectMobile_sp();
        if (isMobile_spExist) {
            // When the partner or seller configuration is missing, an info dialog is shown instead
            // of paying.
            if (AlipayUtil.checkInfo()) {
                try {
                    String orderInfo = AlipayUtil.getOrderInfo(orderNum,
                            subject, body, total_fee);
                    String signType = AlipayUtil.getSignType();
                    String strsign = AlipayUtil.sign(signType, orderInfo);
                    // The signature is URL-encoded, then quoted and appended with the sign type to
                    // form the full request string.
                    strsign = URLEncoder.encode(strsign);
                    // 完整的符合支付宝参数规范的订单信息
                    final String info = orderInfo + "&sign="
                            + "\"" + strsign + "\"" + "&"
                            + AlipayUtil.getSignType();
                    // The result is delivered asynchronously to mHandler with what set to 1.
                    MobileSecurePayer msp = new MobileSecurePayer();
                    msp.pay(info, mHandler, 1, ActPayConfirm.this);
                } catch (Exception e) {
                    // Any error while building or sending the request unlocks the buy button and
                    // shows a short failure toast.
                    checkBuyButton = true;
                    Toast.makeText(ActPayConfirm.this,
                            R.string.remote_call_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                BaseHelper
                        .showDialog(
                                ActPayConfirm.this,
                                "提示",
                                "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
                                R.drawable.infoicon);
            }

        }
    }

    /**
     * the handler used to receive the pay result
     */
    private Handler mHandler = new Handler() {
        // Handles the Alipay plugin result string; only what 1 is acted on.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    // The button is unlocked before parsing, so the user can retry whatever the
                    // outcome.
                    closeProgress(mProgress);
                    checkBuyButton = true;
                    String memo = "memo=";
                    try {
                        // 处理交易请求返回结果
                        int imemoStart = strRet.indexOf("memo=");
                        // Skips the "memo=" prefix plus one more character; the end index stops
                        // one character before ";result=", so memo="paid";result= yields paid.
                        imemoStart += memo.length() + 1;
                        int imemoEnd = strRet.indexOf(";result=") - 1;
                        memo = strRet.substring(imemoStart, imemoEnd);
                        // 验签过程
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        // The signature is checked first; a return of 1 shows the check-failed
                        // dialog and the payment status is not read.
                        int retVal = resultChecker.checkSign();
                        // 验签失败
                        if (retVal == 1) {
                            BaseHelper.showDialog(
                                    ActPayConfirm.this,
                                    "提示",
                                    getResources().getString(
                                            R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                        } else {
                            // Results without "success=" produce no message at all.
                            if (strRet.contains("success=")) {
                                // 先验签通过后判断交易状态码
                                String success = "success=";
                                int istart = strRet.indexOf(success);
                                // Extracts the value between success= and &sign_type= in the same
                                // way, dropping one character on each side; only the exact text
                                // "true" counts as paid.
                                istart += success.length() + 1;
                                int iend = strRet.indexOf("&sign_type=") - 1;
                                success = strRet.substring(istart, iend);
                                // An empty or non-true status shows the memo text from the plugin
                                // as the reason.
                                if (!success.equals("")) {
                                    if (success.equals("true")) {
                                        payOKDialog();
                                    } else { // unpaid: the client's memo
                                        showToast(ActPayConfirm.this, memo);
                                    }
                                } else {
                                    showToast(ActPayConfirm.this, memo);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // memo starts as the literal prefix "memo=", so an exception before it is
                        // reassigned shows that prefix as the toast text.
                        showToast(ActPayConfirm.this, memo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
