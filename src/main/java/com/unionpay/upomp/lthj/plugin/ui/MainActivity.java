/*
 * Runs the plugin's splash screen and startup checks: it validates the merchant request, checks
 * bundled drawables against a decrypted MD5 table, picks network settings, and loads the
 * certificate config into the native layer before sending a plugin-init request. Replies come back
 * through onMessage. A signed reply stores its data in card storage and sends an order check. An
 * unsigned reply has its config hash verified and is then handed to a ConfigLoadThread. A
 * successful order check fills AppState and opens IndexActivity. loader and configPath must be set
 * through the static setters before checkResources or initResources run, since both are used
 * without null checks.
 */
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
  /**
   * Set in onCreate to the most recently created activity, so other classes can reach it
   * statically.
   */
  public static MainActivity instance;
  /**
   * Path of the encrypted config cache; initResources reads it if the file exists and writes it
   * otherwise.
   */
  private String configPath;
  private MainCallback loader;
  private Handler handler = new MainHandler(this);
  /**
   * Preferred-APN row queried in loadNetworkConfig for its user column.
   */
  private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
  
  /**
   * True only when both arrays are non-null, exactly 16 bytes long (an MD5 digest's size) and
   * equal byte for byte. A null or wrongly sized input counts as a mismatch, so a missing expected
   * hash fails verification.
   */
  private boolean bytesEqual(byte[] first, byte[] second)
  {
    boolean equal = false;
    if ((first != null) && (second != null) && (first.length == 16) && (second.length == 16))
    {
      for (int i = 0; i < 16; i++)
      {
        if (first[i] != second[i]) {
          return equal;
        }
      }
      equal = true;
    }
    return equal;
  }
  
  /**
   * Loads the encrypted hash-table resource, decrypts it natively, parses it into a name-to-hash
   * map and checks the drawables against that map.
   */
  private boolean checkResources()
  {
    byte[] encryptedHashes = this.loader.loadResource(PluginLink.getRawupomp_lthj_resource_key());
    byte[] hashTable = JniMethod.getInstance().decryptConfig(encryptedHashes, encryptedHashes.length);
    ByteReader reader = new ByteReader();
    reader.parse(hashTable);
    return verifyDrawables(reader.readMap());
  }
  
  /**
   * Returns true only when the command is one of the two known values and the merchant XML parses
   * with its required fields; every failure shows an error dialog and returns false. The emptiness
   * check reads AppState's actionCmd, while the allowed-value check reads the argument.
   */
  private boolean validateRequest(byte[] merchantData, String actionCmd)
  {
    boolean valid = false;
    if (TextUtils.isEmpty(AppState.getInstance().actionCmd))
    {
      showErrorDialog(getString(PluginLink.getStringupomp_lthj_action_cmd_Empty_prompt()));
    }
    else if ((!"cmd_pay_plugin".equals(actionCmd)) && (!"cmd_user_plugin".equals(actionCmd)))
    {
      showErrorDialog(getString(PluginLink.getStringupomp_lthj_action_cmd_Same_prompt()));
    }
    else if (merchantData == null)
    {
      showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchant_data_Same_prompt()));
    }
    else
    {
      try
      {
        if ("cmd_pay_plugin".equals(actionCmd))
        {
          // A pay request needs a merchant ID of 15 to 24 characters, an order ID, and an order
          // time that formatDateTime accepts; for example, a 14-character ID fails the length
          // check.
          AppState.getInstance().parseXml(merchantData);
          if (TextUtils.isEmpty(AppState.getInstance().merchantId))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Empty_prompt()));
            return valid;
          }
          if ((AppState.getInstance().merchantId.length() < 15) || (AppState.getInstance().merchantId.length() > 24))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Length_prompt()));
            return valid;
          }
          if (TextUtils.isEmpty(AppState.getInstance().merchantOrderId))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderId_Empty_prompt()));
            return valid;
          }
          if (TextUtils.isEmpty(AppState.getInstance().merchantOrderTime))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderTime_Empty_prompt()));
            return valid;
          }
          if (TextUtils.isEmpty(PluginUtils.formatDateTime(AppState.getInstance().merchantOrderTime)))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderTime_error_prompt()));
            return valid;
          }
        }
        else if ("cmd_user_plugin".equals(actionCmd))
        {
          // A user request only needs a non-empty merchant ID.
          AppState.getInstance().parseUserXml(merchantData);
          if (TextUtils.isEmpty(AppState.getInstance().merchantId))
          {
            showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Empty_prompt()));
            return valid;
          }
        }
      }
      catch (Exception e)
      {
        // Any exception from parsing or field access is reported as a malformed merchant XML.
        showErrorDialog(getString(PluginLink.getStringupomp_lthj_merchantXml_Format_prompt()));
        return valid;
      }
      valid = true;
    }
    return valid;
  }
  
  /**
   * Checks nine fixed drawables in order: each is MD5-hashed and compared with the decoded hash
   * stored under its resource name. The first mismatch or missing map entry returns false, and a
   * null map also returns false.
   */
  private boolean verifyDrawables(Map expectedHashes)
  {
    if (expectedHashes != null)
    {
      for (int i = 0; i < 9; i++)
      {
        String expectedHash;
        byte[] drawable;
        switch (i)
        {
        case 0: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_add());
          expectedHash = (String)expectedHashes.get("upomp_lthj_add");
          break;
        case 1: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_card_img());
          expectedHash = (String)expectedHashes.get("upomp_lthj_card_img");
          break;
        case 2: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_logo_bar());
          expectedHash = (String)expectedHashes.get("upomp_lthj_logo_bar");
          break;
        case 3: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_maintab_toolbar_bg());
          expectedHash = (String)expectedHashes.get("upomp_lthj_maintab_toolbar_bg");
          break;
        case 4: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_progress_bg());
          expectedHash = (String)expectedHashes.get("upomp_lthj_progress_bg");
          break;
        case 5: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_radio());
          expectedHash = (String)expectedHashes.get("upomp_lthj_radio");
          break;
        case 6: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_radio_select());
          expectedHash = (String)expectedHashes.get("upomp_lthj_radio_select");
          break;
        case 7: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_usedate_month());
          expectedHash = (String)expectedHashes.get("upomp_lthj_usedate_month");
          break;
        case 8: 
          drawable = this.loader.loadResource(PluginLink.getDrawableupomp_lthj_usedate_year());
          expectedHash = (String)expectedHashes.get("upomp_lthj_usedate_year");
          break;
        // Not reached for i from 0 to 8; a null hash here would make bytesEqual fail.
        default: 
          expectedHash = null;
          drawable = null;
          break;
        }
        byte[] digest = PluginUtils.md5Digest(drawable);
        byte[] expectedDigest = null;
        // The stored hash is text, and encodeBytes must turn it into exactly 16 raw bytes for
        // bytesEqual to pass.
        if (expectedHash != null)
        {
          byte[] expectedHashBytes = expectedHash.getBytes();
          expectedDigest = PluginUtils.encodeBytes(expectedHashBytes);
        }
        if (!bytesEqual(expectedDigest, digest)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  /**
   * These static wrappers give other classes access to this activity's private fields and steps.
   */
  public static Handler getHandler(MainActivity activity)
  {
    return activity.handler;
  }
  
  public static boolean isResourceValid(MainActivity activity)
  {
    return activity.checkResources();
  }
  
  public static void loadNetworkConfigFor(MainActivity activity)
  {
    activity.loadNetworkConfig();
  }
  
  public static void sendPluginInitFor(MainActivity activity)
  {
    activity.sendPluginInit();
  }
  
  /**
   * Both setters return the value they assign.
   */
  public static MainCallback setLoader(MainActivity activity, MainCallback loader)
  {
    activity.loader = loader;
    return loader;
  }
  
  public static String setConfigPath(MainActivity activity, String configPath)
  {
    activity.configPath = configPath;
    return configPath;
  }
  
  public static boolean validateRequestFor(MainActivity activity, byte[] merchantData, String actionCmd)
  {
    return activity.validateRequest(merchantData, actionCmd);
  }
  
  /**
   * Chooses the config source. A non-null argument is used directly and then cached. If no cache
   * file exists, the bundled encrypted resource is used and cached. An existing cache file is read
   * and not rewritten. Exceptions are printed and swallowed, so a failure before certConfig is
   * assigned leaves it null, and sendPluginInit then does nothing.
   */
  public void initResources(byte[] config)
  {
    try
    {
      boolean writeCache = true;
      if (config == null)
      {
        if (!new File(this.configPath).exists())
        {
          byte[] encryptedConfig = this.loader.loadResource(AppConfig.CONFIG_FILE);
          config = JniMethod.getInstance().decryptConfig(encryptedConfig, encryptedConfig.length);
        }
        else
        {
          byte[] encryptedConfig = this.loader.readFile(this.configPath);
          config = JniMethod.getInstance().decryptConfig(encryptedConfig, encryptedConfig.length);
          writeCache = false;
        }
      }
      // Reached when native decryption returns null; the message's OK button uses the exit
      // listener.
      if (config == null)
      {
        showMessage(getString(PluginLink.getStringupomp_lthj_merchantXml_ReadError_prompt()));
        return;
      }
      CertConfig certConfig = new CertConfig();
      certConfig.parse(config);
      // key blobs: 4-byte header, modulus from offset 4, exponent from offset 257
      byte[] signModulus = certConfig.getSignModulus();
      byte[] signExponent = certConfig.getSignExponent();
      // The exponent must fit in 3 bytes and the modulus in 256, or arraycopy throws and the outer
      // catch swallows it; a modulus over 253 bytes would be partly overwritten by the exponent.
      byte[] signKey = new byte[260];
      signKey[0] = 0;
      signKey[1] = 4;
      signKey[2] = 0;
      signKey[3] = 0;
      System.arraycopy(signModulus, 0, signKey, 4, signModulus.length);
      System.arraycopy(signExponent, 0, signKey, 257, signExponent.length);
      byte[] encModulus = certConfig.getEncModulus();
      byte[] encExponent = certConfig.getEncExponent();
      byte[] encKey = new byte[260];
      encKey[0] = 0;
      encKey[1] = 4;
      encKey[2] = 0;
      encKey[3] = 0;
      System.arraycopy(encModulus, 0, encKey, 4, encModulus.length);
      System.arraycopy(encExponent, 0, encKey, 257, encExponent.length);
      // The native layer receives the cert version, device and subscriber IDs, and both key blobs
      // together.
      JNIInitBottomData bottomData = new JNIInitBottomData();
      bottomData.certVersion = certConfig.getCertVersion();
      bottomData.phoneIMEI = PluginUtils.getDeviceId2(this);
      bottomData.imsi = PluginUtils.getSubscriberId2(this);
      JniMethod.getInstance().initResource(bottomData, signKey, encKey);
      // Set only once parsed and the keys are in place; a failed cache write below keeps it.
      AppState.getInstance().certConfig = certConfig;
      if (writeCache)
      {
        // The cache is re-encrypted before writing, matching the decryption applied when it is
        // read back.
        byte[] encryptedConfig = JniMethod.getInstance().encryptConfig(config, config.length);
        this.loader.writeFile(this.configPath, encryptedConfig);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Sets ServerConfig.baseUrl from the subscriber ID prefix and leaves it unchanged for a null ID
   * or an unmatched prefix. It then sets usePreferApn from the preferred APN's user field. Any
   * exception, including a missing row or column, is printed and ignored, and the fields already
   * set keep their values.
   */
  private void loadNetworkConfig()
  {
    try
    {
      String subscriberId = ((TelephonyManager)getSystemService("phone")).getSubscriberId();
      if (subscriberId != null)
      {
        if ((!subscriberId.startsWith("46000")) && (!subscriberId.startsWith("46002")))
        {
          if (subscriberId.startsWith("46001")) {
            ServerConfig.baseUrl = "http://10.0.0.172:80/";
          } else if (subscriberId.startsWith("46003")) {
            ServerConfig.baseUrl = "http://10.0.0.200:80/";
          }
        }
        else
        {
          ServerConfig.baseUrl = "http://10.0.0.172:80/";
        }
      }
      String column = "user";
      Cursor cursor = getContentResolver().query(preferApnUri, null, null, null, null);
      try
      {
        cursor.moveToFirst();
        String apnUser = cursor.getString(cursor.getColumnIndex(column));
        // A user value matching neither prefix leaves usePreferApn unchanged.
        if (apnUser.startsWith(AppConfig.CARRIER_PREFIX_A)) {
          AppState.getInstance().usePreferApn = false;
        } else if (apnUser.startsWith(AppConfig.CARRIER_PREFIX_B)) {
          AppState.getInstance().usePreferApn = true;
        }
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Shows the splash layout with the current year and the version string, then posts MainInitTask
   * after 3000 ms on a Handler created on the main thread.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(PluginLink.getLayoutupomp_lthj_firstsplashland());
    instance = this;
    getWindow().setSoftInputMode(18);
    ((TextView)findViewById(PluginLink.getIdupomp_lthj_textview01())).setText("@2002-" + Calendar.getInstance().get(1));
    ((TextView)findViewById(PluginLink.getIdupomp_lthj_textview02())).setText("版本" + getString(PluginLink.getStringupomp_lthj_version()));
    new Handler().postDelayed(new MainInitTask(this), 3000L);
  }
  
  /**
   * Ignores messages once finishing. Type 8198 matches the request built in sendPluginInit, and
   * 8223 matches the order-check request. respCode is parsed as an integer, so a non-numeric code
   * throws out of this method.
   */
  @Override
  public void onMessage(BaseMessage message)
  {
    if (isFinishing()) {
      return;
    }
    if (message.msgType == 8198)
    {
      PluginInitMessage initMessage = (PluginInitMessage)message;
      if (Integer.parseInt(initMessage.respCode) == 0)
      {
        // The signed data is compared with the decrypted data of the stored card record. It is
        // encrypted and saved only when it differs, and a new record is inserted if none exists.
        if (initMessage.isSigned())
        {
          String signedData = initMessage.getSignedData();
          CardLoader cardLoader = new CardLoader(this);
          String storedSignedData = null;
          CardInfo cardInfo = cardLoader.loadCard(1);
          if (cardInfo != null)
          {
            byte[] storedBytes = cardInfo.getData().getBytes();
            byte[] decryptedBytes = JniMethod.getInstance().decryptConfig(storedBytes, storedBytes.length);
            storedSignedData = new String(decryptedBytes);
          }
          if (!signedData.equals(storedSignedData))
          {
            byte[] signedBytes = signedData.getBytes();
            byte[] encryptedBytes = JniMethod.getInstance().encryptConfig(signedBytes, signedBytes.length);
            String encryptedData = new String(encryptedBytes);
            if (cardInfo == null)
            {
              CardInfo newCardInfo = new CardInfo();
              newCardInfo.setData(encryptedData);
              cardLoader.saveCard(newCardInfo);
            }
            else
            {
              cardInfo.setData(encryptedData);
              cardLoader.updateCard(cardInfo);
            }
          }
          // Marks the order as checked, then requests the order details; the reply returns through
          // this same method.
          AppState.getInstance().orderChecked = true;
          CheckOrderMessage checkOrderRequest = new CheckOrderMessage(8223);
          checkOrderRequest.setHeadData(HeadData.createHeadData("CheckOrder.Req", this));
          checkOrderRequest.setMerchantId(AppState.getInstance().merchantId);
          checkOrderRequest.setOrderId(AppState.getInstance().merchantOrderId);
          checkOrderRequest.setOrderTime(AppState.getInstance().merchantOrderTime);
          checkOrderRequest.setPhone(AppState.getInstance().phone);
          try
          {
            LoginSession.getInstance().sendMessage(checkOrderRequest, this, false, true);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          return;
        }
        // The config is decoded, and the MD5 of the decoded text plus the device ID must equal the
        // decoded 16-byte hash before a ConfigLoadThread loads it. A mismatch or a wrongly sized
        // hash shows a message whose button uses the exit listener.
        byte[] configText = initMessage.getXmlData().getBytes();
        byte[] config = PluginUtils.encodeBytes(configText);
        byte[] computedHash = PluginUtils.md5Digest((new String(config) + PluginUtils.getDeviceId2(this)).getBytes());
        byte[] hashText = initMessage.getHashValue().getBytes();
        byte[] receivedHash = PluginUtils.encodeBytes(hashText);
        if ((receivedHash != null) && (receivedHash.length == 16))
        {
          int i = 0;
          while (i < 16)
          {
            if (computedHash[i] != receivedHash[i])
            {
              showMessage(getString(PluginLink.getStringupomp_lthj_merchantXml_MD5Error_prompt()));
              return;
            }
            i++;
          }
          ConfigLoadThread loadThread = new ConfigLoadThread(this);
          loadThread.setData(config);
          loadThread.start();
          return;
        }
        showMessage(getString(PluginLink.getStringupomp_lthj_merchantXml_HashFormat_prompt()));
        return;
      }
      // A nonzero response code shows the server's description and code.
      showErrorDialog("初始化失败，" + initMessage.respDesc + "，错误码为" + initMessage.respCode);
      return;
    }
    if (message.msgType == 8223)
    {
      CheckOrderMessage checkOrderResponse = (CheckOrderMessage)message;
      // Copies the order details into AppState for later screens, then opens IndexActivity and
      // finishes this activity, so back navigation skips the splash.
      if (Integer.parseInt(checkOrderResponse.respCode) == 0)
      {
        AppState.getInstance().bankCode = checkOrderResponse.getBankCode();
        AppState.getInstance().orderStatus = checkOrderResponse.getOrderStatus();
        AppState.getInstance().merchantOrderAmt = checkOrderResponse.getOrderAmount();
        AppState.getInstance().currency = checkOrderResponse.getCurrency();
        AppState.getInstance().merchantOrderDesc = checkOrderResponse.getOrderDesc();
        AppState.getInstance().payTime = checkOrderResponse.getPayTime();
        AppState.getInstance().payMode = checkOrderResponse.getPayMode();
        Intent intent = new Intent();
        intent.setClass(this, IndexActivity.class);
        startActivity(intent);
        finish();
        return;
      }
      showErrorDialog(checkOrderResponse.respDesc + "，错误码为" + checkOrderResponse.respCode);
    }
  }
  
  /**
   * The OK button uses MainCancelListener; unlike showMessage, this method does not check
   * isFinishing.
   */
  public void showErrorDialog(String message)
  {
    new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", new MainCancelListener(this)).show();
  }
  
  /**
   * Same dialog, but with MainExitListener, and skipped when the activity is finishing.
   */
  public void showMessage(String message)
  {
    if (isFinishing()) {
      return;
    }
    new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", new MainExitListener(this)).show();
  }
  
  /**
   * Returns early until initResources has set certConfig. Otherwise it sends the cert string and
   * merchant ID as a plugin-init request, and the reply reaches onMessage.
   */
  private void sendPluginInit()
  {
    try
    {
      if (AppState.getInstance().certConfig == null) {
        return;
      }
      PluginInitMessage request = new PluginInitMessage(8198);
      request.setHeadData(HeadData.createHeadData("PluginInit.Req", this));
      String certString = AppState.getInstance().certConfig.getCertString();
      request.setXmlData(certString);
      String merchantId = AppState.getInstance().merchantId;
      request.setMerchantId(merchantId);
      LoginSession.getInstance().sendMessage(request, this, false, true);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
