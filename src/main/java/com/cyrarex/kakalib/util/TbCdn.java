/*
 * Builds sized image URLs for Taobao CDN hosts, and leaves null or non-CDN URLs unchanged.
 */
package com.cyrarex.kakalib.util;

public class TbCdn {
	/*
	淘宝CDN图片尺寸后缀，appendingCdnType的下标参数即此数组的下标
	*/
	public static final String [] cdsSuffix={"_24x24","_30x30","_32x32","_40x40","_60x60","_64x64","_70x70","_80x80","_100x100","_110x110","_120x120","_128x128",
							"_160x160","_170x170","_220x220","_250x250","_300x300","_310x310","_430x430","_670x670",
							"_60x30","_80x40","_80x60","_81x65","_110x90",
							"_620x1000"};
	
	public static String appendingCdnType(String huyoanTReurl,int width){
		if (null==huyoanTReurl) {
			return null;
		}else if ((!huyoanTReurl.contains("tbcdn")&&!huyoanTReurl.contains("taobaocdn"))) {
			return huyoanTReurl;
		}else {
			// The width is an index into cdsSuffix, valid from 0 to 25. Example: ".../a.png" with
			// width 8 gives ".../a.png_100x100.jpg".
			return String.format("%s%s%s", huyoanTReurl,cdsSuffix[width],".jpg");
		}
	}
}
