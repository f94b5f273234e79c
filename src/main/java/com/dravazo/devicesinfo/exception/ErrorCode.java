/*
 * Holds the string error codes handed to ServiceException across the library. For example,
 * HttpGetConnector uses CODE_PAY_QR_CODE_ERROR when the response body cannot be opened.
 */
package com.dravazo.devicesinfo.exception;

public interface ErrorCode {

	String CODE_SUCCESS="N000000";
	String CODE_NETWORK_NOT_AVAILABLE="E0000599";
	String CODE_JOSN_PARSER_ERROR = "E0000598";
	String CODE_CHECK_TOKEN = "E0000111";
	String CODE_PAY_QR_CODE_ERROR = "E0000600";
	String CODE_PAY_WALLET_ERROR = "E0000601";
	/**
	 * These three codes carry the matching HTTP status number in both their name and their value,
	 * for example CODE_RESPONSE_STATUS_CODE_404 is E0000404.
	 */
	String CODE_RESPONSE_STATUS_CODE_500 = "E0000500";
	String CODE_RESPONSE_STATUS_CODE_404 = "E0000404";
	String CODE_RESPONSE_STATUS_CODE_502 = "E0000502";
	String CODE_PAY_MODE_ERROR = "E0000602";
	String CODE_USER_CENTER_ERROR = "E0000603";
	String CODE_E000000="E000000";
	String CODE_E000001="E000001";
	String CODE_E000002="E000002";
	String CODE_E000003="E000003";
	String CODE_E000004="E000004";
	String CODE_E000005="E000005";
	String CODE_E000006="E000006";
	String CODE_E000007="E000007";
	String CODE_E000008="E000008";
	String CODE_E000009="E000009";
	String CODE_E000010="E000010";
	String CODE_E000011="E000011";
	String CODE_E000012="E000012";
	String CODE_E00005="E00005";
	String E00407="E00407";
	String CODE_E00012="E00012";
	String CODE_OLD_PASSWORD="E00204";
	String CODE_PAY_FAIL="E000014";
	String E00504="504";
}
