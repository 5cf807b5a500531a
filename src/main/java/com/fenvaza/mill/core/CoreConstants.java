package com.fenvaza.mill.core;

/**
 * Constants of the older request layer.
 */
public class CoreConstants {

	/**
	 * Bit flags of Account.identification, tested with Utility.isIdentification. The older screens
	 * name each step in several ways; every name of one step has the same bit, matching
	 * SystemParams.AUTHEN_*: real name 0x1, bank card 0x4, pay password 0x8.
	 */
	public static final int IDENTIFIED = 0x1;
	public static final int IDENTITY_VERIFIED = IDENTIFIED;
	public static final int REAL_NAME_VERIFIED = IDENTIFIED;
	public static final int REAL_NAME_AUTH = IDENTIFIED;
	public static final int AUTH_REAL_NAME = IDENTIFIED;
	public static final int IDENTIFICATION_REAL_NAME = IDENTIFIED;

	public static final int BANK_CARD_BOUND = 0x4;
	public static final int AUTH_BANK_CARD = BANK_CARD_BOUND;
	public static final int IDENTIFICATION_BANK_CARD = BANK_CARD_BOUND;

	public static final int PAY_PASSWORD_SET = 0x8;
	public static final int PAY_PWD_IDENTIFICATION = PAY_PASSWORD_SET;
	public static final int AUTH_PAY_PASSWORD = PAY_PASSWORD_SET;
	public static final int IDENTIFICATION_PAY_PASSWORD = PAY_PASSWORD_SET;

	/** Reply code of a failed pay-password check (SystemParams.RESPONSE_PAY_PASSWORD_ERROR). */
	public static final String CODE_FAILED = "410017";

	/** File holding the saved phone contacts. */
	public static final String ADDRESS_BOOK_FILE = SystemParams.CACHE_ADDRESSBOOK;

	/** Chat account of the customer service. */
	public static final String SERVICE_ID = "kefu1";
	public static final String SERVICE_ACCOUNT = SERVICE_ID;

	/** Per-user key, filled in with the user id. */
	public static final String USER_KEY_FORMAT = "user_%1$s";
}
