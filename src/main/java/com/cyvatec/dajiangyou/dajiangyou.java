/*
 * Runs the cocos2d-x game activity, connects native game code to the Purchase billing SDK and
 * UMGameAgent analytics, and sizes the GL view to the screen. Native code talks to it only through
 * static fields and methods. To pay, it sets pay_type and calls set_pay_static; a 10 ms poller
 * then calls openPay, and onBillingFinish writes pay_ret for getPayRet to read. Quitting works the
 * same way: openQuitAlert raises isAlertNeedShow and a 100 ms poller shows the dialog. onCreate
 * must run before any static entry point, because it sets self and purchase.
 */
package com.cyvatec.dajiangyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class dajiangyou extends Cocos2dxActivity implements OnPurchaseListener  
{
	static {
        // The libraries load in this order when the class is first initialized, before onCreate or
        // any native call from this activity.
        System.loadLibrary("cocos2d");
        System.loadLibrary("cocosdenshion");
        System.loadLibrary("game_logic");
        System.loadLibrary("game");
    }
	  public static int pay_result=-1;
      public static int pay_flag=0;
      public static String pay_coin_num="1";
      public static int pay_money=0;
      public static String pay_name="1";
      /**
       * Chooses the pay code in openPay: 1, 2 or 3 picks a listed code, and any other value keeps
       * the default "0000000000".
       */
      public static int pay_type=-1;
      /**
       * Stays -1 until a billing result arrives, then holds 0 for codes 102 or 104 and -1 for any
       * other code.
       */
      public static int pay_ret=-1;
	  
	  /**
	   * Only raises the request flag; runnable_pay places the order on the main thread within
	   * about 10 ms.
	   */
	  public static void set_pay_static(){
		  
		  pay_flag=1;
		
	  }
	 
	 
	  /**
	   * Returns whatever the latest onBillingFinish wrote, or -1 if no billing has finished yet.
	   */
	  public static int getPayRet(){
		  return pay_ret;
	  }
	  public  void openPay()
	  {
		  Log.v("unityJni", ""+pay_type);
		
		  // The order is placed on the UI thread, whichever thread called openPay.
		  self.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					  String payCode="0000000000";
					  // Example: pay_type 2 selects "30000827615102"; an unlisted type falls
					  // through with no default case.
					  switch(pay_type){
					  case 1:
						  payCode="30000827615101";
						  break;
						  
					  case 2:
						  payCode="30000827615102";
						  break;
						  
					  case 3:
						  payCode="30000827615103";
						  break;
					  }
					  
					  System.out.print("pay_type:"+pay_type);
					  System.out.print("pay_code:"+payCode);
					  // Orders quantity 1, with self as the OnPurchaseListener, so the outcome
					  // comes back through onBillingFinish.
					  purchase.order(self, payCode, 1, null, true,self);
				}
			});
	  }
	  
	  public static int getPayType(){
		  return pay_type;
	  }
	 
	  
	  public static int getPayResult()
	  {
		  return pay_result;
	  }
	
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	public static Purchase purchase;
    @Override  
    public void onInitFinish(int code)
    {
    	
    }
    @Override  
    public void onBeforeApply() {  
  
    }  
  
    @Override  
    public void onAfterApply() {  
  
    }  
  
    @Override  
    public void onAfterDownload() {  
  
    }  
  
    @Override  
    public void onBeforeDownload() {  
  
    }  
  
    @Override  
    public void onBillingFinish(int code, HashMap info) {  
        String result="onBillFinish result:";  
        // Only codes 102 and 104 count as success; the info fields feed only the local result
        // text.
        if (code == 102 || code == 104) {  
            if (info != null) {  
            	
                String leftday = (String)info.get("LeftDay");  
                
                if (leftday != null && leftday.trim().length() != 0)  
                {  
                    result = result + ",LeftDay: " + leftday;  
                }  
                String orderID = (String)info.get("OrderId");  
                if (orderID != null && orderID.trim().length() != 0)  
                {  
                    result = result + ",OrderID: " + orderID;  
  
                }  
                String paycode = (String)info.get("Paycode");  
                if (paycode != null && paycode.trim().length() != 0)  
                {  
                    result = result + ",Paycode:" + paycode;  
  
                }  
  
                String tradeID = (String)info.get("TradeID");  
                if (tradeID != null && tradeID.trim().length() != 0)  
                {  
                    result = result + ",tradeID:" + tradeID;  
  
                }  
  
                String ordertype = (String)info.get("OrderType");  
                if (tradeID != null && tradeID.trim().length() != 0)  
                {  
                    result = result + ",ORDERTYPE:" + ordertype;  
  
                }  
            }  
            pay_ret=0;

            // Example: pay_type 2 reports 2 and types 1 or 3 report 1, with the type itself sent
            // as a string.
            int money = pay_type==2 ? 2 : 1;
            UMGameAgent.pay(money,""+pay_type,1,5.0,5);

        }  
    else{  
          // Every other billing code, including failures, sets pay_ret to -1.
          pay_ret=-1;
    }  
 
    }  
  
    @Override  
    public void onQueryFinish(int code, HashMap info) {  
  
        String result="result:";  
        // Any code other than 101 is logged as a failure, with the text from Purchase.getReason.
        if (code != 101) {  
            result = "查询失败：" + Purchase.getReason(code);  
        } else {  
            String leftday = (String)info.get("LeftDay");  
            if (leftday != null && leftday.trim().length() != 0)  
            {  
                result = result + ",LeftDay: " + leftday;  
            }  
            String orderID = (String)info.get("OrderId");  
            if (orderID != null && orderID.trim().length() != 0)  
            {  
                result = result + ",OrderID: " + orderID;  
            }  
            String paycode = (String)info.get("Paycode");  
            if (paycode != null && paycode.trim().length() != 0)  
            {  
                result = result + ",Paycode:" + paycode;  
            }  
        }  
        System.out.println(result);  
  
    }  
    @Override  
    public void onUnsubscribeFinish(int code) {  
  
    }  
	
	/**
	 * Set in onCreate; the static bridge methods dereference it, so they need the activity to
	 * exist.
	 */
	public static dajiangyou self;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		
		self = this;
		
		purchase = Purchase.getInstance();
		try {
				// setAppInfo and init are wrapped separately, so a failure in one still lets the
				// other run.
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e) {
				e.printStackTrace();
			}

		try {
			// self serves as both the context and the listener.
			purchase.init(self, self);
		} catch (Exception e) {
			e.printStackTrace();
		}

		UMGameAgent.init(this);
		
		super.setPackageName(this.getApplication().getPackageName());
		this.setContentView(R.layout.game_demo);

		// The view can only be found after setContentView has inflated game_demo.
		this.mGLView = this.findViewById(R.id.game_gl_surfaceview);
		adHeight = 0;
		
		Log.d("start", "---------------init------------------------");
		DisplayMetrics dm1 =new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm1);
        Swidth = dm1.widthPixels;    
        Sheight= dm1.heightPixels; 
        // keep the GL view at a 2:3 (width:height) aspect ratio
        float bi = 1.5f;
        Log.v("test*****", "w"+Swidth+"h"+Sheight);
        // Example: on a 720x1280 screen, 1080 ≤ 1280, so the height becomes 1080. On an 800x1000
        // screen, 1200 > 1000, so the width becomes 666.
        if(Swidth*bi <=Sheight)
        {
        	mGLView.getLayoutParams().height = (int)(Swidth*bi);
        	Log.v("test*****", "h"+Swidth*bi);
        }
        else
        {
        	mGLView.getLayoutParams().width = (int)(Sheight / bi);
        	Log.v("test*****", "w"+Sheight/bi);
        }
		
		// Both pollers start 100 ms after creation and are removed in onDestroy.
		handler_pay.postDelayed(runnable_pay, 100);
	    handler_quit.postDelayed(runnable_quit, 100);

	
	}
	private Handler initReHandler=new Handler(){


		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	
	/**
	 * Screen size in pixels, read in onCreate.
	 */
	float Swidth,Sheight;
	private Handler payReHandler=new Handler(){


		@Override
		public void handleMessage(Message msg) {
			Log.v("payReHandler*********",""+msg.what);
		}
	};
	
  private Handler handler_pay=new Handler();
  // polls for a pay request raised from native code
  private Runnable runnable_pay=new Runnable() {  
        @Override  
        public void run() {   
            if(pay_flag == 1) {  
            	// The flag is cleared before openPay, so one request produces exactly one order.
            	pay_flag = 0;
            	self.openPay();
            }
           
            // The runnable reschedules itself every 10 ms until onDestroy removes it.
            handler_pay.postDelayed(this, 10);  
        }  
    };
  
  public static void moreInstrument()
  {	self.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
  }
	@Override
    protected void onPause()
    {
    	super.onPause();
    	// The GL view and the analytics session pause and resume together with the activity.
    	this.mGLView.onPause();
		UMGameAgent.onPause(this);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	this.mGLView.onResume();
		UMGameAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy()
    {
    	// The pollers are removed first, so they stop posting dialogs or orders against a
    	// destroyed activity.
    	handler_pay.removeCallbacks(runnable_pay);
    	handler_quit.removeCallbacks(runnable_quit);
    	super.onDestroy();
    }
    
    private Cocos2dxGLSurfaceView mGLView;
  
    public static void openQuitAlert()
	{
    	
    	Log.v("test*****", "openQuitAlert"+self);
		// Only 0 moves to 1, so repeated calls while a dialog is pending or showing are ignored.
		if(self.isAlertNeedShow==0){	
			self.isAlertNeedShow=1;
		}
	}
	/**
	 * States: 0 means idle, 1 means requested, and 2 means the dialog is showing.
	 */
	public int isAlertNeedShow=0;
	private Handler handler_quit=new Handler();
	
	   // polls for a quit request and shows the confirmation dialog
	   private Runnable runnable_quit=new Runnable() {  
	  
	   
	        @Override  
	        public void run() {   
	            if(isAlertNeedShow==1)
	            {  
	            	// Setting 2 before building the dialog stops the next tick from opening a
	            	// second one.
	            	self.isAlertNeedShow=2;
	            	
	            	AlertDialog.Builder builder = new AlertDialog.Builder(self);
					builder.setTitle("提醒");
					builder.setMessage("你确定要关闭吗？");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Resetting to 0 lets a later openQuitAlert show the dialog
									// again.
									self.isAlertNeedShow=0;
								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					// Back or an outside touch cannot dismiss the dialog, so only the buttons
					// leave state 2.
					builder.setCancelable(false);
					builder.show();
	            }
	          
	            // Polls every 100 ms for as long as the activity lives.
	            handler_quit.postDelayed(this, 100);  
	        }  
	    };    
	   
	   int adHeight;
	   
	
}
