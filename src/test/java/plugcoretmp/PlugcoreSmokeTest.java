package plugcoretmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import java.io.*;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class PlugcoreSmokeTest {
	@Test
	public void roundTrip() throws Exception {
		final String[] got = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			got[0] = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><respCode>0</respCode><respDesc>成功</respDesc><sessionId>S1</sessionId><loginName>bob</loginName><welcome>你好</welcome><unknown>x</unknown></upomp>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		AppConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/lthj/gateway";
		LoginRequest req = new LoginRequest(8194);
		req.setHeadData(HeadData.createHeadData("UserLogin.Req", RuntimeEnvironment.getApplication()));
		req.setLoginName("bob");
		req.setPassword("secret1");
		final BaseMessage[] reply = new BaseMessage[1];
		LoginSession.getInstance().sendMessage(req, m -> reply[0] = m, false, true);
		for (int i = 0; i < 100 && reply[0] == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		server.stop(0);
		System.out.println("REQ " + got[0]);
		assertSame(req, reply[0]);
		assertEquals("0", req.respCode);
		assertEquals("你好", req.getWelcome());
		assertEquals("S1", ServerConfig.sessionId);
		assertTrue(got[0].contains("<application>UserLogin.Req</application>"));
	}
}
