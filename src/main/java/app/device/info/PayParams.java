/*
 * Holds the fields of one payment request or result and converts them to and from a string map.
 * The map constructor sends each known key to its typed setter, parsing numbers as needed, and
 * keeps any other key in extras. toMap writes the fixed fields under their keys and then copies
 * extras over them. setResultCode also rewrites message for some codes, so the order of calls
 * matters. fromOrder copies the type and attribute from a PayHandler.
 */
package app.device.info;

import com.pay.channel.base.PayHandler;

import app.security.crypto.StringDecoder;
import app.security.crypto.strings.codec.StringDecryptor;

import java.util.HashMap;

public class PayParams {
	public int version = 1;
	public int payType = 0;
	/**
	 * payAttribute and payChannel start at -1. The constructor never reads payAttribute from the
	 * map; fromOrder sets it.
	 */
	public int payAttribute = -1;
	public int payChannel = -1;
	public int status = 0;
	public String appId = "";
	public String tradeNo = "";
	/**
	 * -4 is the default result code. setResultCode attaches a message only for -1, -2 and -3, so
	 * -4 leaves message unchanged.
	 */
	public int resultCode = -4;

	public String productName = "";
	public String message = "";
	public String signature = "";
	public int amount = 0;
	public float price = 0;
	/**
	 * discount starts at 1 and price at 0. toMap writes both with String.valueOf of the float, so
	 * a discount of 1 becomes "1.0".
	 */
	public float discount = 1;
	public String notifyUrl = "";
	public String returnUrl = "";

	/**
	 * Holds every key the constructor does not match. toMap copies these after the fixed keys, so
	 * an extra with the same name as a fixed key replaces it.
	 */
	public HashMap<String, String> extras = new HashMap<>();

	public PayParams() {
	}

	/**
	 * Entries with a null key or value are dropped. Numeric fields go through Integer.parseInt or
	 * Float.parseFloat, so a value such as "abc" throws NumberFormatException and no object is
	 * built. HashMap iteration order is unspecified, so a map holding both a result code of -1 to
	 * -3 and an explicit message may leave either text in message.
	 */
	public PayParams(HashMap<String, String> urlMap) {
		for (HashMap.Entry<String, String> entry : urlMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key == null || value == null) {
				continue;
			}
			// Keys are matched by hash first, then compared with the decoded name; anything else is kept as an extra
			switch (key.hashCode()) {
				case -1349088399:
					if (key.equals(StringDecoder.decode(new byte[]{}, 73))) {
						setReturnUrl(value);
						continue;
					}
					break;
				case -1067372129:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 132))) {
						setProductName(value);
						continue;
					}
					break;
				case -934964668:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 241))) {
						setMessage(value);
						continue;
					}
					break;
				case -859355419:
					if (key.equals(StringDecoder.decode(new byte[]{}, 230))) {
						setResultCode(Integer.parseInt(value));
						continue;
					}
					break;
				case -787923275:
					if (key.equals(StringDecoder.decode(new byte[]{}, 160))) {
						setAppId(value);
						continue;
					}
					break;
				case -787902631:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 132))) {
						setTradeNo(value);
						continue;
					}
					break;
				case -787406846:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 91))) {
						setPayType(Integer.parseInt(value));
						continue;
					}
					break;
				case -619304987:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 85))) {
						setAmount(Integer.parseInt(value));
						continue;
					}
					break;
				case -516318940:
					if (key.equals(StringDecoder.decode(new byte[]{}, 204))) {
						setPrice(Float.parseFloat(value));
						continue;
					}
					break;
				case -266011147:
					if (key.equals(StringDecoder.decode(new byte[]{}, 29))) {
						setNotifyUrl(value);
						continue;
					}
					break;
				case 106442723:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 40))) {
						setPayChannel(Integer.parseInt(value));
						continue;
					}
					break;
				case 273184065:
					if (key.equals(StringDecoder.decode(new byte[]{}, 65))) {
						setDiscount(Float.parseFloat(value));
						continue;
					}
					break;
				case 722137681:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 161))) {
						setSignature(value);
						continue;
					}
					break;
				case 1356282241:
					if (key.equals(StringDecryptor.decode(new byte[]{}, 34))) {
						setStatus(Integer.parseInt(value));
						continue;
					}
					break;
				case 1359712126:
					if (key.equals(StringDecoder.decode(new byte[]{}, 142))) {
						setVersion(Integer.parseInt(value));
						continue;
					}
					break;
				default:
					break;
			}
			// Reached for unknown hashes and also when the hash matches but the decoded name
			// differs, so such keys are kept rather than lost.
			putExtra(key, value);
		}
	}

	/**
	 * The anonymous subclass fills the fixed keys in its initializer. String.valueOf turns a null
	 * appId, message or returnUrl into the text "null", while tradeNo, productName, signature and
	 * notifyUrl are stored as they are.
	 */
	public static HashMap<String, String> toMap(final PayParams params) {
		HashMap<String, String> map = new HashMap<String, String>() {{
			put(StringDecoder.decode(new byte[]{}, 46), String.valueOf(params.getVersion()));
			put(StringDecoder.decode(new byte[]{}, 211), String.valueOf(params.getPayType()));
			put(StringDecryptor.decode(new byte[]{}, 112), String.valueOf(params.getPayAttribute()));
			put(StringDecoder.decode(new byte[]{}, 157), String.valueOf(params.getPayChannel()));
			put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(params.getStatus()));
			put(StringDecoder.decode(new byte[]{}, 186), String.valueOf(params.getAppId()));
			put(StringDecoder.decode(new byte[]{}, 75), params.getTradeNo());
			put(StringDecryptor.decode(new byte[]{}, 60), String.valueOf(params.getResultCode()));
			put(StringDecryptor.decode(new byte[]{}, 205), params.getProductName());
			put(StringDecryptor.decode(new byte[]{}, 43), String.valueOf(params.getMessage()));
			put(StringDecoder.decode(new byte[]{}, 216), params.getSignature());
			put(StringDecoder.decode(new byte[]{}, 196), String.valueOf(params.getAmount()));
			put(StringDecryptor.decode(new byte[]{}, 253), String.valueOf(params.getPrice()));
			put(StringDecryptor.decode(new byte[]{}, 71), String.valueOf(params.getDiscount()));
			put(StringDecoder.decode(new byte[]{}, 230), params.getNotifyUrl());
			put(StringDecryptor.decode(new byte[]{}, 63), String.valueOf(params.getReturnUrl()));
		}};
		for (HashMap.Entry<String, String> entry : params.getExtras().entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Extras with a null or empty key, or a null value, are skipped. The rest overwrite
			// any fixed key of the same name.
			if (key != null && !key.equals("") && value != null) {
				map.put(key, value);
			}
		}
		return map;
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes show up in later toMap output.
	 */
	public HashMap<String, String> getExtras() {
		return extras;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * productName, message and signature turn null into an empty string. The other String setters
	 * store null as given.
	 */
	public void setProductName(String productName) {
		this.productName = productName == null ? "" : productName;
	}

	public int getAmount() {
		return amount;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getProductName() {
		return productName;
	}

	public float getDiscount() {
		return discount;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}

	public String getMessage() {
		return message;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPayType() {
		return payType;
	}

	public float getPrice() {
		return price;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setMessage(String errMsg) {
		this.message = errMsg == null ? "" : errMsg;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Only payType and payAttribute are copied. Every other field keeps its current value.
	 */
	public void fromOrder(PayHandler order) {
		this.payType = order.getPayType();
		this.payAttribute = order.getPayAttribute();
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getPayChannel() {
		return payChannel;
	}

	public void setSignature(String signature) {
		this.signature = signature == null ? "" : signature;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public int getStatus() {
		return status;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getSignature() {
		return signature;
	}

	public String getAppId() {
		return appId;
	}

	public int getPayAttribute() {
		return payAttribute;
	}

	/**
	 * For the three listed codes the earlier message is overwritten, so a message set before this
	 * call is lost. A later setMessage replaces the code's text instead.
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
		// Only the codes -1, -2 and -3 replace the message
		switch (resultCode) {
			case -1:
				message = StringDecoder.decode(new byte[]{}, 220);
				break;
			case -2:
				message = StringDecryptor.decode(new byte[]{}, 43);
				break;
			case -3:
				message = StringDecoder.decode(new byte[]{}, 163);
				break;
		}
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * Replaces any earlier value for the same key. Unlike the constructor, this does not skip null
	 * keys or values.
	 */
	public void putExtra(String key, String value) {
		extras.put(key, value);
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
