/*
 * Checks the HuaWei wiring after SdkTestBase has run init. The application class starts HMS, and
 * init fills the shared order parameters. Resume and pause toggle the HMS float window. The user
 * plugin supports only login and submitExtraData, and only role data types 3 and 4 reach HMS.
 */
package com.evletix.mzsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evletix.mzsdk.huawei.HUAWEIApplication;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CoreTest extends SdkTestBase {

	@Test
	public void applicationStartsHms() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof HUAWEIApplication);
		// It is the same object, so HMSAgent.init received this application.
		assertSame(RuntimeEnvironment.getApplication(), HMSAgent.application);
	}

	@Test
	public void initReportsSuccessAndFillsOrderParams() {
		assertEquals(List.of("init"), calls);
		// Android's org.json keeps insertion order, so this also checks the order in which the
		// keys were put.
		assertEquals("{\"signType\":\"rsa256\",\"country\":\"CN\",\"currency\":\"CNY\",\"urlVer\":\"2\",\"sdkChannel\":\"3\"}",
				MZSDK.getInstance().getSdkOrderParam().toString());
	}

	@Test
	public void resumeShowsAndPauseHidesFloatWindow() {
		MZSDK.getInstance().onResume();
		assertTrue(HMSAgent.Game.floatShown);
		MZSDK.getInstance().onPause();
		assertFalse(HMSAgent.Game.floatShown);
	}

	@Test
	public void supportsLoginAndSubmitExtraDataOnly() {
		MZUserAdapter user = MZSDK.getInstance().getUser();
		assertTrue(user.isSupportMethod("login"));
		assertTrue(user.isSupportMethod("submitExtraData"));
		assertFalse(user.isSupportMethod("pay"));
	}

	@Test
	public void submitExtraDataForwardsTypes3And4Only() {
		MZUserAdapter user = MZSDK.getInstance().getUser();
		user.submitExtraData(role(1));
		assertNull(HMSAgent.Game.playerInfo);
		for (int type = 3; type <= 4; type++) {
			// Reset on each pass so the check proves that this call set it.
			HMSAgent.Game.playerInfo = null;
			user.submitExtraData(role(type));
			GamePlayerInfo info = HMSAgent.Game.playerInfo;
			// rank, role, area and sociaty come from role level 30, the role name, the server name
			// and the party name.
			assertEquals("30|Hero|S12|Guild", info.rank + "|" + info.role + "|" + info.area + "|" + info.sociaty);
		}
	}
}
