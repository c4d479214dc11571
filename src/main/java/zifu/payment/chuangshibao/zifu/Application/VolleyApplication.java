/*
 * On start-up, sets up crash reporting and one Volley request queue, then exposes the queue and
 * the application through static fields. getQueue and getApplication return null until onCreate
 * has run.
 */
package zifu.payment.chuangshibao.zifu.Application;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.bugly.crashreport.CrashReport;

public class VolleyApplication extends Application {

	public static VolleyApplication volleyApplication;
	public static RequestQueue sRequestQueue;
	@Override
	public void onCreate() {
		super.onCreate(); // 必须第一步
		//初始化 bugly
		CrashReport.initCrashReport(getApplicationContext(),"BUGLY_APP_ID",false);

		// Built from the application context, so the shared queue is not tied to any activity.
		sRequestQueue = Volley.newRequestQueue(getApplicationContext());
		volleyApplication = this;
	}
	/**
	 * 全局的实例
	 *
	 * @return
	 */
	public static RequestQueue getQueue() {
		return sRequestQueue;
	}

	/**
	 * 获取全局Context
	 *
	 * @return
	 */
	public static Context getApplication() {
		return volleyApplication;
	}
}
