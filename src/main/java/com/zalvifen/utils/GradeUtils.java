/*
 * Turns a grade code string into a display name, an icon resource, or a position within a group of
 * three. Null, empty and unknown codes fall back to defaults.
 */
package com.zalvifen.utils;

import com.zalvifen.R;

public class GradeUtils {
	/**
	 * 获取等级名称
	 */
	public static String getGradeName(String gradeStr){
		String grade = "见习管家";
		try{
			if(gradeStr!=null&&!"".equals(gradeStr)){
				switch(gradeStr){
				case "1":
					grade="见习管家";
					break;
				case "2":
					grade="蓝领管家";
					break;
				case "3":
					grade="白领管家";
					break;
				case "4":
					grade="金领管家";
					break;
				case "5":
					grade="钻石管家";
					break;
				case "6":
					grade="至尊管家";
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return grade;
	}
	
	/**
	 * Codes "1" to "6" pick icon_grade01 to icon_grade06; any other input returns grade_star01.
	 */
	public static int getGradeIcon(String gradeStr){
		int idx= R.drawable.grade_star01;
		try{
			if(gradeStr!=null&&!"".equals(gradeStr)){
				switch(gradeStr){
				case "1":
					idx=R.drawable.icon_grade01;
					break;
				case "2":
					idx=R.drawable.icon_grade02;
					break;
				case "3":
					idx=R.drawable.icon_grade03;
					break;
				case "4":
					idx=R.drawable.icon_grade04;
					break;
				case "5":
					idx=R.drawable.icon_grade05;
					break;
				case "6":
					idx=R.drawable.icon_grade06;
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return idx;
	}
	
	/**
	 * Grades 1–15 form five groups of three, and the result is the offset inside the group, from 0
	 * to 2. For example, 8 gives 8−7=1 and 13 gives 0. Numbers outside 1–15 keep 1, and a
	 * non-numeric string is caught by the catch and also gives 1.
	 */
	public static int getGradeStarIndex(String gradeStr){
		int idx= 1;
		try{
			if(gradeStr!=null&&!"".equals(gradeStr)){
				Integer g = Integer.valueOf(gradeStr);
				if(g>=13&&g<=15){
					idx=g-13;
				}else if(g>=10&&g<=12){
					idx=g-10;
				}else if(g>=7&&g<=9){
					idx=g-7;
				}else if(g>=4&&g<=6){
					idx=g-4;
				}else if(g>=1&&g<=3){
					idx=g-1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return idx;
	}
}
