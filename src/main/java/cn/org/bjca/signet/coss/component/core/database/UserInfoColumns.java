/*
 * Holds the database file name, table name and column names that CoreDatabaseHelper uses to build
 * and upgrade the user table. Every column name starts with an underscore, and MSSP_ID becomes the
 * table's primary key. The names are written into the schema, so changing a constant renames a
 * column only in newly created databases; existing files keep the old name and would no longer
 * match.
 */
package cn.org.bjca.signet.coss.component.core.database;

/**
 * 用于保存用户信息的数据库常量
 */
public class UserInfoColumns {
	/**
	 * 数据库名
	 */
	public static final String DB_NAME = "signet_coss.db";
	/**
	 * 数据库表名
	 */
	public static final String TABLE_NAME = "coss_userinfos";
	// =====基础信息=====
	/**
	 * MSSPID
	 */
	public static final String MSSP_ID = "_MSSP_ID";
	/**
	 * KEY_ID
	 */
	public static final String KEY_ID = "_KEY_ID";
	/**
	 * TOKEN
	 */
	public static final String TOKEN = "_TOKEN";

	// =====在线随机数=====
	/**
	 * RSA签名随机数
	 */
	public static final String RSA_SIGN_RANDOM = "_RSA_SIGN_RANDOM";
	/**
	 * RSA认证随机数
	 */
	public static final String RSA_AUTH_RANDOM = "_RSA_AUTH_RANDOM";
	/**
	 * SM2签名随机数
	 */
	public static final String SM2_SIGN_RANDOM = "_SM2_SIGN_RANDOM";
	/**
	 * SM2认证随机数
	 */
	public static final String SM2_AUTH_RANDOM = "_SM2_AUTH_RANDOM";

	// =====离线随机数=====
	public static final String RSA_OFFLINE_SIGN_RANDOM = "_RSA_OFFLINE_SIGN_RANDOM";
	/**
	 * The offline random values mirror the four online ones, with an RSA and an SM2 entry for each
	 * of sign and auth. onCreate places them after the FINGER columns as VARCHAR(256).
	 */
	public static final String RSA_OFFLINE_AUTH_RANDOM = "_RSA_OFFLINE_AUTH_RANDOM";
	public static final String SM2_OFFLINE_SIGN_RANDOM = "_SM2_OFFLINE_SIGN_RANDOM";
	public static final String SM2_OFFLINE_AUTH_RANDOM = "_SM2_OFFLINE_AUTH_RANDOM";

	/**
	 * RANDOM_PIN
	 */
	public static final String RANDOM_PIN = "_RANDOM_PIN";

	// =====在线证书=====
	/**
	 * RSA签名证书
	 */
	public static final String RSA_SIGN_CERT = "_RSA_SIGN_CERT";
	/**
	 * RSA认证证书
	 */
	public static final String RSA_AUTH_CERT = "_RSA_AUTH_CERT";
	/**
	 * SM2签名证书
	 */
	public static final String SM2_SIGN_CERT = "_SM2_SIGN_CERT";
	/**
	 * SM2认证证书
	 */
	public static final String SM2_AUTH_CERT = "_SM2_AUTH_CERT";

	// =====离线证书=====
	public static final String RSA_OFFLINE_SIGN_CERT = "_RSA_OFFLINE_SIGN_CERT";
	/**
	 * The offline certificates follow the same four-way split and, like the online certificates,
	 * are created as TEXT columns.
	 */
	public static final String RSA_OFFLINE_AUTH_CERT = "_RSA_OFFLINE_AUTH_CERT";
	public static final String SM2_OFFLINE_SIGN_CERT = "_SM2_OFFLINE_SIGN_CERT";
	public static final String SM2_OFFLINE_AUTH_CERT = "_SM2_OFFLINE_AUTH_CERT";

	// =====手写image数据=====
	public static final String HANDWRITE_IMG = "_HANDWRITE_IMG";

	// =====用户敏感信息=====
	public static final String USER_NAME = "_USER_NAME";
	/**
	 * ID_CARD_NUM and USER_PHONE are created as VARCHAR(32) and VARCHAR(16); SQLite does not
	 * enforce these lengths.
	 */
	public static final String ID_CARD_NUM = "_ID_CARD_NUM";
	public static final String USER_PHONE = "_USER_PHONE";

	// =====FINGER相关数据=====
	public static final String FINGER_IV = "_FINGER_IV";
	/**
	 * Both FINGER columns are created as VARCHAR(128).
	 */
	public static final String FINGER_ENC_RESULT = "_FINGER_ENC_RESULT";

	// =====用户隐私协议阅读状态=====
	public static final String PRIVACY_READ_STATUS = "_PRIVACY_READ_STATUS";

	// =====请求证书的类型=====
	public static final String REQ_CERT_TYPE = "_REQ_CERT_TYPE";
}
