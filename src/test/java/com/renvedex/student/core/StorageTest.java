package com.renvedex.student.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvedex.student.AppTest;
import com.renvedex.student.db.DbHelper;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.utils.SharePreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** What the app keeps on the device: the logged-in student and DbHelper's rows. */
public class StorageTest extends AppTest {

	private static UserInfoEntity user(String mobile, String applyId) {
		UserInfoEntity user = new UserInfoEntity();
		user.setMobile(mobile);
		user.setApplyId(applyId);
		return user;
	}

	@Test
	public void sharePreferenceKeepsUserEntity() {
		Context context = RuntimeEnvironment.getApplication();
		SharePreference sp = new SharePreference(context, SharePreference.preference);
		UserInfoEntity user = user("13800000001", "A1001");
		user.setId(1);
		sp.setUserEntity(user);

		UserInfoEntity restored = new SharePreference(context, SharePreference.preference).getUserEntity();
		assertEquals(Integer.valueOf(1), restored.getId());
		assertEquals("13800000001", restored.getMobile());
		assertEquals("A1001", restored.getApplyId());

		sp.setUserEntity(null);
		assertNull(sp.getUserEntity());
		assertNull(new SharePreference(context, SharePreference.preference).getUserEntity());
	}

	@Test
	public void dbHelperStoresAndReadsRows() {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
		UserInfoEntity first = user("13800000001", "A1");
		assertTrue(db.save(first));
		assertTrue(db.saveAll(Arrays.asList(user("13800000002", "A2"), user("13800000003", "A3"))));
		assertEquals(3, db.search(UserInfoEntity.class).size());
		assertEquals("13800000002", ((UserInfoEntity) db.searchOne(UserInfoEntity.class, 2)).getMobile());
		assertEquals("13800000003", db.searchDesc(UserInfoEntity.class).get(0).getMobile());
		assertEquals(Integer.valueOf(3), db.searchCriteria(UserInfoEntity.class, "ApplyId", "A3").get(0).getId());

		UserInfoEntity second = (UserInfoEntity) db.searchOne(UserInfoEntity.class, 2);
		second.setApplyId("B2");
		assertTrue(db.update(second));
		second.setNickName("小李");
		second.setApplyId("C2");
		assertTrue(db.update(second, "NickName"));
		UserInfoEntity stored = (UserInfoEntity) db.searchOne(UserInfoEntity.class, 2);
		assertEquals("B2", stored.getApplyId());
		assertEquals("小李", stored.getNickName());

		assertTrue(db.deleteCriteria(UserInfoEntity.class, "ApplyId", "B2"));
		assertTrue(db.delete(first));
		assertEquals(1, db.search(UserInfoEntity.class).size());
		assertTrue(db.drop(UserInfoEntity.class));
		assertTrue(db.search(UserInfoEntity.class).isEmpty());
	}
}
