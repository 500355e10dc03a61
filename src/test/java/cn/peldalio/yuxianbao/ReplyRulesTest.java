/*
 * Checks how the parsers treat reply envelopes. A status 0 reply with data is read; a non-zero
 * status, a non-JSON body, or empty data for adverts gives null. Status -6 also logs the member
 * out, then sends a relogin broadcast followed by a toast broadcast.
 */
package cn.peldalio.yuxianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.peldalio.yuxianbao.entity.UpdateEntity;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.IndexParser;
import cn.peldalio.yuxianbao.parser.SystemParser;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The reply rules of parser/BaseJsonParser, through a real parser. */
public class ReplyRulesTest extends ServerTest {

	@Test
	public void statusZeroIsReadAndOtherStatusesAreNot() {
		UpdateEntity update = IndexParser.init().checkVersion(
				"{\"status\":0,\"message\":\"\",\"datas\":{\"update\":true,\"check\":{\"versionCode\":22}}}");
		assertTrue(update.isUpdate());
		assertEquals(22, update.getCheck().getVersionCode());
		// Status 1 yields null even though update data is present.
		assertNull(IndexParser.init().checkVersion("{\"status\":1,\"datas\":{\"update\":true}}"));
		assertNull(IndexParser.init().checkVersion("<html>502 Bad Gateway</html>"));
		assertNull(SystemParser.init().getadinfo("{\"status\":0,\"message\":\"\",\"datas\":{}}"));
	}

	@Test
	public void sessionTakenOverClearsTheMemberAndAsksToLogInAgain() {
		login("13800000004");
		// The parser is called only for its side effects here; the reply carries no datas at all.
		assertNull(IndexParser.init().checkVersion("{\"status\":-6,\"message\":\"请重新登录\"}"));
		assertFalse(MemberOrm.isLogin());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last two broadcasts must be relogin then toast, in that order.
		assertEquals("cn.peldalio.yuxianbao.relogin", sent.get(sent.size() - 2).getAction());
		assertEquals("cn.peldalio.yuxianbao.toast", sent.get(sent.size() - 1).getAction());
	}
}
