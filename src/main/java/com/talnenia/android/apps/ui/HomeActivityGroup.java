/*
 * Hosts a five-tab bottom bar whose taps load a child activity into a shared container through the
 * group's LocalActivityManager; tab 1 is instead started as a separate activity for a result.
 * Creation also starts auto-login, seeds a table on first start, schedules daily push alarms and
 * shows any pending order-reminder dialog. Back-key navigation reads and rewrites the holder stack
 * in ProApplication.actStack, and most state is shared through static fields here and in
 * ProApplication. Order matters in onCreate: mBusinessUserConfig must exist before the alarm
 * methods, and homeActivityGroup, set at the end of initListener, is the context those alarm
 * methods pass to their intents.
 */
package com.talnenia.android.apps.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.HomeGroupAdapter;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessGroupInfo;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.data.impl.CityList;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.dialog.QuitDialog;
import com.talnenia.android.apps.entity.ActivityHolder;
import com.talnenia.android.apps.entity.GroupOnClass;
import com.talnenia.android.apps.entity.GrouponCity;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.service.ServiceAdPush;
import com.talnenia.android.apps.service.ServiceLogin;
import com.talnenia.android.apps.service.ServicePush;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.DateTools;
import com.talnenia.android.apps.util.DimensUtil;
import com.talnenia.android.apps.util.DistanceUtil;
import com.talnenia.android.apps.view.CustomMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * 标签主页Activity
 */

public class HomeActivityGroup extends ActivityGroup implements View.OnClickListener {
	/**
	 * Parallel to topbar_strIds_array: index i gives the icon and label of tab i, and the grid
	 * position of a tap is used directly as that index.
	 */
	int[] topbar_image_array = 
		{
		R.drawable.icon_home,
		R.drawable.icon_today,
		R.drawable.icon_cale,
		R.drawable.icon_heart, R.drawable.icon_more };

	String[] topbar_strIds_array={"达人首页","天天特价","今日团购","我的团购","更多"};

	public static Window subActivity;
	public static LinearLayout container;
	public static List<GroupOnClass>   otherClassList = new ArrayList<GroupOnClass>();
	public static HomeGroupAdapter topImgAdapter;
	public static GridView gvTopBar;
	public static HomeActivityGroup homeActivityGroup = null;
	public static double dis = 2.0;
	public static double mapListDis = 2.0;
	public static CustomMenu cm;
	public static ImageButton maprefresh;
	private AlarmManager alarmManager;

	/**
	 * One flag per tab for clickAgain: true means the next tap on that tab reloads it; false means
	 * it is already shown and a repeat tap is ignored.
	 */
	public static  boolean indexOK=true;//默认值
	public static  boolean todayPriceOk=true;//默认值
	public static  boolean todayGroupOnOk=true;//
	public static  boolean myGroupOnOk=true;//默认值
    public static  boolean more=true;//默认值
	LinearLayout indexTitle;
	ProApplication application = (ProApplication) getApplication();
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView or
		// the platform throws.
		requestWindowFeature(1);
		this.setContentView(R.layout.act_home_group);
		MobclickAgent.onError(this);
		initVariable();
		initView();
		initVariable();
		initListener();
		ActIndex.userHandler = new Handler(); // the My tab takes it over when it opens
		autoLogin();
		saveComXin();
		alarmProduct();
		showRemid();
		
		startPushService();

	}
	
	/**
	 * alarmManager is assigned before the early return, so it is set even when ad push is turned
	 * off.
	 */
	private void startPushService(){
		alarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);
		if(!mBusinessUserConfig.isPushProduct()){
			return;
		}
		Intent i3=new Intent(HomeActivityGroup.homeActivityGroup,ServiceAdPush.class);
	    // Same service class and request code 0 as in alarmProduct give the same PendingIntent, so
	    // this setRepeating, run after alarmProduct in onCreate, replaces that method's ad-push
	    // alarm.
	    PendingIntent pi3=PendingIntent.getService(HomeActivityGroup.homeActivityGroup, 0, i3, 0);
	    
	    // The first run is offset from now by ActMore's delay and then repeats every 86,400,000
	    // ms, which is one day.
	    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ActMore.afterMilliSecondRunTimerTask(), 24*60*60*1000, pi3);
	}
	private void initVariable() {
		mBusinessUserConfig = new BusinessUserConfig(this);
	}
	private void showRemid() {
		// The reminder is cleared after showing, so the dialog appears at most once for each order
		// placed there.
		if(ProApplication.remidOrder!=null){			
			showRemidOrderDialog(ProApplication.remidOrder);
			ProApplication.remidOrder =null;
		}
	}

	private void saveComXin() {
	    BusinessGroupInfo  comXinUtil = new BusinessGroupInfo(this.getBaseContext());
	    // The static flag keeps the table delete and rebuild to the first pass through here in the
	    // process.
	    if(ProApplication.startFirst){//是否第一次启动
	    	 ProApplication.startFirst = false;
	    	 comXinUtil.deleteTableComXin();
		     comXinUtil.saveComXin();		     
	    }
		
		
	}
	public void initView() {
		container = (LinearLayout) findViewById(R.id.Container);
	}
	public void initListener() {
		gvTopBar = (GridView) this.findViewById(R.id.gvTopBar);		
		gvTopBar.setNumColumns(topbar_image_array.length);	
		gvTopBar =(GridView) this.findViewById(R.id.gvTopBar);		
		gvTopBar.setNumColumns(topbar_image_array.length);
		gvTopBar.setSelector(new ColorDrawable(0));
		gvTopBar.setGravity(Gravity.BOTTOM);
		gvTopBar.setVerticalSpacing(0);
		// Each tab gets an equal share of the screen width; for example 1080 px / 5 tabs = 216 px
		// per item, at a height of 56 dp converted to pixels.
		int itemWidth = this.getWindowManager().getDefaultDisplay().getWidth() / topbar_image_array.length;
		topImgAdapter = new HomeGroupAdapter(this, this,gvTopBar, topbar_image_array,topbar_strIds_array,itemWidth, DimensUtil.dipTopx(this, 56));
		gvTopBar.setAdapter(topImgAdapter); // 为GridView绑定数据的适配器*
		gvTopBar.setOnItemClickListener(new gridClickListener());
		 
		  if (ProApplication.cityName != null) {

				Toast t = Toast.makeText(this, ProApplication.cityName, Toast.LENGTH_LONG);
				t.getView().setBackgroundColor(HomeActivityGroup.this.getResources().getColor(R.color.goodsgray));
				t.setView(t.getView());
				t.show();

          }	
		// Tab 0 loads before homeActivityGroup is assigned, and SwitchActivity works through this
		// rather than through that static field.
		SwitchActivity(0);
	    homeActivityGroup=this;
	}

	public void autoLogin() {//自动登录
		if(ProApplication.userInfo==null){
			Intent intent = new Intent(this, ServiceLogin.class);
			startService(intent);
		    
		}
	}

	public void alarmProduct() {//闹钟推送提醒
		if( mBusinessUserConfig.isPushProduct()){
		
			Intent i2=new Intent(HomeActivityGroup.homeActivityGroup,ServiceAdPush.class);
			// The ad-push alarm first fires one day after a random time today, so the earliest run
			// is tomorrow.
			AlarmManager m  = (AlarmManager)HomeActivityGroup.this.getSystemService(HomeActivityGroup.homeActivityGroup.ALARM_SERVICE);
			PendingIntent pi2=PendingIntent.getService(HomeActivityGroup.homeActivityGroup, 0, i2, 0);
			m.setRepeating(AlarmManager.RTC_WAKEUP, setPushTime().getTimeInMillis()+24*60*60*1000, 24*60*60*1000, pi2);	    
		}
		if( mBusinessUserConfig.isPushRemind()){
			
			Intent i2=new Intent(HomeActivityGroup.homeActivityGroup,ServicePush.class);
			i2.putExtra("PushModel", 3);
			AlarmManager m  = (AlarmManager)HomeActivityGroup.this.getSystemService(HomeActivityGroup.homeActivityGroup.ALARM_SERVICE);
			PendingIntent pi2=PendingIntent.getService(HomeActivityGroup.homeActivityGroup, 0, i2, 0);
			// setPushTime runs again here and writes a new random time to preferences, so the
			// stored h/m/s match this alarm. If that time has already passed today, AlarmManager
			// fires it at once.
			m.setRepeating(AlarmManager.RTC_WAKEUP, setPushTime().getTimeInMillis(), 24*60*60*1000, pi2);
		    
		}
	}

	private void SwitchActivity(int id) {
		System.gc();
		// The old embedded view is removed before the new tab is chosen; tab 1 never adds a view,
		// so the container stays empty while its separate activity runs.
		topImgAdapter.SetFocus(id);
		container.removeAllViews();
		Intent intent = null;
		ActivityHolder holder = new ActivityHolder();

		// The group's own launch extras are forwarded to every tab's intent and kept in the
		// holder, so back navigation can restore them.
		Bundle extras = getIntent().getExtras();
		ProApplication.isDaySpecialPrice  =false;
		
		switch (id) {
		case 0:
			ActivityFrame.createStatistics(this, "105",  "达人首页");//达人首页
			intent = new Intent(this, ActIndex.class);
			
			
		    if (extras != null) {
		    	intent.putExtras(extras);
		    	holder.setBundle(extras);
		     }
	 	    holder.setActClass(ActIndex.class);
		    // Only tab 0 pushes its holder onto actStack here; the other tabs just fill in a
		    // holder that is then dropped.
		    ProApplication.actStack.push(holder);
			
			break;
		case 1:
			ProApplication.isDaySpecialPrice  =true;
			ActivityFrame.createStatistics(this, "105",  "天天特价");//天天特价
			intent = new Intent(this, ActGoodsList.class);
		    //存点击标识
		    if (extras != null) {
		    	intent.putExtras(extras);
		    	holder.setBundle(extras);
		     }
		    holder.setActClass(ActGoodsList.class);
		    // Tab 1 is started as a standalone activity for request code 0, and setting
		    // isDaySpecialPrice above makes the embedding step below skip it.
		    startActivityForResult(intent,0);
		    break;
		case 2:
			ActivityFrame.createStatistics(this, "105",  "今日团购");//todayGroupOn
			intent = new Intent(this, ActGroupList.class);
		    //存点击标识
		    if (extras != null) {
		    	intent.putExtras(extras);
			    holder.setBundle(extras);
		     }	
		    holder.setActClass(ActGroupList.class);
		    break;
		case 3:
			ActivityFrame.createStatistics(this, "105",  "我的团购");//我的团购
			intent = new Intent(this, ActMyGroup.class);
		    //存点击标识
		    if (extras != null) {
		    	intent.putExtras(extras);
			    holder.setBundle(extras);
		     }	
		    holder.setActClass(ActMyGroup.class);
		    break;
		case 4:
			ActivityFrame.createStatistics(this, "105",  "更多");//更多
			
			intent = new Intent(this, ActMore.class);
		         // 存点击标识
			    if (extras != null) {
			    	intent.putExtras(extras);
			    	holder.setBundle(extras);
			     }
			    holder.setActClass(ActMore.class);
			break;
		default:
			break;
		}
		       // Search text and sort orders are wiped on every tab switch except tab 2, so only
		       // that tab keeps its earlier filters.
		       if(id!=2){
			    	ProApplication.searchKey="";
					ProApplication.sort="";
					ProApplication.discountSort="";
					ProApplication.ordersSort="";		
			    } 
		       if(!ProApplication.isDaySpecialPrice){
			       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清空可能已经存在的活动
			       // Reusing the id "subActivity" makes LocalActivityManager swap out the
			       // previously embedded activity. This local shadows the static subActivity
			       // field, which this method leaves unchanged.
			       Window subActivity = getLocalActivityManager().startActivity("subActivity", intent);
			       
			       // -1 is MATCH_PARENT for both width and height, so the child's decor view fills
			       // the container.
			       container.addView(subActivity.getDecorView(), -1, -1);
		       }
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		cm = new CustomMenu(this, menu);
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// cm exists only after onCreateOptionsMenu, which the framework calls before any menu item
		// can be selected.
		cm.initMenu(item.getItemId());
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * 对返回键监视
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag;
		// The current embedded child decides where Back goes; this reads the static
		// homeActivityGroup, so it has to be set by then.
		Activity nowAct = homeActivityGroup.getCurrentActivity();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Back resets the tab flags to true, so the next tab tap reloads its page even if it
			// matches the last tab.
			this.indexOK=true;
			this.todayPriceOk=true;
			this.todayPriceOk=true;
			this.myGroupOnOk=true;
			this.more=true;
			
			// On the home page the stack is reduced to just ActIndex and the quit dialog is shown
			// instead of leaving the page.
			if (nowAct.getClass() == ActIndex.class) {// 如果是达人首页
		
				ActivityHolder holder = new ActivityHolder();
			

				ProApplication.actStack.clear();
				holder.setActClass(ActIndex.class);
				
				ProApplication.actStack.push(holder);
				
				flag = true;
				QuitDialog qd = new QuitDialog(this);
				qd.buildQuit(homeActivityGroup);
				
			} else if (nowAct.getClass() == ActMyFavorites.class || nowAct.getClass() == ActMyOrder.class || nowAct.getClass() == ActMyAddress.class) {
				
			     flag = true; 
			    ActivityFrame.myBackActivity(ActMyGroup.class);
				
			}else if (nowAct.getClass() == ActMyOrderList.class) {// 订单详情按钮
				
				flag = true; 
			ActivityFrame.myBackActivity(ActMyOrder.class);

				
				
		} else if (nowAct.getClass() == ActMarket.class) {// 优惠活动
			flag = true;
			ActivityFrame.myBackActivity(ActMore.class);
			// 更多下部按钮
		
		} else {
			
			// Example: stack [ActIndex, A, B] with B showing pops B, then pops A and goes back to
			// A with its saved bundle, leaving [ActIndex]. If the top is not the current class,
			// only one pop happens.
			if (ProApplication.actStack.size() > 1) {
				
				if(nowAct.getClass()==ProApplication.actStack.get(ProApplication.actStack.size()-1).getActClass())
				{
					ProApplication.actStack.pop();
					
				} 
                 ActivityHolder holder = ProApplication.actStack.pop();
				 
				 if(holder.getBundle()!=null){
					 ActivityFrame.myBackActivity(holder.getActClass(),holder.getBundle());
				 }else{
					 ActivityFrame.myBackActivity(holder.getActClass());
				 }
				flag = true;
			} else {
				
				
				// With one holder or none, the stack is reset to ActIndex and that page is shown.
				ActivityHolder holder = new ActivityHolder();

				ProApplication.actStack.clear();
				holder.setActClass(ActIndex.class);
				ProApplication.actStack.push(holder);
				flag = true;
				
					ActivityFrame.myBackActivity(ActIndex.class);
				
			}
		}

		}


		
else{
    // Only Back is consumed here; any other key goes to the default handling.
    flag = super.onKeyDown(keyCode, event);
}
			return flag;

	}
	
	
	@Override
	public void onClick(View v) {
		v.getId();
	}




	/**
	 * Built during construction on the UI thread, this Handler runs there, so tuangoufindRun can
	 * close the progress dialog from a background thread.
	 */
	Handler tuangoufind = new Handler() {
		public void handleMessage(Message msg) {
			
			if(npd!=null){
			npd.cancelDialog();}
			super.handleMessage(msg);
		}

	};
	NormalProgressDialog npd;


	
	//检查当前的城市
	protected GrouponCity checkCity(Location mloca) {
		CityList mCityList = new CityList(this);
		Vector city = mCityList.getList();
	
		ArrayList<Double> index = new ArrayList<Double>();
		

		try {
			  int j=0;
			  double temp=0;
			 
		      // Distances are computed from the given location to each city, in the list's order.
		      for (Object obj : city) {
		    	    
		            double distance = DistanceUtil.GetDistance(mloca.getLatitude(),mloca.getLongitude(),((GrouponCity)obj).getLatitude(),((GrouponCity)obj).getLongitude());
					index.add(distance);
				}
		        	        
		      if(index.size()!=0){
		    	  temp=index.get(0);
		      for (int i = 0; i < index.size(); i++) {
		   		// The strict comparison keeps the earliest city on ties; distances [5.2, 1.3, 1.3]
		   		// pick index 1.
		   		if(index.get(i)<temp){
		   			j=i;
		   			temp=index.get(i);
		   		}
		   	 }
		      }
		      GrouponCity currentCity = (GrouponCity) city.get(j);
		      return currentCity;

		} catch (Exception e) {
			// Any exception, such as a null location or an element that is not a GrouponCity,
			// falls back to the first city.
			e.printStackTrace();
		}
		// With an empty city list, get(0) fails once inside the try and again here, and this
		// second exception leaves the method.
		return (GrouponCity) city.get(0);
	}




	/***** publicMethod ******/ 
	
	//再次重复点击效果实现单独封装       
	public void clickAgain(int id){
		//再次点才有效果
	if(id==0){
		this.todayPriceOk=true;
		this.myGroupOnOk=true;
		this.more=true;
		// A first tap on tab 0 switches and clears its flag, so repeat taps do nothing until
		// another tab or Back sets it true again.
		if(indexOK){
			SwitchActivity(id);
		}
		indexOK=false;
	}else if(id==1){
		this.indexOK=true;
		// Tab 1's own flag is set true just before it is tested, so every tap on tab 1 restarts
		// it.
		this.todayPriceOk=true;
		this.myGroupOnOk=true;
		this.more=true;
		if(todayPriceOk){
			SwitchActivity(id);
		}
		todayPriceOk=false;
		
	}else if(id==3){
		this.indexOK=true;
		this.todayPriceOk=true;
		this.more=true;
		if(myGroupOnOk){
			SwitchActivity(id);
		}
		myGroupOnOk=false;
		
	}else if(id==4){
		this.indexOK=true;
		this.todayPriceOk=true;
		this.myGroupOnOk=true;
		if(more){
			SwitchActivity(id);
		}
		more=false;
	}else{
		// Tab 2 has no repeat guard: every tap reloads it after calling
		// ActivityFrame.homeGroupclickTrue.
		ActivityFrame.homeGroupclickTrue();
		SwitchActivity(id);
	
	}
}

	
    /**
     * 标签栏点击事件
     *
     */
	class gridClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			clickAgain(arg2);

		}

	}

	class tuangoufindRun implements Runnable {		
		public void run() {
			tuangoufind.sendMessage(new Message());
		}
	}

	public Calendar setPushTime() {
		// (int)(random*10) is 0 to 9; %9 maps 9 to 0, and +9 gives an hour from 9 to 17. For
		// example 0.95 → 9 → 0 → hour 9. Minutes and seconds come out 0 to 58.
		int H=(int)(Math.random()*10)%9+9;
		int M=(int)(Math.random()*100)%59;
		int S=(int)(Math.random()*100)%59;
		SharedPreferences sp = getSharedPreferences("ad_push", 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("h", H);
		ed.putInt("m", M);
		ed.putInt("s", S);
		ed.commit();
		// The date and the milliseconds stay as they are now; only hour, minute and second are
		// replaced.
		Calendar calendar = Calendar.getInstance();	
		calendar.set(Calendar.HOUR_OF_DAY, H);
		calendar.set(Calendar.MINUTE, M);
		calendar.set(Calendar.SECOND, S);
		return calendar;
	}

	BusinessUserConfig mBusinessUserConfig;

	
	public void showRemidOrderDialog(Order order) {
		new AlertDialog.Builder(this).setTitle("订单提醒")
		.setMessage("您的订单:"+order.getOrderid()+"将在"+DateTools.getIntervalDays(DateTools.getCurrentDate(), order.getEndtime())+"天后到期")
	     .setNegativeButton(R.string.ButtonTextRemind, new OnNegativeClickListener())
	     .setPositiveButton(R.string.ButtonTextNoRemind, new OnPositiveClickListener(order)).show();
    }
	class OnNegativeClickListener implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
		
	}
	class OnPositiveClickListener implements DialogInterface.OnClickListener{
		Order mOrder;
		public OnPositiveClickListener(Order order) {
			// The order is captured when the dialog is built, so the button acts on that order
			// even though the reminder static is cleared right after.
			mOrder = order;		
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			BusinessOrder mBusinessOrder = new BusinessOrder(getApplicationContext());
			// The captured order is passed to BusinessOrder.deleteOrder, using the application
			// context rather than this activity.
			mBusinessOrder.deleteOrder(mOrder);			
		}

		
	}

}
