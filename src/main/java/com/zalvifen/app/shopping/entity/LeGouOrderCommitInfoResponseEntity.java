/*
 * Holds the reply to an order-commit query: getInstance maps a JSON string onto these fields
 * through JsonUtils.fromJson, and the getters expose them. balance and buy_score read as "0" when
 * absent, while the other getters return whatever was parsed, which may be null.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StoreInOrderEntity;
import com.zalvifen.entity.VoucherEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class LeGouOrderCommitInfoResponseEntity extends MessageResponseEntity {

	private ArrayList<StoreInOrderEntity> cartdetail;
	private String debit_price;
	private String payprice;
	private String balance;
	private String buy_score;
	private String is_cod;
	private ArrayList<VoucherEntity> voucherList;
	private ArrayList<String> paytypes;

	public static LeGouOrderCommitInfoResponseEntity getInstance(String positioning) {
		return JsonUtils.fromJson(positioning, LeGouOrderCommitInfoResponseEntity.class);
	}

	public String getBalance() {
	    // Defaulting to "0" lets callers parse the number without a null check.
	    return balance == null ? "0" : balance;
	}

	public String getBuy_score() {
	    return buy_score == null ? "0" : buy_score;
	}

	public ArrayList<StoreInOrderEntity> getCartdetail() {
		return cartdetail;
	}

	public String getDebit_price() {
		return debit_price;
	}

	public String getIs_cod() {
		return is_cod;
	}

	public String getPayprice() {
		return payprice;
	}

	public ArrayList<String> getPaytypes() {
		return paytypes;
	}

	public ArrayList<VoucherEntity> getVoucherList() {
		return voucherList;
	}
}
