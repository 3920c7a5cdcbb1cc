/*
 * Collects the delivery address, phone number, quantity and note for a group-buy purchase, checks
 * them, builds an Order from the shared ProApplication state and sends it to the server on a
 * background thread. onCreate runs initVariable, intiUI, bindData and initListener in that order,
 * because binding text and attaching listeners need the views found first. The Next button goes
 * through checkAll, createPaymentOrder and synchronousOrder. The worker thread reports back
 * through mDataHandler, which closes the progress dialog and then either opens ActPayConfirm or
 * clears the iSNextButtonClick guard so the user can retry. Quantity edits pass through
 * numberTextWatcher, which either stores mProductNum or asks mDataHandler to reset the field.
 */
package com.talnenia.android.apps.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.entity.ComInfo;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.entity.UserAddress;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.RegexTools;
import com.talnenia.android.apps.util.alipay.AlipayUtil;

import java.net.URLEncoder;

/**
 * 显示支付订单的Activity
 * act_pay_contact
 */

public class ActPayContact extends ActivityFrame implements View.OnClickListener {

    //创建订单的返回码
    private static final int CRETE_ORDER_OK = 1;
    private static final int CRETE_ORDER_ERR = -1;


    Button btTitleback;
    EditText etConsigneeAddress, etPhone, etProductNum, etOrderNote;
    Button btPayNext, btPayCancel, btNumberAdd, btNumberSubtract;

    private ProApplication application = (ProApplication) getApplication();
    private UserAddress userSendAddress = null;
    private Order payContactOrder = null;
    private UserInfo payUserInfo;
    private GroupOn mGroupOn;
    private ComInfo comInfo = null;
    /**
     * Guards against sending a second order: set true when an order is sent, and set back to false
     * on resume and when creation fails.
     */
    private Boolean iSNextButtonClick;
    /**
     * Static, so it can be read or set without an instance; initVariable resets it to false. When
     * true and mOrderId is not empty, createPaymentOrder reuses the previous order id.
     */
    public static Boolean orderBack;
    /**
     * Id of the last order built; an empty value forces a fresh id in createPaymentOrder.
     */
    String mOrderId = "";
    /**
     * Holds the postage in cents as an integer string. It stays "0" unless checkAddress
     * finds a delivery deal with an address and comInfo set.
     */
    private String postFee = "0";
    /**
     * Set by synchronousOrder; mDataHandler closes it on every message, including the
     * quantity-reset codes 2 and 3.
     */
    private Dialog mProgress = null;

    BusinessOrder mBussinessOrder;

    //商品的数量，默认为1
    private int mProductNum = 1;

    /**
     * Points at the live instance, is assigned in initVariable and cleared in onDestroy.
     */
    public static ActPayContact actPayContact = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_contact);
        MobclickAgent.onError(this);
        initVariable();
        intiUI();//内容控件初始化
        bindData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guard here lets the user submit again after coming back from ActPayConfirm.
        iSNextButtonClick = false;
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance that already replaced it keeps its entry.
        if (actPayContact == this) {
            actPayContact = null;
        }
        super.onDestroy();
    }

    /***
     * 接收UI数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call made when the address field is
        // tapped; 1041 is the result code this screen treats as an address having been chosen.
        if (requestCode == 1 && resultCode == 1041) {//地址返回
            userSendAddress = (UserAddress) data.getSerializableExtra("UserAddress");
            if (userSendAddress != null) {
                etConsigneeAddress.setText(userSendAddress.getAddress());
                etPhone.setText(userSendAddress.getPhone());
            }
        }
    }

    /***
     * 初始化变量
     */
    private void initVariable() {
        iSNextButtonClick = false;
        orderBack = false;
        actPayContact = this;
        // These values are copied once at creation, so later reassignments of the ProApplication
        // statics are not seen by this screen.
        comInfo = ProApplication.comInfo;
        mBussinessOrder = new BusinessOrder(this);
        payUserInfo = ProApplication.userInfo;
        mGroupOn = ProApplication.userGroupon;
        // Runs in the background; its result is not read here and failures are only printed.
        getServiceFee();
    }

    /**
     * 初始化控件
     */
    private void intiUI() {
        btTitleback = (Button) findViewById(R.id.btTopLeft);//左上角额按钮设置成为退出此页面
        TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setText(getString(R.string.ActivityTitleContact));
        etConsigneeAddress = (EditText) findViewById(R.id.etConsigneeAddress);//收货人地址
        etPhone = (EditText) findViewById(R.id.etUserPhone);//用户手机
        etProductNum = (EditText) findViewById(R.id.etProductNum);//商品数量
        etOrderNote = (EditText) findViewById(R.id.etOrderNote);//订单备注
        btPayNext = (Button) findViewById(R.id.btPayNext);//下一步按钮
        btPayCancel = (Button) findViewById(R.id.btPayCancel);//取消按钮
        btNumberAdd = (Button) findViewById(R.id.btNumberAdd);//数量加1按钮
        btNumberSubtract = (Button) findViewById(R.id.btNumberSubtract);//数量减1按钮
    }

    /***
     * 绑定UI数据
     */
    private void bindData() {
        if (payUserInfo != null) {
            if (payUserInfo.getMobile() != null) {
                etPhone.setText(payUserInfo.getMobile());
            }


        }
    }

    /***
     * 设置按钮等监听事件
     */
    private void initListener() {
        btPayNext.setOnClickListener(this);//设置下一页按钮的监听事件
        btTitleback.setOnClickListener(this);//设置标题退回按钮的监听事件
        etConsigneeAddress.setOnClickListener(this);//设置收货人地址输入框的监听事件
        btPayCancel.setOnClickListener(this);//设置取消订单的监听事件
        // Text set from onClick by the plus and minus buttons also fires this watcher, so those
        // buttons pass through the same range checks as typed input.
        etProductNum.addTextChangedListener(numberTextWatcher);
        etProductNum.setOnClickListener(this);
        btNumberAdd.setOnClickListener(this);
        btNumberSubtract.setOnClickListener(this);
    }


    /***
     * 异步线程同步订单数据
     */
    public void synchronousOrder(final Order order) {
        // The network call runs off the main thread; the result comes back as a message to
        // mDataHandler, which handles it on the thread that created the activity.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isCreatOK = mBussinessOrder.creteOrder(order);
                    if (isCreatOK) {//更新
                        mDataHandler.sendEmptyMessage(CRETE_ORDER_OK);

                    } else {
                        mDataHandler.sendEmptyMessage(CRETE_ORDER_ERR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDataHandler.sendEmptyMessage(CRETE_ORDER_ERR);//和服务器连接出错，设置成为支付失败
                }
            }
        });
        t.start();//启动线程

        //显示进度框
        String[] str = getResources().getStringArray(R.array.DialogMessagePayContent);
        // The dialog stays up until mDataHandler receives the OK or ERR message from the worker.
        mProgress = showProgress(this, str, true);
    }

    /***
     * get service fee
     */
    public void getServiceFee() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mBussinessOrder.getServiceFee();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();//启动线程
    }

    //使用Handler更新UI，下一个界面的跳转等
    private Handler mDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including the quantity resets, before the message code is
            // looked at.
            closeProgress(mProgress);
            switch (msg.what) {
                case CRETE_ORDER_OK://创建订单成功，跳到确认界面
                    startActivity(new Intent(ActPayContact.this, ActPayConfirm.class));
                    break;
                case CRETE_ORDER_ERR://创建订单失败,
                    iSNextButtonClick = false;
                    showToast(getApplicationContext(), "同步订单失败请重试");
                    break;

                // Codes 2 and 3 come from numberTextWatcher. The text set here fires the watcher
                // again with an in-range value, so mProductNum ends up as 1 or as the maximum.
                case 2://数量小于1
                    etProductNum.setText(getString(R.string.TextViewTextONE));
                    break;
                case 3://数量超过最大值
                    etProductNum.setText(getString(R.string.TextViewTextProductNumMAX));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true consumes the Back key after finishing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    @Override
    public void onClick(View v) {
        String userPhone;//用户手机号

        switch (v.getId()) {
            case R.id.btPayNext://点击下一步按钮，设置下一页面为确认界面ActPayConfirm
                createStatistics(this, "104", "下一步");
                // checkAll runs first, so field errors still show while a submission is pending;
                // the flag then blocks a second order until failure or resume.
                if (checkAll() && !iSNextButtonClick) {
                    iSNextButtonClick = true;
                    userPhone = etPhone.getText().toString().trim();
                    // ProApplication.userInfo is set: buying asks for a login first (ActGroupOn).
                    payUserInfo.setMobile(userPhone);//更新用户手机
                    //保存用户信息到SQLite
                    BusinessUser.saveUserInformation(payUserInfo, this);
                    //将支付订单数据保存到全局变量中
                    payContactOrder = createPaymentOrder(payUserInfo, mGroupOn, mProductNum, userSendAddress);//创建支付订单


                    //同步到服务器多线程操作，完成后跳到确认界面
                    synchronousOrder(payContactOrder);
                }
                break;

            case R.id.etConsigneeAddress://重新选择地址,跳转到ActMyAddress，并且将选中的地址标志为IsChoiceAddress
                Intent intent = new Intent();
                intent.setClass(this, ActMyAddress.class);
                intent.putExtra("IsChoiceAddress", true);
                startActivityForResult(intent, 1);
                break;

            case R.id.btPayCancel://点击取消
                finish();
                break;

            case R.id.btTopLeft://退出当前的界面
                finish();
                break;

            case R.id.btNumberSubtract:
                // At quantity 1 this writes "0"; the watcher sends code 2 and the field goes back
                // to "1".
                etProductNum.setText(String.valueOf(mProductNum - 1));
                break;

            case R.id.etProductNum:
                // Clearing the field does not change mProductNum, because the watcher ignores
                // empty text and the last valid quantity is kept.
                etProductNum.setText("");
                break;

            case R.id.btNumberAdd:
                // At the maximum this writes max+1; the watcher sends code 3 and the field is
                // reset to the maximum.
                etProductNum.setText(String.valueOf(mProductNum + 1));
                break;
        }
    }

    /**
     * 用户填写订单数据至Order，以便界面跳转时传递数据
     *
     * @param groupOn
     * @return
     */
    private Order createPaymentOrder(UserInfo info, GroupOn groupOn, int count, UserAddress sendAddress) {
        String note = etOrderNote.getText().toString().trim();//订单备注

        Order order = new Order();
        order.setService("1");
        order.setUserid(info.getId());
        order.setAlipayres(info.getMobile());
        // A new id is made unless an earlier id is being reused: the value from
        // AlipayUtil.getOutTradeNo() followed by the user id.
        if (!orderBack || "".equals(mOrderId)) {
            mOrderId = String.valueOf(AlipayUtil.getOutTradeNo()) + info.getId();
        }
        order.setOrderid(mOrderId);//订单号
        order.setComname(groupOn.getComname());//商户名
        order.setComid(groupOn.getComid() + "");//商户id
        order.setProname(groupOn.getName());//商品名
        order.setShortname(groupOn.getShortname());//产品名
        order.setProid(groupOn.getId() + "");//商品id
        order.setCount(count + "");//产品数量
        order.setFee(groupOn.getDiscount());//商品的打折价格，单价
        order.setStatus(1);//订单的状态，1代表未支付
        //统一用分
        Integer fPostFee = Integer.parseInt(postFee);
        order.setPostfee(fPostFee.toString());
        order.setOfflinetime(groupOn.getOffline());//团购截至时间
        order.setNote(note);//订单备注
        order.setTel(groupOn.getPhone());//商家联系电话
        // The target URL is URL-encoded before it is stored in the order.
        order.setTargeturl(URLEncoder.encode(groupOn.getTargeturl()));
        //地址
        if (sendAddress != null) {
            order.setBuyer(sendAddress.getName());
            order.setAddress(sendAddress.getAddress());
            // The postal code is zero-padded to six digits, e.g. 1000 becomes "001000".
            order.setPostcode(String.format("%06d", sendAddress.getPostalCode()));
        }

        //保存到全局
        ProApplication.paymentOrder = order;

        return order;
    }

    /***
     * 检测订单信息各项是否填写正确
     */
    private boolean checkAll() {

        // The address is checked only after the phone passes; a phone error is shown on the field,
        // while an address error is shown as a toast.
        if (checkPhone()) {
            return checkAddress();
        }
        return false;
    }

    /**
     * 检测手机号码
     */
    private boolean checkPhone() {
        boolean isCorrect = false;
        String strPhone = etPhone.getText().toString().trim();//手机文本框
        if (!strPhone.equals("")) {
            boolean isPhone = RegexTools.isPhoneNumber(strPhone);
            if (isPhone) {
                isCorrect = true;
            } else {
                etPhone.setError(getString(R.string.EditTextErrPhoneFormat));//手机格式
            }
        } else {
            etPhone.setError(getString(R.string.EditTextErrPhoneEmpty));//手机为空
        }
        return isCorrect;
    }

    /**
     * 检测配送地址并计算邮费
     */
    private boolean checkAddress() {
        boolean isCorrect = false;
        // Delivery applies when the post flag is "y" in any case. Otherwise no address is needed
        // and postFee is left as it was.
        Boolean smsPost = mGroupOn.getPost().toLowerCase().equals("y");
        if (smsPost) {
            if (userSendAddress != null) {
                if (comInfo != null) {
                    // Kept in cents, as createPaymentOrder expects. If comInfo
                    // is null, postFee keeps its previous value.
                    Integer iPostFee = Integer.parseInt(comInfo.getPostfee());
                    postFee = iPostFee.toString();
                }
                isCorrect = true;
            } else {
                isCorrect = false;
                showToast(this, "请输入配送地址");
            }
        } else {
            isCorrect = true;
        }
        return isCorrect;
    }

    /**
     * 数字边框输入框TextWatcher
     */
    private TextWatcher numberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            String userNum = s.toString();//用户输入
            // The maximum is read from the same string resource that mDataHandler writes back into
            // the field on overflow.
            Integer iMaxNum = Integer.parseInt(getString(R.string.TextViewTextProductNumMAX));//最大数量
            if (!userNum.equals("")) {
                Integer iUserNum;
                try {
                    // Text that is not a valid int, such as "99999999999" which is beyond the int
                    // range, is treated as too large and sends code 3.
                    iUserNum = Integer.parseInt(userNum);
                } catch (NumberFormatException e) {
                    mDataHandler.sendEmptyMessage(3);
                    return;
                }
                // For example, "0" sends code 2 and the field is reset to "1".
                if (iUserNum < 1) {
                    mDataHandler.sendEmptyMessage(2);
                } else if (iUserNum > iMaxNum) {
                    mDataHandler.sendEmptyMessage(3);
                } else {
                    // Only values between 1 and the maximum reach mProductNum.
                    mProductNum = iUserNum;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
