/*
 * Keeps one Android SharedPreferences file, opened in private mode, and gives typed getters and
 * setters for a fixed set of keys: app flags, login details, server address, booking figures, the
 * chosen car, and progress counters for subjects one and four. Each setter writes through the
 * editor made in the constructor and commits at once. Each getter reads its key with a fixed
 * default. The login state lives only in a field and is never written to the file. A user entity
 * is stored as Java-serialized bytes, Base64-encoded under the key "userEntity", and is rebuilt
 * from them on read.
 */
package com.renvedex.student.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.renvedex.student.entity.UserInfoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

/**
 * Class Name: SharePreference
 * 操作SharePreference的工具类
 *
 * @PackAge: com.renvedex.student.utils
 */

public class SharePreference {
	/**
	 * One editor is created here and reused by every setter. Each setter commits right after its
	 * put, so no change is left waiting for a later call.
	 */
	public SharePreference(Context context, String prefName) {
		sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	private SharedPreferences sp;
	public static final String preference = "preference";
	private Editor editor;

	// 口令是否已经创建
	private String isCreated = "isCreated";

	/**
	 * Returns false until setIsCreated(true) has been committed to this preference file.
	 */
	public boolean getIsCreated() {
		return sp.getBoolean(isCreated, false);
	}

	public void setIsCreated(boolean iscreated) {
		editor.putBoolean(isCreated, iscreated);
		editor.commit();
	}

	private String firstStart = "firstStart";

	public void setFirstStart(int FirstStart) {
		editor.putInt(firstStart, FirstStart);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing is stored, so an unset value looks the same as a stored 0.
	 */
	public int getFirstStart() {
		return sp.getInt(firstStart, 0);
	}

	// 记住密码
	private String rememberPwd = "rememberPwd";
	// 用户名
	private String username = "userName";
	// 密码
	private String password = "password";
	// 地址
	private String locationMyCity = "locationMyCity";
	//登录状态，仅保存在内存中
	private int loginOrNo=ConstantsUtil.LoginType_No;
	
	// 用户名
	public String getUsername() {
		// Every String getter in this class returns "" when its key is absent. A caller cannot
		// tell a missing value from a stored empty one.
		return sp.getString(username, "");
	}

	public void setUsername(String userName) {
		editor.putString(username, userName);
		editor.commit();
	}

	//登录状态
	public int getLoginOrNo() {
		return loginOrNo;
	}

	public void setLoginOrNo(int loginOrNo) {
		this.loginOrNo = loginOrNo;
	}

	// 服务器地址
	private String hostAdd = "hostAdd";
	public String getHostAdd() {
		return sp.getString(hostAdd, "");
	}

	public void setHostAdd(String HostAdd) {
		editor.putString(hostAdd, HostAdd);
		editor.commit();
	}
	
	//报名编号
	private String applyId="ApplyId";
	public String getApplyId() {
		return sp.getString(applyId, "");
	}

	public void setApplyId(String ApplyId) {
		editor.putString(applyId, ApplyId);
		editor.commit();
	}
	
	//昵称
	private String nickName="nickName";
	public String getNickName() {
		return sp.getString(nickName, "");
	}

	public void setNickName(String NickName) {
		editor.putString(nickName, NickName);
		editor.commit();
	}
	
	//身份证号
	private String cardNo="cardNo";
	public String getCardNo() {
		return sp.getString(cardNo, "");
	}

	public void setCardNo(String CardNo) {
		editor.putString(cardNo, CardNo);
		editor.commit();
	}
	
	//学时费
	private String isClassHourCosts="isClassHourCosts";
	public String getIsClassHourCosts() {
		return sp.getString(isClassHourCosts, "");
	}

	public void setIsClassHourCosts(String IsClassHourCosts) {
		editor.putString(isClassHourCosts,  IsClassHourCosts);
		editor.commit();
	}
	
	//取消预约天数
	private String cancelScheduleDayNum="cancelScheduleDayNum";
	
	public String getCancelScheduleDayNum() {
		return sp.getString(cancelScheduleDayNum,"");
	}

	public void setCancelScheduleDayNum(String CancelScheduleDayNum) {
		editor.putString(cancelScheduleDayNum,CancelScheduleDayNum);
		editor.commit();
	}
	
	//预约总数
	private String totalScheduleCount="totalScheduleCount";
	
	public String getTotalScheduleCount() {
		return sp.getString(totalScheduleCount,"");
	}

	public void setTotalScheduleCount(String TotalScheduleCount) {
		editor.putString(totalScheduleCount,TotalScheduleCount);
		editor.commit();
	}
	
	//预约总分钟数
	private String totalScheduleMinute="totalScheduleMinute";
	
	public String getTotalScheduleMinute() {
		return sp.getString(totalScheduleMinute,"");
	}

	public void setTotalScheduleMinute(String TotalScheduleMinute) {
		editor.putString(totalScheduleMinute,TotalScheduleMinute);
		editor.commit();
	}
	
	//记住的汽车型号和名字
	//车型简称
	private String carModel="carModel";
	public String getCarModel() {
		return sp.getString(carModel, "");
	}

	public void setCarModel(String CarModel) {
		editor.putString(carModel, CarModel);
		editor.commit();
	}
	
	//车型
	private String carName="carName";
	public String getCarName() {
		return sp.getString(carName, "");
	}

	public void setCarName(String CarName) {
		editor.putString(carName, CarName);
		editor.commit();
	}
	
	//车型位置，未设置时为-1
	private String carPosition="carPosition";
	/**
	 * The default of -1 keeps an unset choice apart from a stored position 0.
	 */
	public int getCarPosition() {
		return sp.getInt(carPosition, -1);
	}

	public void setCarPosition(int CarPosition) {
		editor.putInt(carPosition,  CarPosition);
		editor.commit();
	}
	
	//科一——————
	//当前页数
	private String currentPageForSubjectOne="currentPageForSubjectOne";
	/**
	 * The subject-one and subject-four counters each default to 0. They are stored under separate
	 * keys, so progress in one subject never changes the other.
	 */
	public int getCurrentPageForSubjectOne() {
		return sp.getInt(currentPageForSubjectOne, 0);
	}

	public void setCurrentPageForSubjectOne(int CurrentPageForSubjectOne) {
		editor.putInt(currentPageForSubjectOne,  CurrentPageForSubjectOne);
		editor.commit();
	}
	
	//对题数
	private String rightAnswerNumForSubjectOne="rightAnswerNumForSubjectOne";
	public int getRightAnswerNumForSubjectOne() {
		return sp.getInt(rightAnswerNumForSubjectOne, 0);
	}

	public void setRightAnswerNumForSubjectOne(int RightAnswerNumForSubjectOne) {
		editor.putInt(rightAnswerNumForSubjectOne,  RightAnswerNumForSubjectOne);
		editor.commit();
	}
	
	//错题数
	private String wrongAnswerNumForSubjectOne="wrongAnswerNumForSubjectOne";
	public int getWrongAnswerNumForSubjectOne() {
		return sp.getInt(wrongAnswerNumForSubjectOne, 0);
	}

	public void setWrongAnswerNumForSubjectOne(int WrongAnswerNumForSubjectOne) {
		editor.putInt(wrongAnswerNumForSubjectOne, WrongAnswerNumForSubjectOne);
		editor.commit();
	}
	
	//科一结束
	
	//科四——————
	//当前页数
	private String currentPageForSubjectFour="currentPageForSubjectFour";
	public int getCurrentPageForSubjectFour() {
		return sp.getInt(currentPageForSubjectFour, 0);
	}

	public void setCurrentPageForSubjectFour(int CurrentPageForSubjectFour) {
		editor.putInt(currentPageForSubjectFour, CurrentPageForSubjectFour);
		editor.commit();
	}
	
	//对题数
	private String rightAnswerNumForSubjectFour="rightAnswerNumForSubjectFour";
	public int getRightAnswerNumForSubjectFour() {
		return sp.getInt(rightAnswerNumForSubjectFour, 0);
	}

	public void setRightAnswerNumForSubjectFour(int RightAnswerNumForSubjectFour) {
		editor.putInt(rightAnswerNumForSubjectFour, RightAnswerNumForSubjectFour);
		editor.commit();
	}
	
	//错题数
	private String wrongAnswerNumForSubjectFour="wrongAnswerNumForSubjectFour";
	public int getWrongAnswerNumForSubjectFour() {
		return sp.getInt(wrongAnswerNumForSubjectFour, 0);
	}

	public void setWrongAnswerNumForSubjectFour(int WrongAnswerNumForSubjectFour) {
		editor.putInt(wrongAnswerNumForSubjectFour, WrongAnswerNumForSubjectFour);
		editor.commit();
	}
	
	// 记住密码
	public boolean getRememberPwd() {
		return sp.getBoolean(rememberPwd, false);
	}

	public void setRememberPwd(boolean remember_Pwd) {
		editor.putBoolean(rememberPwd, remember_Pwd);
		editor.commit();
	}

	// 密码
	public String getPassword() {
		return sp.getString(password, "");
	}

	public void setPassword(String Password) {
		editor.putString(password, Password);
		editor.commit();
	}

	public String getLocationMyCity() {
		return sp.getString(locationMyCity, "");
	}

	public void setLocationMyCity(String LocationMyCity) {
		editor.putString(locationMyCity, LocationMyCity);
		editor.commit();
	}

	private UserInfoEntity userEntity;

	/**
	 * Reads the Base64 text under "userEntity", decodes it to bytes and deserializes a
	 * UserInfoEntity from them. The result is also kept in the userEntity field.
	 */
	public UserInfoEntity getUserEntity() {
		String userEntityBase64 = sp.getString("userEntity", "");
		byte[] base64 = Base64.decodeBase64(userEntityBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream ois = null;
		try {
			// The ObjectInputStream constructor reads the stream header at once. When nothing has
			// been stored, the decoded array is empty, so an IOException is thrown here, caught
			// below, and readObject is never reached.
			ois = new ObjectInputStream(bais);
			userEntity = (UserInfoEntity) ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// ois stays null if its constructor threw, and this check skips closing it in that
			// case.
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		// If any step above failed, this returns whatever this instance last read successfully, or
		// null if it has never read one. Stored data is not cleared on failure.
		return userEntity;
	}

	/**
	 * 将实体类序列化后以Base64保存到SharedPreferences
	 */
	public void setUserEntity(UserInfoEntity userEntity) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(userEntity);

			// The serialized bytes are turned into Base64 text because SharedPreferences stores
			// strings, not byte arrays. getUserEntity reverses this with decodeBase64.
			String userEntityBase64 = new String(Base64.encodeBase64(baos
					.toByteArray()));
			// A fresh editor is used here in place of the shared field. It still commits at once,
			// the same as every other setter.
			Editor editor = sp.edit();
			editor.putString("userEntity", userEntityBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// oos is null only when the ObjectOutputStream constructor threw. Closing it also
			// closes baos, so the later close of baos is a second call on a stream that is already
			// closed.
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
