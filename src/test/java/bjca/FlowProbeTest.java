package bjca;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cossserver.CossServer;
import host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class FlowProbeTest {
	@Test
	public void probe() throws Exception {
		CossHarness.reset();
		CossServer server = CossServer.start();
		try {
			String mssp = server.addUser("AB12CD34", "张三", "110101199001011234", "13800000000");
			Activity host = CossHarness.host();
			SignetCossApi api = SignetCossApi.getCossApiInstance("APP1", server.url());
			api.setShowPrivacyMode(host, 1);
			AtomicReference<CossReqCertResult> res = new AtomicReference<>();
			api.cossReqCert(host, "AB12CD34", res::set);
			SignetCossApiActivity a = CossHarness.launch(host);
			CossHarness.pump(() -> { try { return res.get() != null || String.valueOf(CossHarness.page(a)).endsWith("olduser.html"); } catch (Exception e) { throw new RuntimeException(e); } });
			System.out.println("PAGE " + CossHarness.page(a));
			CossHarness.pageFinished(a);
			System.out.println("PAGE " + CossHarness.page(a));
			a.cossrequest("coss", "userActiveDevice", "{\"name\":\"张三\",\"idCardNumber\":\"110101199001011234\"}");
			CossHarness.pump(() -> { try { return res.get() != null || String.valueOf(CossHarness.page(a)).endsWith("active_pin.html"); } catch (Exception e) { throw new RuntimeException(e); } });
			System.out.println("PAGE " + CossHarness.page(a));
			a.cossrequest("coss", "activeUser", "123456");
			CossHarness.pump(() -> res.get() != null);
			System.out.println("RESULT " + BjcaStart.describe(new Object[]{res.get()}) + " calls " + server.calls);

			String job = server.addSignJob(mssp, "合同正文", "合同");
			AtomicReference<CossSignResult> sres = new AtomicReference<>();
			api.cossSign(host, mssp, job, sres::set);
			SignetCossApiActivity b = CossHarness.launch(host);
			CossHarness.pump(() -> sres.get() != null || CossHarness.keyboardShown());
			CossHarness.typePin("123456");
			CossHarness.pump(() -> sres.get() != null);
			System.out.println("RESULT " + BjcaStart.describe(new Object[]{sres.get()}) + " calls " + server.calls + " sig " + server.signatureOf(job));
		} finally {
			server.stop();
		}
	}
}
