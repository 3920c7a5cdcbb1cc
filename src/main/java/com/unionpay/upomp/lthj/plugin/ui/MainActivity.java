package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.JNIInitBottomData;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BaseMessage;
import unnamed.ByteReader;
import unnamed.CardInfo;
import unnamed.CardLoader;
import unnamed.CertConfig;
import unnamed.CheckOrderMessage;
import unnamed.ConfigLoadThread;
import unnamed.LoginSession;
import unnamed.MainCallback;
import unnamed.MainCancelListener;
import unnamed.MainExitListener;
import unnamed.MainHandler;
import unnamed.MainInitTask;
import unnamed.MessageListener;
import unnamed.AppState;
import unnamed.PluginInitMessage;
import unnamed.PluginUtils;
import unnamed.ServerConfig;

public class MainActivity
  extends Activity
  implements MessageListener
{
  public static MainActivity instance;
  private String configPath;
  private MainCallback loader;
  private Handler handler = new MainHandler(this);
  private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
  
  private boolean bytesEqual(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    boolean bool = false;
    if ((paramArrayOfByte1 != null) && (paramArrayOfByte2 != null) && (paramArrayOfByte1.length == 16) && (paramArrayOfByte2.length == 16))
    {
      for (int i = 0; i < 16; i++)
      {
        if (paramArrayOfByte1[i] != paramArrayOfByte2[i]) {
          return bool;
        }
      }
      bool = true;
    }
    return bool;
  }
  
  private boolean checkResources()
  {
    byte[] arrayOfByte1 = this.loader.loadResource(PluginLink.getRawupomp_lthj_resource_key());
    byte[] arrayOfByte2 = JniMethod.getInstance().decryptConfig(arrayOfByte1, arrayOfByte1.length);
    ByteReader localByteReader = new ByteReader();
    localByteReader.parse(arrayOfByte2);
    return verifyDrawables(localByteReader.readMap());
  }
  
  private boolean validateRequest(byte[] paramArrayOfByte, String paramString)
  {
    boolean bool = false;
    if (TextUtils.isEmpty(AppState.getInstance().actionCmd))
    {
      showErrorDialog(getString(PluginLink.getStringupomp_lthj_action_cmd_Empty_prompt()));
    }
    else if ((!"cmd_pay_plugin".equals(paramString)) && (!"cmd_user_plugin".equals(paramString)))
    {
      showErrorDialog(getString(PluginLink.getStringupomp_lthj_action_cmd_Same_prompt()));
    }
    else if (paramArrayOfByte == null)
    {
      showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchant_data_Same_prompt()));
    }
    else
    {
      try
      {
        if ("cmd_pay_plugin".equals(paramString))
        {
          AppState.getInstance().parseXml(paramArrayOfByte);
          if (TextUtils.isEmpty(AppState.getInstance().merchantId))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Empty_prompt()));
            return bool;
          }
          if ((AppState.getInstance().merchantId.length() < 15) || (AppState.getInstance().merchantId.length() > 24))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Length_prompt()));
            return bool;
          }
          if (TextUtils.isEmpty(AppState.getInstance().merchantOrderId))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderId_Empty_prompt()));
            return bool;
          }
          if (TextUtils.isEmpty(AppState.getInstance().merchantOrderTime))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderTime_Empty_prompt()));
            return bool;
          }
          if (TextUtils.isEmpty(PluginUtils.formatDateTime(AppState.getInstance().merchantOrderTime)))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderTime_error_prompt()));
            return bool;
          }
        }
        else if ("cmd_user_plugin".equals(paramString))
        {
          AppState.getInstance().parseUserXml(paramArrayOfByte);
          if (TextUtils.isEmpty(AppState.getInstance().merchantId))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Empty_prompt()));
            return bool;
          }
        }
      }
      catch (Exception localException)
      {
        showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantXml_Format_prompt()));
        return bool;
      }
      bool = true;
    }
    return bool;
  }
  
  private boolean verifyDrawables(Map paramMap)
  {
    if (paramMap != null)
    {
      for (int i = 0; i < 9; i++)
      {
        String str;
        byte[] arrayOfByte1;
        switch (i)
        {
        case 0: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_add());
          str = (String)paramMap.get("upomp_lthj_add");
          break;
        case 1: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_card_img());
          str = (String)paramMap.get("upomp_lthj_card_img");
          break;
        case 2: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_logo_bar());
          str = (String)paramMap.get("upomp_lthj_logo_bar");
          break;
        case 3: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_maintab_toolbar_bg());
          str = (String)paramMap.get("upomp_lthj_maintab_toolbar_bg");
          break;
        case 4: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_progress_bg());
          str = (String)paramMap.get("upomp_lthj_progress_bg");
          break;
        case 5: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_radio());
          str = (String)paramMap.get("upomp_lthj_radio");
          break;
        case 6: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_radio_select());
          str = (String)paramMap.get("upomp_lthj_radio_select");
          break;
        case 7: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_usedate_month());
          str = (String)paramMap.get("upomp_lthj_usedate_month");
          break;
        case 8: 
          arrayOfByte1 = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_usedate_year());
          str = (String)paramMap.get("upomp_lthj_usedate_year");
          break;
        default: 
          str = null;
          arrayOfByte1 = null;
          break;
        }
        byte[] arrayOfByte2 = PluginUtils.md5Digest(arrayOfByte1);
        byte[] arrayOfByte3 = null;
        if (str != null)
        {
          byte[] arrayOfByte4 = str.getBytes();
          arrayOfByte3 = PluginUtils.encodeBytes(arrayOfByte4);
        }
        if (!bytesEqual(arrayOfByte3, arrayOfByte2)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  public static Handler getHandler(MainActivity paramMainActivity)
  {
    return paramMainActivity.handler;
  }
  
  public static boolean isResourceValid(MainActivity paramMainActivity)
  {
    return paramMainActivity.checkResources();
  }
  
  public static void loadNetworkConfigFor(MainActivity paramMainActivity)
  {
    paramMainActivity.loadNetworkConfig();
  }
  
  public static void sendPluginInitFor(MainActivity paramMainActivity)
  {
    paramMainActivity.sendPluginInit();
  }
  
  public static MainCallback setLoader(MainActivity paramMainActivity, MainCallback paramLoader)
  {
    paramMainActivity.loader = paramLoader;
    return paramLoader;
  }
  
  public static String setConfigPath(MainActivity paramMainActivity, String paramString)
  {
    paramMainActivity.configPath = paramString;
    return paramString;
  }
  
  public static boolean validateRequestFor(MainActivity paramMainActivity, byte[] paramArrayOfByte, String paramString)
  {
    return paramMainActivity.validateRequest(paramArrayOfByte, paramString);
  }
  
  public void initResources(byte[] paramArrayOfByte)
  {
    try
    {
      boolean bool = true;
      if (paramArrayOfByte == null)
      {
        if (!new File(this.configPath).exists())
        {
          byte[] arrayOfByte1 = this.loader.loadResource(AppConfig.CONFIG_FILE);
          paramArrayOfByte = JniMethod.getInstance().decryptConfig(arrayOfByte1, arrayOfByte1.length);
        }
        else
        {
          byte[] arrayOfByte1 = this.loader.readFile(this.configPath);
          paramArrayOfByte = JniMethod.getInstance().decryptConfig(arrayOfByte1, arrayOfByte1.length);
          bool = false;
        }
      }
      if (paramArrayOfByte == null)
      {
        showMessage(getString(PluginLink.getStringupomp_lthj_merchantXml_ReadError_prompt()));
        return;
      }
      CertConfig localCertConfig = new CertConfig();
      localCertConfig.parse(paramArrayOfByte);
      // key blobs: 4-byte header, modulus from offset 4, exponent from offset 257
      byte[] arrayOfByte4 = localCertConfig.getSignModulus();
      byte[] arrayOfByte5 = localCertConfig.getSignExponent();
      byte[] arrayOfByte6 = new byte[260];
      arrayOfByte6[0] = 0;
      arrayOfByte6[1] = 4;
      arrayOfByte6[2] = 0;
      arrayOfByte6[3] = 0;
      System.arraycopy(arrayOfByte4, 0, arrayOfByte6, 4, arrayOfByte4.length);
      System.arraycopy(arrayOfByte5, 0, arrayOfByte6, 257, arrayOfByte5.length);
      byte[] arrayOfByte7 = localCertConfig.getEncModulus();
      byte[] arrayOfByte8 = localCertConfig.getEncExponent();
      byte[] arrayOfByte9 = new byte[260];
      arrayOfByte9[0] = 0;
      arrayOfByte9[1] = 4;
      arrayOfByte9[2] = 0;
      arrayOfByte9[3] = 0;
      System.arraycopy(arrayOfByte7, 0, arrayOfByte9, 4, arrayOfByte7.length);
      System.arraycopy(arrayOfByte8, 0, arrayOfByte9, 257, arrayOfByte8.length);
      JNIInitBottomData localJNIInitBottomData = new JNIInitBottomData();
      localJNIInitBottomData.certVersion = localCertConfig.getCertVersion();
      localJNIInitBottomData.phoneIMEI = PluginUtils.getDeviceId2(this);
      localJNIInitBottomData.imsi = PluginUtils.getSubscriberId2(this);
      JniMethod.getInstance().initResource(localJNIInitBottomData, arrayOfByte6, arrayOfByte9);
      // Set only once parsed and the keys are in place; a failed cache write below keeps it.
      AppState.getInstance().certConfig = localCertConfig;
      if (bool)
      {
        byte[] arrayOfByte10 = JniMethod.getInstance().encryptConfig(paramArrayOfByte, paramArrayOfByte.length);
        this.loader.writeFile(this.configPath, arrayOfByte10);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private void loadNetworkConfig()
  {
    try
    {
      String str1 = ((TelephonyManager)getSystemService("phone")).getSubscriberId();
      if (str1 != null)
      {
        if ((!str1.startsWith("46000")) && (!str1.startsWith("46002")))
        {
          if (str1.startsWith("46001")) {
            ServerConfig.baseUrl = "http://10.0.0.172:80/";
          } else if (str1.startsWith("46003")) {
            ServerConfig.baseUrl = "http://10.0.0.200:80/";
          }
        }
        else
        {
          ServerConfig.baseUrl = "http://10.0.0.172:80/";
        }
      }
      String str2 = "user";
      Cursor localCursor = getContentResolver().query(preferApnUri, null, null, null, null);
      try
      {
        localCursor.moveToFirst();
        String str3 = localCursor.getString(localCursor.getColumnIndex(str2));
        if (str3.startsWith(AppConfig.CARRIER_PREFIX_A)) {
          AppState.getInstance().usePreferApn = false;
        } else if (str3.startsWith(AppConfig.CARRIER_PREFIX_B)) {
          AppState.getInstance().usePreferApn = true;
        }
      }
      finally
      {
        if (localCursor != null) {
          localCursor.close();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(PluginLink.getLayoutupomp_lthj_firstsplashland());
    instance = this;
    getWindow().setSoftInputMode(18);
    ((TextView)findViewById(PluginLink.getIdupomp_lthj_textview01())).setText("@2002-" + Calendar.getInstance().get(1));
    ((TextView)findViewById(PluginLink.getIdupomp_lthj_textview02())).setText("版本" + getString(PluginLink.getStringupomp_lthj_version()));
    new Handler().postDelayed(new MainInitTask(this), 3000L);
  }
  
  @Override
  public void onMessage(BaseMessage paramBaseMessage)
  {
    if (isFinishing()) {
      return;
    }
    if (paramBaseMessage.msgType == 8198)
    {
      PluginInitMessage localPluginInitMessage = (PluginInitMessage)paramBaseMessage;
      if (Integer.parseInt(localPluginInitMessage.respCode) == 0)
      {
        if (localPluginInitMessage.isSigned())
        {
          String str1 = localPluginInitMessage.getSignedData();
          CardLoader localCardLoader = new CardLoader(this);
          String str2 = null;
          CardInfo localCardInfo = localCardLoader.loadCard(1);
          if (localCardInfo != null)
          {
            byte[] arrayOfByte8 = localCardInfo.getData().getBytes();
            byte[] arrayOfByte9 = JniMethod.getInstance().decryptConfig(arrayOfByte8, arrayOfByte8.length);
            str2 = new String(arrayOfByte9);
          }
          if (!str1.equals(str2))
          {
            byte[] arrayOfByte6 = str1.getBytes();
            byte[] arrayOfByte7 = JniMethod.getInstance().encryptConfig(arrayOfByte6, arrayOfByte6.length);
            String str3 = new String(arrayOfByte7);
            if (localCardInfo == null)
            {
              CardInfo localCardInfo2 = new CardInfo();
              localCardInfo2.setData(str3);
              localCardLoader.saveCard(localCardInfo2);
            }
            else
            {
              localCardInfo.setData(str3);
              localCardLoader.updateCard(localCardInfo);
            }
          }
          AppState.getInstance().orderChecked = true;
          CheckOrderMessage localCheckOrderMessage2 = new CheckOrderMessage(8223);
          localCheckOrderMessage2.setHeadData(HeadData.createHeadData("CheckOrder.Req", this));
          localCheckOrderMessage2.setMerchantId(AppState.getInstance().merchantId);
          localCheckOrderMessage2.setOrderId(AppState.getInstance().merchantOrderId);
          localCheckOrderMessage2.setOrderTime(AppState.getInstance().merchantOrderTime);
          localCheckOrderMessage2.setPhone(AppState.getInstance().phone);
          try
          {
            LoginSession.getInstance().sendMessage(localCheckOrderMessage2, this, false, true);
          }
          catch (Exception localException2)
          {
            localException2.printStackTrace();
          }
          return;
        }
        byte[] arrayOfByte1 = localPluginInitMessage.getXmlData().getBytes();
        byte[] arrayOfByte2 = PluginUtils.encodeBytes(arrayOfByte1);
        byte[] arrayOfByte3 = PluginUtils.md5Digest((new String(arrayOfByte2) + PluginUtils.getDeviceId2(this)).getBytes());
        byte[] arrayOfByte4 = localPluginInitMessage.getHashValue().getBytes();
        byte[] arrayOfByte5 = PluginUtils.encodeBytes(arrayOfByte4);
        if ((arrayOfByte5 != null) && (arrayOfByte5.length == 16))
        {
          int i = 0;
          while (i < 16)
          {
            if (arrayOfByte3[i] != arrayOfByte5[i])
            {
              showMessage(getString(PluginLink.getStringupomp_lthj_merchantXml_MD5Error_prompt()));
              return;
            }
            i++;
          }
          ConfigLoadThread localConfigLoadThread = new ConfigLoadThread(this);
          localConfigLoadThread.setData(arrayOfByte2);
          localConfigLoadThread.start();
          return;
        }
        showMessage(getString(PluginLink.getStringupomp_lthj_merchantXml_HashFormat_prompt()));
        return;
      }
      showErrorDialog("初始化失败，" + localPluginInitMessage.respDesc + "，错误码为" + localPluginInitMessage.respCode);
      return;
    }
    if (paramBaseMessage.msgType == 8223)
    {
      CheckOrderMessage localCheckOrderMessage1 = (CheckOrderMessage)paramBaseMessage;
      if (Integer.parseInt(localCheckOrderMessage1.respCode) == 0)
      {
        AppState.getInstance().bankCode = localCheckOrderMessage1.getBankCode();
        AppState.getInstance().orderStatus = localCheckOrderMessage1.getOrderStatus();
        AppState.getInstance().merchantOrderAmt = localCheckOrderMessage1.getOrderAmount();
        AppState.getInstance().currency = localCheckOrderMessage1.getCurrency();
        AppState.getInstance().merchantOrderDesc = localCheckOrderMessage1.getOrderDesc();
        AppState.getInstance().payTime = localCheckOrderMessage1.getPayTime();
        AppState.getInstance().payMode = localCheckOrderMessage1.getPayMode();
        Intent localIntent = new Intent();
        localIntent.setClass(this, IndexActivity.class);
        startActivity(localIntent);
        finish();
        return;
      }
      showErrorDialog(localCheckOrderMessage1.respDesc + "，错误码为" + localCheckOrderMessage1.respCode);
    }
  }
  
  public void showErrorDialog(String paramString)
  {
    new AlertDialog.Builder(this).setTitle("提示").setMessage(paramString).setPositiveButton("确定", new MainCancelListener(this)).show();
  }
  
  public void showMessage(String paramString)
  {
    if (isFinishing()) {
      return;
    }
    new AlertDialog.Builder(this).setTitle("提示").setMessage(paramString).setPositiveButton("确定", new MainExitListener(this)).show();
  }
  
  private void sendPluginInit()
  {
    try
    {
      if (AppState.getInstance().certConfig == null) {
        return;
      }
      PluginInitMessage localPluginInitMessage = new PluginInitMessage(8198);
      localPluginInitMessage.setHeadData(HeadData.createHeadData("PluginInit.Req", this));
      String str = AppState.getInstance().certConfig.getCertString();
      localPluginInitMessage.setXmlData(str);
      String s = AppState.getInstance().merchantId;
      localPluginInitMessage.setMerchantId(s);
      LoginSession.getInstance().sendMessage(localPluginInitMessage, this, false, true);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
