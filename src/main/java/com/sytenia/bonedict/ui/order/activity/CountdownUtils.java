/*
 * Counts down once a second to a deadline given as text, handing minutes-and-seconds strings to a
 * listener. start reports the first value at once and posts the runnable. The runnable reports,
 * takes 1000 ms off and reposts while time remains, then calls done. stop drops pending posts and
 * the handler.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 倒计时控制类
 */

public class CountdownUtils {

	private Handler mHandler;
	private String overtime;
    private long currentTime;
	private ICountdownInterface listener;

	/**
	 * The no-argument Handler binds to the Looper of the calling thread, so ticks run on that
	 * thread.
	 */
	public CountdownUtils(String overtime,ICountdownInterface listener) {

        this.overtime=overtime;
        this.listener=listener;
        mHandler = new Handler();
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
        long countdownTime = timeDifference(overtime);
        this.currentTime =countdownTime;
		if (listener != null) {
			// Example: 125500 ms gives minute 2 and (125500 − 120000) / 1000 = 5 seconds, shown as
			// "2分5秒".
			long minute = countdownTime / (60 * 1000);
			String countdown = minute + "分"
					+ (countdownTime - minute * (60 * 1000)) / (1000) + "秒";
			listener.progress(countdown);
            currentTime=currentTime-1000;
		}
		mHandler.postDelayed(runnable, 1000);
    }

	/**
	 * 结束倒计时
	 */
	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(listener!=null) {
				// Runs out once the remaining time reaches zero or below, and then calls done
				// without reposting.
				if(currentTime>0) {
                    long minute = currentTime / (60 * 1000);
                    String countdown = minute + "分"
                            + (currentTime - minute * (60 * 1000)) / (1000) + "秒";
					listener.progress(countdown);
				    currentTime=currentTime-1000;
                    mHandler.postDelayed(runnable, 1000);
				}else{
					listener.done();
				}
			}
		}
	};

	public interface ICountdownInterface {
		void progress(String time);
		void done();
	}

    /**
     *  时间差 毫秒
     * @param endDate 截止时间 格式yyyy-MM-dd HH:mm:ss
     */
    public  long timeDifference(String endDate) {
        // Stays 0 when parsing fails, so the first runnable tick calls done.
        long timeDifference=0;
        long serverTime =System.currentTimeMillis();
        SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date endTime = myFmt2.parse(endDate);// 结束时间
            timeDifference = endTime.getTime()-serverTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeDifference;
    }
}
