/*
 * Converts between Unix timestamps in seconds, formatted date strings and Calendar fields, and
 * builds derived values such as image file names and readable durations. Most methods work in
 * whole seconds. The int overload of translateTimestamp and translateTimestampForward divide
 * milliseconds by 1000. The String overload appends "000" to turn seconds back into milliseconds,
 * and getTimestampForward chains it with translateTimestampForward. Each method builds its own
 * SimpleDateFormat, which uses the default locale and time zone.
 */
package com.android.renfu.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 * 描述：
 * 时间工具类
 * 
 * </pre>
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static String translateTimestamp(String ms, String formatStr) {
		if (StringUtil.isBlank(ms)) {
			return null;
		}
		if (StringUtil.isBlank(formatStr)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		// Appending "000" multiplies seconds by 1000 as text, so "1438358400" becomes
		// 1438358400000 ms. A non-numeric ms throws NumberFormatException.
		return format.format(new Date(Long.valueOf(ms + "000")));
	}

	/**
	 * @param year
	 * @param month
	 * @param day
	 * @param isStart
	 *            true表示2015-08-01 00:00:00 false表示 2015-08-01 23:59:59
	 * @return
	 */
	public static long translateTimestamp(int year, int month, int day,
			boolean isStart) {
		Calendar cal = Calendar.getInstance();
		if (isStart) {
			// month goes straight to Calendar.set, which counts months from 0. Milliseconds keep
			// their current value but are dropped by the division by 1000.
			cal.set(year, month, day, 0, 0, 0);
		} else {
			cal.set(year, month, day, 23, 59, 59);
		}
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * @param date
	 *            :注：传进来的是2015-08-11 00:00:00这种格式
	 * @return
	 */
	public static long translateTimestamp(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long timestamp = -1;
		try {
			Date date1;
			date1 = simpleDateFormat.parse(date);
			// timestamp stays -1 if the string does not match the pattern.
			timestamp = date1.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * <br>
	 * 功能简述: 把当前时间往前倒几天 <br>
	 * 功能详细描述: 如传入7，表示0点 <br>
	 * 
	 * @param duration
	 * @return
	 */
	public static long translateTimestampForward(int duration) {
		Calendar cal = Calendar.getInstance();
		// The lenient Calendar rolls back into the previous year when the result goes below day 1,
		// so day 3 minus 7 lands in late December. Duration 0 gives midnight today.
		cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - duration);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * @param duration
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getTimestampForward(int duration) {
		// Makes a round trip through seconds. Example: duration 1 gives yesterday's date at
		// 00:00:00 in the default time zone.
		return translateTimestamp(
				String.valueOf(translateTimestampForward(duration)),
				"yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * <br>
	 * 功能简述:获取当前时间 <br>
	 */
	public static String getCurrentTime() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}

	public static String getStringForImage(Context context) {
		String localPhonumber = LocalUtil.getLoclPhonumber(context);

		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String name = dateFormat.format(date);
		// A number shorter than 4 characters is replaced with "00000000", so the prefix becomes
		// "0000".
		if (localPhonumber == null || localPhonumber.length() < 4) {
			localPhonumber = "00000000";
		}
		localPhonumber = localPhonumber.substring(localPhonumber.length() - 4,
				localPhonumber.length());
		// Example: a number ending in 1234 gives "1234_" followed by the current yyyyMMdd_HHmmss.
		name = localPhonumber + "_" + name;
		return name;
	}

	
	public static String getDuration(String startTime,String endTime) {
		if(StringUtil.isBlank(startTime) || StringUtil.isBlank(endTime)){
			return null;
		}
		// Inputs are seconds. Example: 90061 seconds apart gives 1 day (86400), which leaves 3661,
		// giving 1 hour, which leaves 61, giving 1 minute, so the result is 1天1小时1分钟. Leftover
		// seconds are dropped, and any difference under 60 gives 小于1分钟.
		int been = (int) Math.abs((Long.valueOf(startTime) - Long.valueOf(endTime)));
        int day = been / 86400;
        	
        been = been  - day*24*3600 ; 
        int hour = been / 3600;
        been = been  - 3600*hour;
        int minute = been / 60;
        String duration = "";
        if(day != 0){
        	duration += day +"天";
        }
        if(hour != 0){
        	duration += hour +"小时";
        }
        if(minute != 0){
        	duration += minute +"分钟";
        }
        if(duration.equals("")){
        	duration = "小于1分钟";
        }
        return duration;
	}

	/** 两个时间，相差几天
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getDuration(long startTime,long endTime) {
		// Non-positive times return -1. Otherwise the result is whole days rounded down, so 172799
		// seconds apart gives 1.
		if(startTime <= 0 || endTime <= 0){
			return -1;
		}
		int been = (int) Math.abs((startTime - endTime));
        int day = been / 86400;
        	
        return day;
	}
	
	/**
	 * 从出参中获取的时间转换为我们需要的格式
	 * @param date
	 * @param formatStr
	 * @return
	 */
	public static String formatStandardTime(String date, String formatStr) {
		if (StringUtil.isBlank(date)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		String result = null;
		try {
			// Parses and re-formats with the same pattern, so it normalises text in that pattern
			// rather than converting between two formats. Unparseable input returns null.
			result = format.format(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static Date getNetworkDate(){
		// 获取网络时间
		try {
			URL url = new URL("http://www.baidu.com");// 取得资源对象
			URLConnection uc = url.openConnection();// 生成连接对象
			uc.connect();// 发出连接
			// getDate reads the HTTP Date response header and returns 0 when it is absent, which
			// becomes the epoch. The connection blocks the calling thread, and Android rejects
			// network calls on the main thread.
			long ld = uc.getDate();// 取得网站日期时间
			Date date = new Date(ld);// 转换为标准时间对象
			return date;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 判断活动时间是否大于1年
	 * @param start
	 * @param end
	 * @return
	 */
	public static boolean isMonthThan12(Context ctx,String start,String end,String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = sdf.parse(start);
			endDate = sdf.parse(end);
		} catch (ParseException e) {
			Log.e("isMonthThan12", e.getMessage());
			return false;
		}
		// Re-formats with the caller's pattern and splits on "-", taking field 0 as the year and
		// field 1 as the month. The pattern must therefore begin like yyyy-MM.
		String startStr = sdf.format(startDate);
		String[] stApr = startStr.split("-");
		String stYear = stApr[0];
		String stMonth = stApr[1];
		
		String endStr = sdf.format(endDate);
		String[] endArr = endStr.split("-");
		String endYear = endArr[0];
		String endMonth = endArr[1];
		
		int stY = Integer.valueOf(stYear);
		int endY = Integer.valueOf(endYear);
		int stM = Integer.valueOf(stMonth);
		int endM = Integer.valueOf(endMonth);
		int diffYear = endY - stY;
		int diffMonth = endM - stM;
		// Example: start year Y month 3 and end year Y+1 month 4 give diffYear 1 and diffMonth 1,
		// so the result is true with a toast. End month 3 gives diffMonth 0 and false, so a span
		// of exactly 12 months passes.
		if(diffYear == 1 && diffMonth > 0){
			Toast.makeText(ctx, "开始和结束月差不能大于12个月", Toast.LENGTH_SHORT).show();
			return true;
		}
		if(diffYear > 1){
			Toast.makeText(ctx, "开始和结束月差不能大于12个月", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	public static boolean isMonthThan12(Context ctx,String start,String end){
		// Same check as the overload above, with the pattern fixed to yyyy-MM.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = sdf.parse(start);
			endDate = sdf.parse(end);
		} catch (ParseException e) {
			Log.e("isMonthThan12", e.getMessage());
			return false;
		}
		String startStr = sdf.format(startDate);
		String[] stApr = startStr.split("-");
		String stYear = stApr[0];
		String stMonth = stApr[1];
		
		String endStr = sdf.format(endDate);
		String[] endArr = endStr.split("-");
		String endYear = endArr[0];
		String endMonth = endArr[1];
		
		int stY = Integer.valueOf(stYear);
		int endY = Integer.valueOf(endYear);
		int stM = Integer.valueOf(stMonth);
		int endM = Integer.valueOf(endMonth);
		int diffYear = endY - stY;
		int diffMonth = endM - stM;
		if(diffYear == 1 && diffMonth > 0){
			Toast.makeText(ctx, "开始和结束月差不能大于12个月", Toast.LENGTH_SHORT).show();
			return true;
		}
		if(diffYear > 1){
			Toast.makeText(ctx, "开始和结束月差不能大于12个月", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
