/*
 * Holds twenty-six values named num1 through num26, each kept as a String with a matching getter
 * and setter. There is no other logic.
 */
package com.zalvifen.entity;

public class WeiDuShuEntity {

	/**
	 * Fields are declared in text order (num1, num10 to num19, num2, num20 and so on), so num3
	 * appears after num26. A given slot is found by its name, not its position.
	 */
	private String num1;
	/**
	 * The values are Strings, so a count used for display arithmetic must be parsed first. An
	 * unset slot returns null, not 0.
	 */
	private String num10;
	private String num11;
	private String num12;
	private String num13;
	private String num14;
	private String num15;
	private String num16;
	private String num17;
	private String num18;
	private String num19;
	private String num2;
	private String num20;
	private String num21;
	private String num22;
	private String num23;
	private String num24;
	private String num25;
	/**
	 * num26 is the highest slot. A twenty-seventh would need a new field, getter and setter,
	 * because nothing here is array-backed.
	 */
	private String num26;
	private String num3;
	private String num4;
	private String num5;
	private String num6;
	private String num7;
	private String num8;
	private String num9;
	
	/**
	 * There is no indexed accessor. Reading slot n means calling the matching getter, so code that
	 * needs all twenty-six must name each one.
	 */
	public String getNum1() {
		return num1;
	}
	public String getNum10() {
		return num10;
	}
	public String getNum11() {
		return num11;
	}
	public String getNum12() {
		return num12;
	}
	public String getNum13() {
		return num13;
	}
	public String getNum14() {
		return num14;
	}
	public String getNum15() {
		return num15;
	}
	public String getNum16() {
		return num16;
	}
	public String getNum17() {
		return num17;
	}
	public String getNum18() {
		return num18;
	}
	public String getNum19() {
		return num19;
	}
	public String getNum2() {
		return num2;
	}
	public String getNum20() {
		return num20;
	}
	public String getNum21() {
		return num21;
	}
	public String getNum22() {
		return num22;
	}
	public String getNum23() {
		return num23;
	}
	public String getNum24() {
		return num24;
	}
	public String getNum25() {
		return num25;
	}
	public String getNum26() {
		return num26;
	}
	public String getNum3() {
		return num3;
	}
	public String getNum4() {
		return num4;
	}
	public String getNum5() {
		return num5;
	}
	public String getNum6() {
		return num6;
	}
	public String getNum7() {
		return num7;
	}
	public String getNum8() {
		return num8;
	}
	public String getNum9() {
		return num9;
	}
	/**
	 * The setters follow the same text order as the getters. Each stores its argument as given,
	 * including null.
	 */
	public void setNum1(String num1) {
		this.num1 = num1;
	}
	public void setNum10(String num10) {
		this.num10 = num10;
	}
	public void setNum11(String num11) {
		this.num11 = num11;
	}
	public void setNum12(String num12) {
		this.num12 = num12;
	}
	public void setNum13(String num13) {
		this.num13 = num13;
	}
	public void setNum14(String num14) {
		this.num14 = num14;
	}
	public void setNum15(String num15) {
		this.num15 = num15;
	}
	public void setNum16(String num16) {
		this.num16 = num16;
	}
	public void setNum17(String num17) {
		this.num17 = num17;
	}
	public void setNum18(String num18) {
		this.num18 = num18;
	}
	public void setNum19(String num19) {
		this.num19 = num19;
	}
	public void setNum2(String num2) {
		this.num2 = num2;
	}
	public void setNum20(String num20) {
		this.num20 = num20;
	}
	public void setNum21(String num21) {
		this.num21 = num21;
	}
	public void setNum22(String num22) {
		this.num22 = num22;
	}
	public void setNum23(String num23) {
		this.num23 = num23;
	}
	public void setNum24(String num24) {
		this.num24 = num24;
	}
	public void setNum25(String num25) {
		this.num25 = num25;
	}
	public void setNum26(String num26) {
		this.num26 = num26;
	}
	public void setNum3(String num3) {
		this.num3 = num3;
	}
	public void setNum4(String num4) {
		this.num4 = num4;
	}
	public void setNum5(String num5) {
		this.num5 = num5;
	}
	public void setNum6(String num6) {
		this.num6 = num6;
	}
	public void setNum7(String num7) {
		this.num7 = num7;
	}
	public void setNum8(String num8) {
		this.num8 = num8;
	}
	public void setNum9(String num9) {
		this.num9 = num9;
	}
	
	
	

}
