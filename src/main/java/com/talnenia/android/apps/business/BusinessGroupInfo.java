/*
 * Downloads a list of company ids on a background thread into the shared
 * ProApplication.comXinList, which isShowComXin scans and deleteTableComXin clears. saveComXin
 * returns at once, so isShowComXin returns false until the download completes.
 */
package com.talnenia.android.apps.business;

import android.content.Context;

import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BusinessGroupInfo {


	public BusinessGroupInfo(Context context){
		
	}
	
	public void saveComXin()
	{   
		
		Thread thread = new Thread() {

			@Override
			public void run() {
				
				try {
					List<String> getComXinList = new ArrayList<String>();
					String strComId = "";
					try {
						strComId = HttpUtil.requestHttp("http://203.0.113.10/tuangou/getCredibilityCom");
					} catch (IOException e) {
						e.printStackTrace();
					}
					// If the request throws, strComId stays empty and is still parsed; a null or
					// empty result leaves any earlier list in place.
					List<String> httpReturnList = JsonUtils.paparseComIdFromJson(strComId);
					
					if(httpReturnList == null || httpReturnList.size()<=0 )
					 return;
					
					ProApplication.comXinList = httpReturnList;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		}};
		thread.start();
	}
	
	
	public static boolean isShowComXin(long comid){
		List<String> _ComXinList =  ProApplication.comXinList;
		
		Boolean result = false;
		if(_ComXinList != null)
		{
			for(int i=0;i<_ComXinList.size();i++)
			{
				String comXin = _ComXinList.get(i);
				
				// Compares text, so comid 42 matches only the entry "42"; the loop continues after
				// a match.
				if(comXin.equals(""+comid))
				{
					result = true;
				}
			}
		}
		
		return result;
	}
	
	public void deleteTableComXin(){
		ProApplication.comXinList = null;
	}
}
