/*
 * Checks what the app keeps on the device. SharePreference stores a UserInfoEntity that a fresh
 * instance reads back, and null clears it. DbHelper saves, queries, updates, keeps rows through a
 * version upgrade, deletes and drops UserInfoEntity rows. Students are parsed from JSON with
 * JsonUtil, so field names match the backend's.
 */
package com.renvedex.student.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvedex.student.AppTest;
import com.renvedex.student.db.DbHelper;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.utils.AppUtils;
import com.renvedex.student.utils.JsonUtil;
import com.renvedex.student.utils.SharePreference;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** What the app keeps on the device: the logged-in student and DbHelper's rows. */
public class StorageTest extends AppTest {

	/** A student as the app reads one from the backend's JSON. */
	private static UserInfoEntity user(String json) {
		// Callers pass only the members, for example user("\"Id\":1") parses {"Id":1}.
		return JsonUtil.convertToObject(UserInfoEntity.class, "{" + json + "}");
	}

	@Test
	public void sharePreferenceKeepsUserEntity() {
		Context context = RuntimeEnvironment.getApplication();
		SharePreference sp = new SharePreference(context, SharePreference.preference);
		UserInfoEntity user = user("\"Id\":1,\"Mobile\":\"13800000001\",\"ApplyId\":\"A1001\"");
		sp.setUserEntity(user);

		// A new SharePreference on the same preference name reads the entity back, which shows it
		// is persisted and not held by the first instance.
		UserInfoEntity restored = new SharePreference(context, SharePreference.preference).getUserEntity();
		assertEquals(Integer.valueOf(1), restored.getId());
		assertEquals("13800000001", restored.getMobile());
		assertEquals("A1001", restored.getApplyId());

		// Storing null clears the entity for every instance, including ones created later.
		sp.setUserEntity(null);
		assertNull(sp.getUserEntity());
		assertNull(new SharePreference(context, SharePreference.preference).getUserEntity());
	}

	@Test
	public void dbHelperStoresAndReadsRows() {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
		UserInfoEntity first = user("\"Mobile\":\"13800000001\",\"ApplyId\":\"A1\"");
		// Rows get Ids in save order (1, 2, 3), which the searchOne(…, 2) and the ApplyId A3
		// lookups below rely on.
		assertTrue(db.save(first));
		assertTrue(db.saveAll(Arrays.asList(user("\"Mobile\":\"13800000002\",\"ApplyId\":\"A2\""),
				user("\"Mobile\":\"13800000003\",\"ApplyId\":\"A3\""))));
		assertEquals(3, db.search(UserInfoEntity.class).size());
		assertEquals("13800000002", ((UserInfoEntity) db.searchOne(UserInfoEntity.class, 2)).getMobile());
		// searchDesc lists rows newest first, so its first row is the third student saved.
		assertEquals("13800000003", db.searchDesc(UserInfoEntity.class).get(0).getMobile());
		assertEquals(Integer.valueOf(3), db.searchCriteria(UserInfoEntity.class, "ApplyId", "A3").get(0).getId());

		assertTrue(db.update(user("\"Id\":2,\"Mobile\":\"13800000002\",\"ApplyId\":\"B2\"")));
		// With a column name, only NickName is written, so ApplyId stays B2 from the full update
		// above even though this object carries C2.
		assertTrue(db.update(user("\"Id\":2,\"NickName\":\"小李\",\"ApplyId\":\"C2\""), "NickName"));
		UserInfoEntity stored = (UserInfoEntity) db.searchOne(UserInfoEntity.class, 2);
		assertEquals("B2", stored.getApplyId());
		assertEquals("小李", stored.getNickName());

		// an update of the app (a higher version code) keeps the sex each row holds
		assertTrue(db.update(user("\"Id\":3,\"Mobile\":\"13800000003\",\"ApplyId\":\"A3\",\"Sex\":\"女\"")));
		Context context = RuntimeEnvironment.getApplication();
		// Opening the same database under a version code one higher runs the upgrade, with db
		// passed as the xUtils upgrade listener, and row 3's Sex must survive it.
		DbUtils.create(context, "SmartCommunity.db", AppUtils.getVersionCode(context) + 1, db);
		assertEquals("女", ((UserInfoEntity) db.searchOne(UserInfoEntity.class, 3)).getSex());

		assertTrue(db.deleteCriteria(UserInfoEntity.class, "ApplyId", "B2"));
		assertTrue(db.delete(first));
		// Deleting by ApplyId B2 removes row 2 and deleting first removes row 1, which leaves only
		// row 3.
		assertEquals(1, db.search(UserInfoEntity.class).size());
		// drop removes the table, after which search returns an empty list instead of failing.
		assertTrue(db.drop(UserInfoEntity.class));
		assertTrue(db.search(UserInfoEntity.class).isEmpty());
	}
}
