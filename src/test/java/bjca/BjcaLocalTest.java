/*
 * Exercises the signing SDK's local behaviour with JUnit under HostRunner. Each test starts from
 * CossHarness.reset, gets a host activity, configures the SignetCossApi instance for APP and opens
 * the UserInfoStore. Users are seeded straight into the store through addUser and then read back,
 * cleared or probed through the API, so every check depends on the API and direct store writes
 * seeing the same rows. The last two tests check that the BJCAService peer logs one Runtime call
 * per callback, and that a location lookup leaves no listener registered.
 */
package bjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;

import java.util.List;

import alrelio.BJCAService;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.BioType;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo2;
import host.HostRunner;
import mono.android.Runtime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/**
 * The SDK's local jobs: configuring the API, the user store and its certificates, and the
 * BJCAService peer handing results to the Xamarin runtime.
 */
@RunWith(HostRunner.class)
public class BjcaLocalTest {

	/**
	 * App id used both to configure the API and to key every user row; the user list keys a row as
	 * msspId + "||" + APP.
	 */
	static final String APP = "APP1";
	Activity host;
	SignetCossApi api;
	UserInfoStore store;

	@Before
	public void setUp() throws Exception {
		CossHarness.reset();
		host = CossHarness.host();
		// The first test shows that a later getCossApiInstance call reconfigures this same object
		// rather than creating another.
		api = SignetCossApi.getCossApiInstance(APP, "http://127.0.0.1:1/");
		store = UserInfoStore.getInstance(host);
	}

	/**
	 * Seeds one user row with a name, two certificates and a sign random, so lookups and clears
	 * have data to act on. The random goes through updateUserInfo, and the storage test shows its
	 * column does not hold it as plain text.
	 */
	private void addUser(String msspId, String name) throws Exception {
		store.saveUserInfo(msspId, APP);
		store.updateUserInfo(msspId, APP, "_USER_NAME", name);
		store.updateUserInfo(msspId, APP, "_SM2_SIGN_CERT", "MIIBSM2CERT");
		store.updateUserInfo(msspId, APP, "_SM2_OFFLINE_SIGN_CERT", "MIIBOFFLINE");
		store.updateUserInfo(msspId, APP, "_SM2_SIGN_RANDOM", "0A0B0C0D");
	}

	@Test
	public void apiInstanceIsConfiguredOnEveryCallAndPrivacyModeIsKept() {
		// A second call with other arguments returns the same object but overwrites the core's app
		// id and server URL.
		SignetCossApi again = SignetCossApi.getCossApiInstance("APP2", "http://127.0.0.1:2/");
		assertSame(api, again);
		assertEquals("APP2", SignetCossApiCore.getInstance().getAppId());
		assertEquals("http://127.0.0.1:2/", SignetCossApiCore.getInstance().getServURL());
		// Privacy mode is persisted as the string "1" in ConfigPrefs, so it is read back from the
		// prefs and not from the API object.
		api.setShowPrivacyMode(host, 1);
		assertEquals("1", ConfigPrefs.getConfig(host, "privacy_mode"));
	}

	@Test
	public void storeHoldsUserAndCertificatesWithEncryptedRandoms() throws Exception {
		addUser("U1", "张三");
		assertEquals("张三", api.cossGetUserList(host).getUserListMap().get("U1||" + APP));
		CossGetCertResult one = api.cossGetCert(host, "U1", CertType.SM2_SIGN_CERT);
		assertEquals("0x00000000", one.getErrCode());
		assertEquals("MIIBSM2CERT", one.getCertMap().get(CertType.SM2_SIGN_CERT));
		CossGetCertResult all = api.cossGetCert(host, "U1", CertType.ALL_CERT);
		// ALL_CERT yields four map entries even though only the SM2 certificates were seeded; the
		// RSA entry is present but empty.
		assertEquals(4, all.getCertMap().size());
		assertTrue(ByteUtil.isEmpty(all.getCertMap().get(CertType.RSA_SIGN_CERT)));
		// An empty msspId gives this error code instead of a certificate map.
		assertEquals("0x12200001", api.cossGetCert(host, "", CertType.ALL_CERT).getErrCode());

		assertEquals("0A0B0C0D", store.getUserField("U1", APP, "_SM2_SIGN_RANDOM"));
		// Reads the raw column under the key "U1||APP1". Its value differs from what getUserField
		// returned, so the store transforms the value on write and reverses it on read.
		Cursor c = store.openDatabase().rawQuery("SELECT _SM2_SIGN_RANDOM FROM coss_userinfos WHERE _MSSP_ID=?", new String[]{"U1||" + APP});
		assertTrue(c.moveToFirst());
		assertNotEquals("0A0B0C0D", c.getString(0));
		c.close();
	}

	@Test
	public void clearCertTakesAllOrOfflineOnlyForKnownUsers() throws Exception {
		addUser("U1", "张三");
		// An unknown user and a single certificate type each get their own error code; only
		// ALL_CERT and ALL_OFFLINE_CERT succeed here.
		assertEquals("0x8000100D", api.cossClearCert(host, "NOBODY", CertType.ALL_CERT).getErrCode());
		assertEquals("0x12100000", api.cossClearCert(host, "U1", CertType.SM2_SIGN_CERT).getErrCode());

		// An offline clear sets only the offline certificate column to "" and keeps the online
		// certificate.
		CossClearCertResult offline = api.cossClearCert(host, "U1", CertType.ALL_OFFLINE_CERT);
		assertEquals("0x00000000", offline.getErrCode());
		assertEquals("", store.getUserField("U1", APP, "_SM2_OFFLINE_SIGN_CERT"));
		assertEquals("MIIBSM2CERT", store.getUserField("U1", APP, "_SM2_SIGN_CERT"));

		// A full clear removes the user row itself, so the user list empties and a repeated full
		// clear gets the unknown-user code again.
		assertEquals("0x00000000", api.cossClearCert(host, "U1", CertType.ALL_CERT).getErrCode());
		assertTrue(api.cossGetUserList(host).getUserListMap().isEmpty());
		assertEquals("0x8000100D", api.cossClearCert(host, "U1", CertType.ALL_CERT).getErrCode());
	}

	@Test
	public void bioStatusFollowsTheStoredFingerprintData() throws Exception {
		addUser("U1", "张三");
		// Finger status follows whether _FINGER_IV holds data: false right after addUser and true
		// once any IV is written. FACEID returns an error code rather than a status.
		assertFalse(api.cossGetBioIDStatus(host, "U1", BioType.FINGER).getBioStatus());
		store.updateUserInfo("U1", APP, "_FINGER_IV", "AAAAAAAAAAAAAAAAAAAAAA==");
		assertTrue(api.cossGetBioIDStatus(host, "U1", BioType.FINGER).getBioStatus());
		assertEquals("0x81400009", api.cossGetBioIDStatus(host, "U1", BioType.FACEID).getErrCode());
	}

	@Test
	public void bjcaServiceForwardsEachCallbackToTheRuntime() {
		// Assembly-qualified name under which the peer's calls are logged. Counting from `before`
		// keeps the check independent of calls that are already in the log.
		String managed = "BrileTixVideo.Droid.BJCA.BJCAService, BrileTixVideo.Android";
		int before = Runtime.callsOf(managed).size();
		BJCAService service = new BJCAService();
		// Empty arguments still produce a callback, and the request callback carries the same
		// empty-id code as cossGetCert. Each call adds exactly one logged call, in call order.
		api.cossReqCert(host, "", service);
		api.cossSign(host, "", "", service);
		api.cossGetUserState(host, "", service);
		List<Runtime.Call> calls = Runtime.callsOf(managed);
		assertEquals(before + 3, calls.size());
		assertEquals("n_onCossReqCert", calls.get(before).name);
		assertEquals("0x12200001", ((CossReqCertResult) calls.get(before).args[0]).getErrCode());
		assertEquals("n_onCossSign", calls.get(before + 1).name);
		assertEquals("n_onGetUserState", calls.get(before + 2).name);
	}

	@Test
	public void getLocationLeavesNoLocationListener() {
		// Once getLocation returns, the shadow LocationManager must hold no update listeners.
		DeviceInfo2.getLocation(host);
		LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}
}
